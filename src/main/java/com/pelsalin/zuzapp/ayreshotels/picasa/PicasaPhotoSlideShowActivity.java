package com.pelsalin.zuzapp.ayreshotels.picasa;

import android.os.Bundle;

import com.pelsalin.zuzapp.ayreshotels.flickr.FlickrPhotoSlideShowActivity;
import com.pelsalin.zuzapp.ayreshotels.flickr.PhotoSet;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.util.ArrayList;

/**
 * The slideshow of one Picasa album, opened at the tapped photo: the album's photos (extras
 * username, tabIndex and Index name it) become Global.lstForSlideShow for the Flickr slideshow,
 * which shows them from PhotoIndex on. The list they replace is put back on close.
 */
public class PicasaPhotoSlideShowActivity extends FlickrPhotoSlideShowActivity
{
	private ArrayList<PhotoSet> previousSlides;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		PicasaUserData user = Global.getInstance()._PicasaUserDataMap.get(getIntent().getStringExtra("username") + "_"
				+ getIntent().getIntExtra("tabIndex", 0));
		ArrayList<PhotoSet> slides = new ArrayList<PhotoSet>();
		for (PicasaAlbumPhotos photo : user.getLstPicasaAlbums().get(getIntent().getIntExtra("Index", 0)).getPicasaUserAlbumPhotos())
		{
			PhotoSet slide = new PhotoSet();
			slide.setTitle(photo.getImageTitle());
			slide.setPhotoURL(photo.getImageUrl());
			slides.add(slide);
		}
		previousSlides = Global.lstForSlideShow;
		Global.lstForSlideShow = slides;
		getIntent().putExtra("photoIndex", getIntent().getIntExtra("PhotoIndex", 0));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		Global.lstForSlideShow = previousSlides;
		super.onDestroy();
	}
}
