/*
 * Plays one Instagram video from a URL passed in the intent, with the screen title also taken from
 * the intent. onCreate reads the extras, then sets up a VideoView with a MediaController. Playback
 * starts once the player is prepared, and a playback error shows an alert instead. The back button
 * finishes the activity.
 */
package com.pelsalin.zuzapp.ayreshotels.instagram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

/**
 * This activity is used to show the videos from instagram in a media
 * player
 */

public class InstagramVideoPlayerActivity extends Activity implements
		View.OnClickListener {

	private Button btnBack;
	/**
	 * Stays null when the intent has no videoURL extra.
	 */
	String videoURL;
	Activity thisCurrentActivity;
	private VideoView videoView;
	LinearLayout mainLayoutView;
	String screenTitle = "";
	TextView txtScreenTitle;
	MediaController mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instagram_feed_video_player);
		// When this screen runs as a child activity, the parent becomes the context for the media
		// controller, background image and alert dialog.
		if (getParent() != null) {
			thisCurrentActivity = getParent();
		} else {
			thisCurrentActivity = this;
		}

		getIntentData();
		initComponents();
		setActionListeners();
		prepareViews();
	}

	private void getIntentData() {
		if (getIntent().hasExtra("videoURL")) {
			videoURL = getIntent().getStringExtra("videoURL");
		}

		if (getIntent().hasExtra("screenTitle")) {
			screenTitle = getIntent().getStringExtra("screenTitle");
		}
	}

	private void initComponents() {

		mainLayoutView = (LinearLayout) findViewById(R.instavideo.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,
				mainLayoutView);
		mc = new MediaController(thisCurrentActivity);
		btnBack = (Button) findViewById(R.instavideo.btnBack);
		videoView = (VideoView) findViewById(R.instavideo.webviewVideo);
		txtScreenTitle = (TextView) findViewById(R.instavideo.screenTitle);
		// A failure while setting the title is ignored, so the video setup below still runs.
		try {
			txtScreenTitle.setText(screenTitle);
		} catch (Exception e) {
		}
		try {
			videoView.setVideoURI(Uri.parse(videoURL));
			videoView.setMediaController(mc);
			videoView.requestFocus();
			// Starting playback in onPrepared makes the video play on its own once the source is
			// ready.
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					videoView.start();
				}
			});

			mc.show();
			// Returning true marks the error as handled, so MediaPlayer does not go on to call a
			// completion listener.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					displayAlertDialog("Video",
							"This video can not be played. Invalid Format");
					return true;
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void displayAlertDialog(String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(thisCurrentActivity)
				.create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// The OK button needs no action of its own, because pressing it dismisses the dialog.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void prepareViews() {

	}

	private void setActionListeners() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.instavideo.btnBack:
			finish();
			break;

		default:
			break;
		}
	}
}
