package com.pelsalin.zuzapp.ayreshotels.instagram;

import android.os.Bundle;

import com.pelsalin.zuzapp.ayreshotels.flickr.FlickrPhotoSlideShowActivity;
import com.pelsalin.zuzapp.ayreshotels.flickr.PhotoSet;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.util.ArrayList;

/**
 * The slideshow of an Instagram user's posts (extra userid), opened at the tapped one (Index): the
 * posts become Global.lstForSlideShow for the Flickr slideshow. The list they replace is put back
 * on close.
 */
public class InstagramPhotoSlideShowActivity extends FlickrPhotoSlideShowActivity {

	private ArrayList<PhotoSet> previousSlides;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ArrayList<PhotoSet> slides = new ArrayList<PhotoSet>();
		for (InstagramPhotoData post : Global.getInstance()._instagramPhotos.get(getIntent().getStringExtra("userid"))) {
			PhotoSet slide = new PhotoSet();
			slide.setTitle(post.getCaption_text());
			slide.setPhotoURL(post.getStandard_resolution());
			slides.add(slide);
		}
		previousSlides = Global.lstForSlideShow;
		Global.lstForSlideShow = slides;
		getIntent().putExtra("photoIndex", getIntent().getIntExtra("Index", 0));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		Global.lstForSlideShow = previousSlides;
		super.onDestroy();
	}
}
