package com.pelsalin.zuzapp.ayreshotels.twitpic;

import android.os.Bundle;

import com.pelsalin.zuzapp.ayreshotels.flickr.FlickrPhotoSlideShowActivity;
import com.pelsalin.zuzapp.ayreshotels.flickr.PhotoSet;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.util.ArrayList;

/**
 * The slideshow of a TwitPic user's images (extra userid), opened at the tapped one (index): the
 * large images with their messages become Global.lstForSlideShow for the Flickr slideshow. The
 * list they replace is put back on close.
 */
public class TwitPicPhotoSlideShowActivity extends FlickrPhotoSlideShowActivity {

	private ArrayList<PhotoSet> previousSlides;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ArrayList<PhotoSet> slides = new ArrayList<PhotoSet>();
		for (TwitPicImages image : Global.getInstance()._TwitPicUserInfoMap.get(getIntent().getStringExtra("userid")).getLstTwitPicImages()) {
			PhotoSet slide = new PhotoSet();
			slide.setTitle(image.getMessage());
			slide.setPhotoURL(image.getLarge_url());
			slides.add(slide);
		}
		previousSlides = Global.lstForSlideShow;
		Global.lstForSlideShow = slides;
		getIntent().putExtra("photoIndex", getIntent().getIntExtra("index", 0));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		Global.lstForSlideShow = previousSlides;
		super.onDestroy();
	}
}
