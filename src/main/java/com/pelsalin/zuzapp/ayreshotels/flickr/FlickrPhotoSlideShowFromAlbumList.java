/*
 * Builds the single-photo screen from the same layout as FlickrPhotoSlideShowActivity, binds its
 * title, image and four control views, and registers itself as the click listener for the
 * controls. getIntentData and prepareViews have empty bodies, and each case in onClick goes
 * straight to break, so the screen shows the layout as inflated and a click changes nothing.
 */
package com.pelsalin.zuzapp.ayreshotels.flickr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;

public class FlickrPhotoSlideShowFromAlbumList extends Activity implements View.OnClickListener{

	private TextView tvPhotoTitle;
	private ImageView imageSlider;
	private ImageView imgClosePhotoScreen;
	private ImageView imgPlaySlideShow;
	private ImageView imgNextButton;
	private ImageView imgPreviousButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_single_photo_detail_screen);
		getIntentData();
		initComponents();
		prepareViews();
		setActionListeners();
	}
	private void getIntentData(){
	}
	private void initComponents(){
		tvPhotoTitle = (TextView) findViewById(R.id.tvPhotoTitle);
		imageSlider = (ImageView) findViewById(R.id.imageSlider);
		imgClosePhotoScreen = (ImageView) findViewById(R.id.imgClosePhotoScreen);
		imgNextButton = (ImageView) findViewById(R.id.imgNextButton);
		imgPlaySlideShow = (ImageView) findViewById(R.id.imgPlaySlideShow);
		imgPreviousButton = (ImageView) findViewById(R.id.imgPreviousButton);
	}
	private void prepareViews(){
		
	}
	/**
	 * Each of the four ids must exist in the layout, since a missing view comes back as null and
	 * setOnClickListener would then throw.
	 */
	private void setActionListeners(){
		imgClosePhotoScreen.setOnClickListener(this);
		imgPlaySlideShow.setOnClickListener(this);
		imgPreviousButton.setOnClickListener(this);
		imgNextButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.imgClosePhotoScreen:
			break;
			case R.id.imgPlaySlideShow:
			break;
			case R.id.imgPreviousButton:
			break;
			case R.id.imgNextButton:
			break;
		}	
	}
}
