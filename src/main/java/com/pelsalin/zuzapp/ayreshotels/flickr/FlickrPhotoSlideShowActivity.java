/*
 * Shows one photo at a time from Global.lstForSlideShow, starting at the index passed as
 * photoIndex, with previous, next, play/pause and close controls. prepareViews draws the title and
 * loads the image for the current photoIndex, and every control changes photoIndex and calls it
 * again. Playback is a Runnable posted on a main-thread Handler that advances one photo and
 * reposts itself every 3 seconds until its callbacks are removed. The list must be filled by the
 * grid screen before this screen starts, and photoIndex must lie within it.
 */
package com.pelsalin.zuzapp.ayreshotels.flickr;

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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

public class FlickrPhotoSlideShowActivity extends Activity implements View.OnClickListener {

	private TextView tvPhotoTitle;
	private TextView tvPhotoDate;
	private ImageView imageSlider;
	private ImageView imgClosePhotoScreen;
	private ImageView imgPlaySlideShow;
	private ImageView imgNextButton;
	private ImageView imgPreviousButton;
	private Handler mHandler;
	private ImageLoader newImageLoader;
	DisplayImageOptions options;
	private ProgressBar spinner;

	/**
	 * Index into Global.lstForSlideShow; the wrap rules in the run loop and the buttons keep it
	 * between 0 and size - 1.
	 */
	private int photoIndex = 0;
	private String photoURL = "";
	private String photoSetID = "";
	/**
	 * Records whether the play button currently shows pause, so the same button switches between
	 * starting and stopping.
	 */
	private boolean isSlideShowPlaying = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_single_photo_detail_screen);

		getIntentData();
		initComponents();
		prepareViews();
		setActionListeners();
	} 

	private void getIntentData() {
		if (getIntent().hasExtra("photoIndex")) {
			// Falls back to 0 when the extra holds no int.
			photoIndex = getIntent().getIntExtra("photoIndex", 0);
		}
		if (getIntent().hasExtra("photoSetID")) {
			if (getIntent().getStringExtra("photoSetID") != null)
				photoSetID = getIntent().getStringExtra("photoSetID");
		}

	}

	private void initComponents() {
		newImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.b_lock).showImageOnFail(android.R.drawable.stat_notify_error)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		tvPhotoTitle = (TextView) findViewById(R.id.tvPhotoTitle);
		tvPhotoDate = (TextView) findViewById(R.id.tvPhotoDate);
		imageSlider = (ImageView) findViewById(R.id.imageSlider);
		imgClosePhotoScreen = (ImageView) findViewById(R.id.imgClosePhotoScreen);
		imgPlaySlideShow = (ImageView) findViewById(R.id.imgPlaySlideShow);
		imgPreviousButton = (ImageView) findViewById(R.id.imgPreviousButton);
		imgNextButton = (ImageView) findViewById(R.id.imgNextButton);
		spinner = (ProgressBar) findViewById(R.id.loading);
		
		// Created in onCreate on the main thread, so the tasks posted to it run on the UI thread
		// and may touch the views.
		mHandler = new Handler();
	}

	private void prepareViews() {
		
			// Throws IndexOutOfBoundsException when photoIndex lies outside the list, for example
			// when the list is empty.
			tvPhotoTitle.setText(Global.lstForSlideShow.get(photoIndex).getTitle().toString());
			// The listener shows the spinner while the image loads and hides it on success or
			// failure; a failure also shows a toast naming the FailReason type.
			newImageLoader.displayImage(Global.lstForSlideShow.get(photoIndex).getPhotoURL(), imageSlider, options, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										spinner.setVisibility(View.VISIBLE);
									}
				
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										spinner.setVisibility(View.GONE);
									}
				
									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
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
										Toast.makeText(FlickrPhotoSlideShowActivity.this, message, Toast.LENGTH_SHORT).show();
				
										spinner.setVisibility(View.GONE);
									}
								});
	}

	/**
	 * After the last photo this wraps to 0: with 5 photos, index 4 goes to 0. The task reposts
	 * itself, so it keeps running until removeCallbacks is called, at the latest in onDestroy.
	 */
	Runnable m_UpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			if (photoIndex == Global.lstForSlideShow.size() - 1) {
				photoIndex = 0;
			} else {
				photoIndex++;
			}
			prepareViews();
			// Schedule the next slide in 3 seconds
			mHandler.postDelayed(this, 3000);
		}
	};

	private void setActionListeners() {
		imgClosePhotoScreen.setOnClickListener(this);
		imgPlaySlideShow.setOnClickListener(this);
		imgNextButton.setOnClickListener(this);
		imgPreviousButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgClosePhotoScreen:
				// Stops the loop before closing, so no pending step runs for this screen.
				if (mHandler != null && m_UpdateTimeTask != null) {
					mHandler.removeCallbacks(m_UpdateTimeTask);
				}
				finish();
			break;
			case R.id.imgPlaySlideShow:
				try {
					// post runs the task at once, so the first press advances one photo
					// immediately and then every 3 seconds.
					if (mHandler != null && m_UpdateTimeTask != null && isSlideShowPlaying == false) {
						mHandler.post(m_UpdateTimeTask);
						isSlideShowPlaying = true;
						imgPlaySlideShow.setImageDrawable(getResources().getDrawable(R.drawable.img_new_pause));
					} else {
						if (isSlideShowPlaying == true) {
							// Removing the pending callback ends the loop, because the task
							// continues only by reposting itself.
							mHandler.removeCallbacks(m_UpdateTimeTask);
							imgPlaySlideShow.setImageDrawable(getResources().getDrawable(R.drawable.img_play));
							isSlideShowPlaying = false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			case R.id.imgPreviousButton:
				try {
					if (mHandler != null && m_UpdateTimeTask != null) {
						// Cancels any pending automatic step before stepping by hand.
						mHandler.removeCallbacks(m_UpdateTimeTask);
					}

					// Wraps backwards: with 5 photos, index 0 goes to 4.
					if (photoIndex == 0) {
						photoIndex = Global.lstForSlideShow.size() - 1;
					} else {
						photoIndex--;
					}
					prepareViews();
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			case R.id.imgNextButton:
				try {
					if (mHandler != null && m_UpdateTimeTask != null) {
						mHandler.removeCallbacks(m_UpdateTimeTask);
					}
					
					// Wraps forwards like the run loop: with 5 photos, index 4 goes to 0.
					if(photoIndex == Global.lstForSlideShow.size() - 1){
						photoIndex = 0;
					}
					else{
						photoIndex++;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				prepareViews();
			break;
			default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The slide show stops with the screen, however it is left.
		mHandler.removeCallbacks(m_UpdateTimeTask);
		super.onDestroy();
	}

}
