/*
 * Shows one photo at a time from a cached RSS photo feed, with its title and publication date, and
 * lets the user step forward and back or run an automatic slideshow. onCreate reads the start
 * index and feed URL from the intent and closes the screen if the global cache has no feed for
 * that URL. Otherwise it takes the feed's items from the cache, then sets up the views, the image
 * loader and the click listeners, in that order. The buttons, the slideshow Runnable and
 * updateViews all share mImageIndex and the one Handler, and wrap around past either end of the
 * list.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.util.ArrayList;

public class RSSSlideShowActivity extends Activity implements View.OnClickListener{

	/**
	 * imgSwitcher is the ImageView that receives each downloaded photo; the other views are the
	 * close, play, previous and next controls.
	 */
	private ImageView imgSwitcher, imgClose, imgPlay, imgPrevious, imgNext;
	private TextView tvPhotoTitle,tvPhotoDate;
	/**
	 * mImageIndex is the photo currently shown and changes with every step; index holds the start
	 * position from the intent and is used only for the first display.
	 */
	private int mImageIndex = 0;
	private int index = 0;
	private Handler mHandler;
	/**
	 * Records whether the slide Runnable is scheduled, so the play button can toggle between
	 * starting and stopping it and swap its icon.
	 */
	private boolean isSlideShowPlaying = false;
	private ProgressBar spinner;
	private String feedURL = "";
	private ArrayList<RSSFeed> lstPhotoRSSFeeds;
	private ArrayList<RssItem> rssItemList;
	private ImageLoader newImageLoader;
	DisplayImageOptions options;
	Activity thisCurrentActivity;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_single_photo_detail_screen);
		
		// Inside a tab host the parent activity is used as the context, for example for the image
		// loader configuration.
		if(getParent() != null){
			thisCurrentActivity = getParent();
		}else{
			thisCurrentActivity = this;
		}
		
		getIntentData();
		// Without a cached feed (the process was restarted) the screen closes.
		if (Global.getInstance()._photosRSSFeed.get(feedURL) == null) {
			finish();
			return;
		}
		initComponents();
		prepareViews();
		setActionListeners();
	}

	/**
	 * Without extras both indices stay 0 and feedURL stays empty, so the cache lookup in onCreate
	 * finds nothing and the screen closes.
	 */
	private void getIntentData(){
		if(this.getIntent().hasExtra("ImageIndex")){
			index = this.getIntent().getIntExtra("ImageIndex", 0);
			mImageIndex = index;
		}
		if(getIntent().hasExtra("feedURL")){
			feedURL = getIntent().getStringExtra("feedURL");
		}
	}
	
	private void initComponents(){
		imgSwitcher = (ImageView) findViewById(R.id.imageSlider);
		imgClose = (ImageView) findViewById(R.id.imgClosePhotoScreen);
		imgPlay = (ImageView) findViewById(R.id.imgPlaySlideShow);
		imgPrevious = (ImageView) findViewById(R.id.imgPreviousButton);
		imgNext = (ImageView) findViewById(R.id.imgNextButton);
		tvPhotoTitle = (TextView) findViewById(R.id.tvPhotoTitle);
		tvPhotoDate = (TextView) findViewById(R.id.tvPhotoDate);
		spinner = (ProgressBar)findViewById(R.id.loading);
		
		lstPhotoRSSFeeds = Global.getInstance()._photosRSSFeed.get(feedURL);
		// Only the first feed in the cached list supplies the photos.
		rssItemList = lstPhotoRSSFeeds.get(0).getRssItem();
		
		newImageLoader = ImageLoader.getInstance();
		// The loader gets a default configuration built from the host context before any
		// displayImage call.
		newImageLoader.init(ImageLoaderConfiguration.createDefault(thisCurrentActivity));
		
		// An item with an empty image URL shows the b_lock drawable, and a failed load shows the
		// system error icon; RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.b_lock)
		.showImageOnFail(android.R.drawable.stat_notify_error)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		mHandler = new Handler();
	}
	
	/**
	 * Loads the starting photo asynchronously. The listener shows the spinner while loading and
	 * hides it on success or failure, and a failure also raises a toast naming its type.
	 */
	private void prepareViews(){
		newImageLoader.displayImage(rssItemList.get(index).
				getImgURL(), imgSwitcher,options, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imgUri,View view){
				spinner.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				String message = null;
				switch (failReason.getType()) {
				case IO_ERROR:
					message = "Input/Output error";
					break;
				case DECODING_ERROR:
					message = "Image can't be decoded";
					break;
				case NETWORK_DENIED:
					message = "Downloads are denied";
					break;
				case OUT_OF_MEMORY:
					message = "Out Of Memory error";
					break;
				case UNKNOWN:
					message = "Unknown error";
					break;
				}
				Toast.makeText(RSSSlideShowActivity.this, message, Toast.LENGTH_SHORT).show();
				spinner.setVisibility(View.GONE);
			}
		});
		
		tvPhotoTitle.setText(rssItemList.get(index).getTitle());
		tvPhotoDate.setText(rssItemList.get(index).getItemPubDate());
	}
	
	private void setActionListeners(){
		imgClose.setOnClickListener(this);
		imgNext.setOnClickListener(this);
		imgPlay.setOnClickListener(this);
		imgPrevious.setOnClickListener(this);
	}
	
	/**
	 * Does the same text update and image load as prepareViews, but for mImageIndex, and is called
	 * after every index change.
	 */
	private void updateViews(){
		tvPhotoTitle.setText(rssItemList.get(mImageIndex).getTitle().toString());
		tvPhotoDate.setText(rssItemList.get(mImageIndex).getItemPubDate().toString());
		
		newImageLoader.displayImage(rssItemList.get(mImageIndex).getImgURL(),
				imgSwitcher,options, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imgUri,View view){
				spinner.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				String message = null;
				switch (failReason.getType()) {
				case IO_ERROR:
					message = "Input/Output error";
					break;
				case DECODING_ERROR:
					message = "Image can't be decoded";
					break;
				case NETWORK_DENIED:
					message = "Downloads are denied";
					break;
				case OUT_OF_MEMORY:
					message = "Out Of Memory error";
					break;
				case UNKNOWN:
					message = "Unknown error";
					break;
				}
				Toast.makeText(RSSSlideShowActivity.this, message, Toast.LENGTH_SHORT).show();
				spinner.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Advances with wrap-around: with 5 items, index 4 goes back to 0. It posts itself again, so
	 * it keeps running every 3 seconds until its callbacks are removed.
	 */
	Runnable m_UpdateTimeTask = new Runnable() {
		
		@Override
		public void run() {
            if (mImageIndex == rssItemList.size() - 1) {
            	mImageIndex = 0;
            } else {
            	mImageIndex++;
            }
            updateViews();
            // schedule the next slide
            mHandler.postDelayed(this, 3000);
		}
	};
	
	@Override
	public void onBackPressed() {
		// As with the close button, the pending slide is removed so the loop stops posting.
		mHandler.removeCallbacks(m_UpdateTimeTask);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgClosePhotoScreen :
			// Removing the pending slide before finishing keeps the Runnable from firing after the
			// screen closes.
			if(mHandler != null && m_UpdateTimeTask != null){
				mHandler.removeCallbacks(m_UpdateTimeTask);
				finish();
			}
			break;
		case R.id.imgPlaySlideShow:
			try{
				// The first tap posts the Runnable at once, so the next photo appears immediately
				// and later ones every 3 seconds; a second tap removes it and restores the play
				// icon.
				if(mHandler != null && m_UpdateTimeTask != null && !isSlideShowPlaying ){
					mHandler.post(m_UpdateTimeTask);
					isSlideShowPlaying = true;
					imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.img_new_pause));
				}else{
					if(isSlideShowPlaying){
						mHandler.removeCallbacks(m_UpdateTimeTask);
						imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.img_play));
						isSlideShowPlaying = false;
					}
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.imgPreviousButton:
			try{
				if(mHandler != null && m_UpdateTimeTask != null){
					// Stepping by hand removes any pending slide, so the timer does not also
					// advance right after the tap.
					mHandler.removeCallbacks(m_UpdateTimeTask);
				}
				// Wraps backward: at index 0 with 5 items, the index becomes 4.
				if (mImageIndex == 0) {
	            	mImageIndex = rssItemList.size()-1;
	            } else {
	            	mImageIndex--;
	            }
				updateViews();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.imgNextButton:
			try{
				if(mHandler != null && m_UpdateTimeTask != null){
					mHandler.removeCallbacks(m_UpdateTimeTask);
				}
				if (mImageIndex == rssItemList.size() - 1) {
	            	mImageIndex = 0;
	            } else {
	            	mImageIndex++;
	            }
				 updateViews();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			break;
		}
	}
}
