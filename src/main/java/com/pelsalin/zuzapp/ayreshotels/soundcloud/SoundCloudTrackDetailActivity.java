/*
 * Plays a single SoundCloud track from a playlist held in
 * SoundCloudGlobal.soundCloudMainDictionary, chosen by the user name, playlist index and track
 * index passed in the intent. onCreate reads the extras, then initializeView looks up the helper,
 * wires the buttons and seek bar and creates one MediaPlayer, and fillDataInLayout shows the track
 * and resets that player. Pressing play runs InitSoundCloundPlayer, which loads the stream URL off
 * the main thread and starts playback when it finishes. A Handler then refreshes the seek bar each
 * second while playing. Next and previous wrap around the playlist and reuse the same player
 * through fillDataInLayout.
 */
package com.pelsalin.zuzapp.ayreshotels.soundcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

/**
 * 
 * SoundCloudTrackDetailActivity Class: Display Track details
 * 
 */
public class SoundCloudTrackDetailActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, View.OnTouchListener {

	ImageLoader imageLoader; // For loading track artwork
	Activity thisCurrentActivity;
	ProgressDialog pDialog; // Show Progress
	Button btnBack;
	RelativeLayout mainLayoutView;

	// Value coming from previous page
	public String SoundCloudUserName = "";
	/**
	 * Index into the helper's playlist list and, below, into that playlist's tracks; both are set
	 * from the intent, and TrackPosition is changed by next and previous.
	 */
	public int TrackPosition = 0;
	public int PlaylistPosition = 0;

	// SoundCloud Global settings
	SoundCloudHelper objSoundCloudHelper;

	String _screenTitle = "";
	ImageView imgPlay;
	ImageView imgNext;
	ImageView imgPrevious;
	private MediaPlayer _mediaPlayer;

	private SeekBar seekBarProgress;
	/**
	 * Set from getDuration after prepare; it divides the position in the progress updater and
	 * scales touches in onTouch. It is zero until the first track is prepared.
	 */
	private int mediaFileLengthInMilliseconds;

	private final Handler handler = new Handler();

	/**
	 * Last posted progress callback, kept so fillDataInLayout can remove it when the track
	 * changes.
	 */
	Runnable notification;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soundcloud_track_detail_layout);

		imageLoader = new ImageLoader(getApplicationContext());
		btnBack = (Button) findViewById(R.soundcloud.btnBack);
		// When this screen is hosted inside another activity, the parent is used as the context
		// for the background and the progress dialog.
		if (getParent() != null)
		{
			thisCurrentActivity=this.getParent();
		}
		else
		{
			thisCurrentActivity=this;
		}

		btnBack.setOnClickListener(this);
		
		mainLayoutView = (RelativeLayout) findViewById(R.soundcloud.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
		
		pDialog = new ProgressDialog(thisCurrentActivity);

		getIntentData();
		// getIntentData calls finish on bad extras, and initializeView is then skipped so it never
		// indexes with -1 positions.
		if (!isFinishing())
			initializeView();
	}

	void getIntentData() {
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Reset to -1 so a missing key fails the check below instead of falling back to
				// the first playlist or track.
				TrackPosition = -1;
				PlaylistPosition = -1;
				SoundCloudUserName = "";

				if (extras.containsKey("SoundCloudUserName")) {
					SoundCloudUserName = extras.getString("SoundCloudUserName");
				}

				if (extras.containsKey("TrackPosition")) {
					TrackPosition = extras.getInt("TrackPosition");
				}
				if (extras.containsKey("PlaylistPosition")) {
					PlaylistPosition = extras.getInt("PlaylistPosition");
				}

				// Any missing or negative value closes the screen; the catch below ignores
				// failures reading the bundle.
				if (TrackPosition < 0 || PlaylistPosition < 0
						|| SoundCloudUserName == null || SoundCloudUserName.length() == 0)
					finish();
			}
		}
		catch (Exception ex) {

		}
	}

	public void initializeView() {

		if (SoundCloudGlobal.soundCloudMainDictionary.containsKey(SoundCloudUserName)) {
			objSoundCloudHelper = SoundCloudGlobal.soundCloudMainDictionary
					.get(SoundCloudUserName);
		}

		// No helper is registered for this user name, so there is no data to show.
		if (objSoundCloudHelper == null) {
			finish();
			return;
		}

		_screenTitle = objSoundCloudHelper.listOfSoundCloudPlaylists
				.get(PlaylistPosition).strPlayListName;
		((TextView) findViewById(R.soundcloud.screenTitle))
				.setText(_screenTitle);

		imgNext = (ImageView) findViewById(R.soundcloud.imgNext);
		imgPlay = (ImageView) findViewById(R.soundcloud.imgPlay);
		imgPrevious = (ImageView) findViewById(R.soundcloud.imgPrevious);

		imgPlay.setOnClickListener(this);
		imgNext.setOnClickListener(this);
		imgPrevious.setOnClickListener(this);

		_mediaPlayer = new MediaPlayer();
		_mediaPlayer.setOnBufferingUpdateListener(this);
		_mediaPlayer.setOnCompletionListener(this);
		pDialog = new ProgressDialog(thisCurrentActivity);

		seekBarProgress = (SeekBar) findViewById(R.soundcloud.audioProgressBar);
		seekBarProgress.setMax(99); // It means 100% .0-99
		seekBarProgress.setOnTouchListener(this);

		fillDataInLayout();
	}

	public void fillDataInLayout() {

		SoundCloudPlaylist objPlayList = objSoundCloudHelper.listOfSoundCloudPlaylists
				.get(PlaylistPosition);
		SoundCloudTrack objTrack = objPlayList.listOfTracks.get(TrackPosition);

		ImageView imgThumbPic = (ImageView) findViewById(R.soundcloud.imgThumbPic);
		imageLoader.DisplayImage(objTrack.strArtworkUrl, imgThumbPic);

		TextView txtTitle = (TextView) findViewById(R.soundcloud.txtTitle);
		txtTitle.setText(objTrack.strTitle);

		LinearLayout lnrGenre = (LinearLayout) findViewById(R.soundcloud.lnrGenre);
		if (objTrack.strGenre != null && objTrack.strGenre.length() > 0) {
			TextView txtGenre = (TextView) findViewById(R.soundcloud.txtGenre);
			txtGenre.setText(objTrack.strGenre);
			lnrGenre.setVisibility(View.VISIBLE);
		} else {
			lnrGenre.setVisibility(View.GONE);
		}

		LinearLayout lnrDescription = (LinearLayout) findViewById(R.soundcloud.lnrDescription);
		if (objTrack.strDescription != null && objTrack.strDescription.length() > 0) {
			TextView txtDescription = (TextView) findViewById(R.soundcloud.txtDescription);
			txtDescription.setText(objTrack.strDescription);
			lnrDescription.setVisibility(View.VISIBLE);
		} else {
			lnrDescription.setVisibility(View.GONE);
		}
		// Shows the play icon and cancels any pending progress callback so the previous track's
		// update loop stops.
		imgPlay.setImageResource(android.R.drawable.ic_media_play);
		try {
			if (notification != null)
				handler.removeCallbacks(notification);
		}
		catch (Exception ex) {

		}
		// Stop and reset return the player to the idle state, where InitSoundCloundPlayer can give
		// it the new stream URL with setDataSource; the seek bar is cleared to match.
		_mediaPlayer.pause();
		_mediaPlayer.stop();
		_mediaPlayer.reset();
		seekBarProgress.setSecondaryProgress(0);
		seekBarProgress.setProgress(0);
	}

	private void primarySeekBarProgressUpdater() {
		try {
			// Percentage of the track played: for example 30000 ms of 120000 ms gives 0.25 * 100 =
			// 25.
			seekBarProgress
					.setProgress((int) (((float) _mediaPlayer
							.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));

			// Reschedules itself every 1000 ms only while the player is playing, so a pause or the
			// end of the track ends the loop after one more update.
			if (_mediaPlayer.isPlaying()) {
				notification = new Runnable() {
					public void run() {
						primarySeekBarProgressUpdater();
					}
				};
				handler.postDelayed(notification, 1000);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onClick(View v) {

		if (v.equals(btnBack)) {
			finish();
		}
		else if (v.equals(imgPlay)) {
			// When not playing, the async task loads and prepares the stream before starting;
			// otherwise playback is paused.
			if (!_mediaPlayer.isPlaying()) {
				new InitSoundCloundPlayer().execute();
			} else {
				_mediaPlayer.pause();
				imgPlay.setImageResource(android.R.drawable.ic_media_play);

				// One final refresh of the bar; the player is now paused, so no further callback
				// is posted.
				primarySeekBarProgressUpdater();
			}
		}
		else if (v.equals(imgNext)) {
			try {
				SoundCloudPlaylist objPlayList = objSoundCloudHelper.listOfSoundCloudPlaylists
						.get(PlaylistPosition);

				// Wraps from the last track to the first: with 5 tracks, index 4 becomes 0.
				if (TrackPosition == objPlayList.listOfTracks.size() - 1)
					TrackPosition = 0;
				else
					TrackPosition = TrackPosition + 1;
				fillDataInLayout();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		else if (v.equals(imgPrevious)) {
			try {
				// Wraps from the first track to the last: with 5 tracks, index 0 becomes 4.
				if (TrackPosition == 0) {
					SoundCloudPlaylist objPlayList = objSoundCloudHelper.listOfSoundCloudPlaylists
							.get(PlaylistPosition);
					TrackPosition = objPlayList.listOfTracks.size() - 1;
				} else
					TrackPosition = TrackPosition - 1;
				fillDataInLayout();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {

		super.onPause();
		// Audio does not keep playing once the screen loses focus, and the icon is switched back
		// to play.
		if (_mediaPlayer.isPlaying()) {
			_mediaPlayer.pause();
			imgPlay.setImageResource(android.R.drawable.ic_media_play);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (_mediaPlayer.isPlaying()) {
			_mediaPlayer.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is missing when the screen closed in onCreate.
		if (_mediaPlayer != null)
			_mediaPlayer.release();
		// Drops any pending progress callback so it cannot run against the released player.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffered percentage, 0 to 100, shown as the seek bar's secondary progress.
		seekBarProgress.setSecondaryProgress(percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		imgPlay.setImageResource(android.R.drawable.ic_media_play);
	}

	// Background Async Task to prepare the player with the track's stream
	private class InitSoundCloundPlayer extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// The non-cancelable dialog blocks input while the stream is being prepared.
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				SoundCloudPlaylist objPlayList = objSoundCloudHelper.listOfSoundCloudPlaylists
						.get(PlaylistPosition);

				// Stream URL with the global client id appended as the query string.
				String URL = objPlayList.listOfTracks.get(TrackPosition).strStreamUrl
						+ "?" + SoundCloudGlobal.SOUND_CLOUD_CLIENTID;
				_mediaPlayer.setDataSource(URL);
				// prepare blocks until the stream is ready, which is why it runs in
				// doInBackground; errors are only printed and onPostExecute still runs.
				_mediaPlayer.prepare();
			} catch (Exception e) {
				try {
					e.printStackTrace();
				}
				catch (Exception ex) {

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (null != SoundCloudTrackDetailActivity.this.pDialog
						&& SoundCloudTrackDetailActivity.this.pDialog
								.isShowing()) {
					SoundCloudTrackDetailActivity.this.pDialog.dismiss();
				}
				// Duration is read after prepare so progress updates and seeking have a length to
				// scale against.
				mediaFileLengthInMilliseconds = _mediaPlayer.getDuration();
				_mediaPlayer.start();
				imgPlay.setImageResource(android.R.drawable.ic_media_pause);

				primarySeekBarProgressUpdater();
			}
			catch (Exception ex) {

			}
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.soundcloud.audioProgressBar) {
			if (_mediaPlayer.isPlaying()) {
				SeekBar sb = (SeekBar) v;
				// Maps the bar position to milliseconds: 120000 ms / 100 = 1200, times progress 25
				// gives 30000. Integer division drops the remainder, so a 12345 ms track uses 123
				// ms per step.
				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
				_mediaPlayer.seekTo(playPositionInMillisecconds);
			}
		}
		// Returning false leaves the event to the SeekBar so its thumb still moves; seeking only
		// applies while the track is playing.
		return false;
	}

}
