/*
 * Plays one item of a video feed that is already cached and lets the user step to the previous or
 * next item. onCreate reads the index, feed URL and screen title from the intent, then looks up
 * the feed by URL in Global's _videoRSSFeed map. It wires the three buttons and calls
 * prepareViews, which sets the title, loads the HTML description into a WebView and starts the
 * VideoView once the media is prepared. The previous and next buttons change videoIndex with
 * wraparound and call prepareViews again. A change to landscape recomputes the video size fields
 * and reloads the item.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

public class RSSVideoPlayerActivity extends Activity implements View.OnClickListener {

	private RSSVideoFeed rssVideoFeed;
	private String feedURL = "";
	private int videoIndex;

	String screenTitle = "";
	Activity thisCurrentActivity;
	LinearLayout mainLayoutView;

	private Button btnPrevious;
	private Button btnNext;
	private Button btnBack;

	private TextView tvVideoTitle;
	private WebView tvVideoDescription;
	private VideoView videoView;
	MediaController mc;

	private int screenWidth;
	private int screenHeight;

	private int videoWidth;
	private int videoHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_video_player);

		// When this activity runs inside a parent activity, the background, the media controller
		// and the dialogs are built on the parent's context.
		if (getParent() != null) {
			thisCurrentActivity = this.getParent();
		} else {
			thisCurrentActivity = this;
		}

		// Order matters. initComponents needs feedURL and screenTitle from getIntentData, and
		// prepareViews needs the views and the feed that initComponents sets.
		getIntentData();
		initComponents();
		setActionListeners();
		prepareViews();
	}

	private void getIntentData() {
		// Each extra is read only if present, so a missing one leaves its field at its initial
		// value, for example index 0.
		if (getIntent().hasExtra("videoIndex")) {
			videoIndex = getIntent().getIntExtra("videoIndex", 0);
		}
		if (getIntent().hasExtra("feedURL")) {
			feedURL = getIntent().getStringExtra("feedURL");
		}
		if (getIntent().hasExtra("screenTitle")) {
			screenTitle = getIntent().getStringExtra("screenTitle");
		}
	}

	private void initComponents() {
		mainLayoutView = (LinearLayout) findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,
				mainLayoutView);

		btnPrevious = (Button) findViewById(R.id.btnPreviousVideo);
		btnNext = (Button) findViewById(R.id.btnNextVideo);
		btnBack = (Button) findViewById(R.id.btnBack);
		tvVideoTitle = (TextView) findViewById(R.id.tvVideoTitle);
		tvVideoDescription = (WebView) findViewById(R.id.tvVideoDescription);
		videoView = (VideoView) findViewById(R.id.videoView);
		mc = new MediaController(thisCurrentActivity);

		TextView rssVideoTitle = (TextView) findViewById(R.id.tvRssVideoPlayerTitle);
		rssVideoTitle.setText(screenTitle);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;

		// Example on a 1080 by 1920 display: videoWidth is 1080*60/100 = 648 and videoHeight is
		// (1920*60/100)/2 = 576.
		videoWidth = screenWidth * 60 / 100;
		videoHeight = (screenHeight * 60 / 100) / 2;

		// The feed must already be in Global's cache under feedURL, because this activity never
		// downloads it.
		rssVideoFeed = Global.getInstance()._videoRSSFeed.get(feedURL);
	}

	@Override
	protected void onDestroy() {
		// Any exception from stopPlayback is ignored, so super.onDestroy still runs.
		try {
			videoView.stopPlayback();
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * Shows the item at videoIndex; it throws if the index is outside the feed's item list. Without
	 * a cached feed (the process was restarted) the screen closes.
	 */
	private void prepareViews() {
		if (rssVideoFeed == null) {
			finish();
			return;
		}

		tvVideoTitle.setText(rssVideoFeed.getRssItemList().get(videoIndex)
				.getVideoTitle());
		// The description is loaded as HTML with a null base URL, so its markup is rendered rather
		// than shown as plain text.
		tvVideoDescription.loadDataWithBaseURL(null, rssVideoFeed
				.getRssItemList().get(videoIndex).getVideoMediaDesc(),"text/html", "utf-8", null);

		try {
			// Each call sets a new URI on the same VideoView and registers its listeners again, so
			// stepping to another item replaces the current playback.
			videoView.setVideoURI(Uri.parse(rssVideoFeed.getRssItemList()
					.get(videoIndex).getVideoMediaContent()));
			videoView.setMediaController(mc);
			videoView.requestFocus();
			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						// Playback starts by itself once the media is prepared, with no tap
						// needed.
						@Override
						public void onPrepared(MediaPlayer mp) {
							videoView.start();
						}
					});
			mc.show();

			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					displayAlertDialog("Video",
							"This video can not be played. Invalid Format");
					// Returning true tells the player the error was handled, so only this dialog
					// is shown.
					return true;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setActionListeners() {
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.btnPreviousVideo:

			videoIndex = videoIndex - 1;

			// Example with 5 items: index 2 becomes 1, and index 0 becomes -1, which then wraps to
			// 4.
			if (videoIndex <= rssVideoFeed.getRssItemList().size() - 1) {
				// A decrement past the first item (to -1) wraps to the last item.
				if (videoIndex == -1) {
					videoIndex = rssVideoFeed.getRssItemList().size() - 1;
				}
			} else {
				if (videoIndex == 0 || videoIndex == -1) {
					videoIndex = videoIndex + 1;
				} else if (videoIndex == -1) {
					videoIndex = rssVideoFeed.getRssItemList().size() - 1;
				} else {
					videoIndex = videoIndex - 1;
				}
			}

			prepareViews();
			break;

		case R.id.btnNextVideo:
			// Next wraps from the last item to the first. With 5 items, index 2 becomes 3, and
			// index 4 or any higher index becomes 0.
			if (!(videoIndex >= rssVideoFeed.getRssItemList().size() - 1)) {
				videoIndex = videoIndex + 1;
			} else {
				videoIndex = 0;
			}

			prepareViews();
			break;
		}
	}

	private void displayAlertDialog(String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(thisCurrentActivity)
				.create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// The handler is empty, so pressing OK only dismisses the dialog.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape is handled, using the screen size measured once in initComponents. For
		// 1080 by 1920 this gives a width of 1080*60/100/2 = 324 and a height of 1152, and
		// prepareViews then reloads the current item.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			videoWidth = screenWidth * 60 / 100 / 2;
			videoHeight = screenHeight * 60 / 100;
			prepareViews();
		}
	}
}
