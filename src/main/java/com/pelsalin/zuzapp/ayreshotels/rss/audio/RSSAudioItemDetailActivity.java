/*
 * Shows one audio item from a feed cached in Global._audioRSSFeed under the intent's feedURL, and
 * plays its media with one reused MediaPlayer. onCreate reads the index, feed key and title from
 * the intent and finishes at once when no feed is cached; otherwise initComponents binds the views
 * and creates the player, prepareViews fills them for the current index and resets the player, and
 * setActionListenres wires the buttons. Rewind and fast-forward move the index with wraparound and
 * call prepareViews again, while play runs InitRSSAudioPlayer, which loads the media in the
 * background, then starts playback and a once-a-second seek bar updater. Buffering drives the seek
 * bar's secondary progress, and touching the bar seeks while playing.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.audio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

import java.util.List;

public class RSSAudioItemDetailActivity extends Activity implements
		OnClickListener, OnTouchListener, OnCompletionListener,
		OnBufferingUpdateListener {
	private Button btnBack;
	private ImageView imgRewind, imgPlay, imgFastForward;
	private ImageView imgAudioItemThumbPic;
	private TextView tvWriterLabel;

	/**
	 * Modal "Please wait.." dialog shown while InitRSSAudioPlayer prepares the player, built on
	 * thisCurrentActivity so it belongs to the host activity when there is one.
	 */
	ProgressDialog pDialog;

	private TextView tvAudioItemShortDesc, tvAudioItemWriters;
	private WebView tvAudioItemDetails;
	/**
	 * Position in lstRssAudioItems of the shown item; 0 when the intent has no extra, and kept
	 * within 0..size-1 by the wraparound in onClick.
	 */
	private int audioItemIndex;
	private List<RSSAudioItem> lstRssAudioItems;
	private RSSAudioFeed rssAudioFeed;
	private MediaPlayer _mediaPlayer;
	private ProgressBar spinner;
	private String feedURL = "";
	private String screenTitle = "";

	private SeekBar seekBarProgress;
	/**
	 * Set from getDuration after each prepare; the updater and onTouch use it to convert between
	 * percent and milliseconds, and it stays 0 until the first play.
	 */
	private int mediaFileLengthInMilliseconds;

	/**
	 * Created on the UI thread, so the updater's delayed posts run there and may touch views.
	 */
	private final Handler handler = new Handler();
	/**
	 * The parent activity when this one is hosted inside another, else this; used as the context
	 * for the dialog, the image loader configuration and the background.
	 */
	Activity thisCurrentActivity;

	private ImageLoader newImageLoader;
	DisplayImageOptions options;
	LinearLayout mainLayoutView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_audio_item_detail);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		if (getParent() != null) {
			this.thisCurrentActivity = getParent();
		} else {
			this.thisCurrentActivity = this;
		}

		this.pDialog = new ProgressDialog(this.thisCurrentActivity);
		// Each missing extra keeps its default: index 0, and empty feedURL and screenTitle.
		if (getIntent().hasExtra("audioItemIndex"))
			this.audioItemIndex = getIntent()
					.getIntExtra("audioItemIndex", 0);

		if (getIntent().hasExtra("feedURL"))
			this.feedURL = getIntent().getStringExtra("feedURL");

		if (getIntent().hasExtra("screenTitle"))
			this.screenTitle = getIntent().getStringExtra("screenTitle");

		// Without a cached feed (the process was restarted) the screen closes.
		if (Global.getInstance()._audioRSSFeed.get(this.feedURL) == null) {
			finish();
			return;
		}
		initComponents();
		prepareViews();
		setActionListenres();
	}

	private void initComponents() {
		mainLayoutView = (LinearLayout) findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,
				mainLayoutView);

		this.imgRewind = (ImageView) findViewById(R.id.imgRewind);
		this.imgPlay = (ImageView) findViewById(R.id.imgPlay);
		this.imgFastForward = (ImageView) findViewById(R.id.imgFastForward);
		this.imgAudioItemThumbPic = (ImageView) findViewById(R.id.imgAudioItemThumbPic);
		this.tvAudioItemShortDesc = (TextView) findViewById(R.id.tvAudioItemShortDesc);
		this.tvAudioItemDetails = (WebView) findViewById(R.id.tvAudioItemDetails);

		this.tvAudioItemWriters = (TextView) findViewById(R.id.tvAudioItemWriters);
		this.tvWriterLabel = (TextView) findViewById(R.id.tvWriterLabel);

		this.btnBack = (Button) findViewById(R.id.btnBack);
		// ImageLoader is a process-wide singleton, initialised here with the library's default
		// configuration.
		this.newImageLoader = ImageLoader.getInstance();
		this.newImageLoader
				.init(ImageLoaderConfiguration.createDefault(thisCurrentActivity));
		// An empty URI shows b_lock, a failed load shows the stock error icon, and loaded images
		// are cached in memory and on disc as RGB_565.
		this.options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		this.spinner = (ProgressBar) findViewById(R.id.loading);

		// feedURL is a key already stored in Global._audioRSSFeed; onCreate checks it.
		this.lstRssAudioItems = Global.getInstance()._audioRSSFeed
				.get(this.feedURL).getRssItem();

		TextView screenTitleLabel = (TextView) findViewById(R.id.screenTitle);
		screenTitleLabel.setText(this.screenTitle);

		this.seekBarProgress = (SeekBar) findViewById(R.id.audioProgressBar);
		this.seekBarProgress.setMax(99); // That means, it is with 1% steps
		this.seekBarProgress.setOnTouchListener(this);

		// One player is reused for every item; prepareViews resets it each time the selection
		// changes, and onDestroy releases it.
		this._mediaPlayer = new MediaPlayer();
		// This activity receives buffering and completion callbacks for the player.
		this._mediaPlayer.setOnBufferingUpdateListener(this);
		this._mediaPlayer.setOnCompletionListener(this);

		// Kept for prepareViews, which falls back to the feed's thumbnail when an item has none.
		if (Global.getInstance()._audioRSSFeed.get(this.feedURL) != null)
			this.rssAudioFeed = Global.getInstance()._audioRSSFeed
					.get(this.feedURL);
	}

	/**
	 * Sets the bar to the played fraction times 100, e.g. 30000 of 120000 ms gives 0.25 * 100 =
	 * 25. While playing it posts itself again after 1000 ms, so the loop ends by itself once
	 * playback pauses or completes; exceptions are printed and also end it.
	 */
	private void primarySeekBarProgressUpdater() {
		try {
			seekBarProgress
					.setProgress((int) (((float) _mediaPlayer
							.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This
																								// math
																								// construction
																								// give
																								// a
																								// percentage
																								// of
																								// "was
																								// playing"/"song
																								// length"
			if (_mediaPlayer.isPlaying()) {
				Runnable notification = new Runnable() {
					public void run() {
						primarySeekBarProgressUpdater();
					}
				};
				handler.postDelayed(notification, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the views for audioItemIndex, then stops and resets the player so that the next play
	 * loads the newly selected item's source.
	 */
	private void prepareViews() {
		if (this.lstRssAudioItems.get(this.audioItemIndex).getItemThumbImageURL() != null &&
				this.lstRssAudioItems.get(this.audioItemIndex)
						.getItemThumbImageURL().length() > 0) {
			this.newImageLoader.displayImage(
					this.lstRssAudioItems.get(this.audioItemIndex)
							.getItemThumbImageURL(), this.imgAudioItemThumbPic,
					this.options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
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
							Toast.makeText(RSSAudioItemDetailActivity.this,
									message, Toast.LENGTH_SHORT).show();

							spinner.setVisibility(View.GONE);
						}
					});
		} else {
			// The item has no thumbnail URL, so the feed's own thumbnail is shown.
			this.newImageLoader.displayImage(this.rssAudioFeed
					.getFeedThumbURL().toString(), this.imgAudioItemThumbPic,
					this.options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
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
							Toast.makeText(RSSAudioItemDetailActivity.this,
									message, Toast.LENGTH_SHORT).show();

							spinner.setVisibility(View.GONE);
						}
					});
		}

		this.tvAudioItemShortDesc.setText(this.lstRssAudioItems
				.get(this.audioItemIndex).getTitle().toString());
		// With a null base URL the description is rendered as UTF-8 HTML in the WebView.
		this.tvAudioItemDetails.loadDataWithBaseURL(null, this.lstRssAudioItems
				.get(this.audioItemIndex).getItemShortDesc().toString(),
				"text/html", "utf-8", null);
		// An empty author hides both the author text and its label.
		if (this.lstRssAudioItems.get(this.audioItemIndex).getItemAuthor()
				.toString().length() > 0) {
			this.tvAudioItemWriters.setText(this.lstRssAudioItems
					.get(this.audioItemIndex).getItemAuthor().toString());
			this.tvAudioItemWriters.setVisibility(View.VISIBLE);
			this.tvWriterLabel.setVisibility(View.VISIBLE);
		} else {
			this.tvAudioItemWriters.setVisibility(View.GONE);
			this.tvWriterLabel.setVisibility(View.GONE);
		}

		// The play icon and the cleared secondary progress match the reset, idle player; the reset
		// is the state that setDataSource in InitRSSAudioPlayer needs.
		this.imgPlay.setImageResource(android.R.drawable.ic_media_play);
		this._mediaPlayer.pause();
		this._mediaPlayer.stop();
		this._mediaPlayer.reset();
		this.seekBarProgress.setSecondaryProgress(0);

	}

	private void setActionListenres() {
		this.imgRewind.setOnClickListener(this);
		this.imgPlay.setOnClickListener(this);
		this.imgFastForward.setOnClickListener(this);
		this.btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.imgRewind:
			try {
				// Wraps from the first item to the last, e.g. with 5 items index 0 becomes 4.
				if (this.audioItemIndex == 0) {
					this.audioItemIndex = this.lstRssAudioItems.size() - 1;
				} else {
					--this.audioItemIndex;
				}
				prepareViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.imgPlay:
			// When the player isn't playing, play always goes through InitRSSAudioPlayer.
			if (!_mediaPlayer.isPlaying()) {
				new InitRSSAudioPlayer()
						.execute();
			} else {
				this._mediaPlayer.pause();
				this.imgPlay.setImageResource(android.R.drawable.ic_media_play);
				// The player is now paused, so this sets the bar once and doesn't post again.
				primarySeekBarProgressUpdater();
			}

			break;
		case R.id.imgFastForward:
			try {
				// Wraps from the last item to the first, e.g. with 5 items index 4 becomes 0.
				if ((this.audioItemIndex == this.lstRssAudioItems.size() - 1)) {
					this.audioItemIndex = 0;
				} else {
					++this.audioItemIndex;
				}

				prepareViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses and restores the play icon, so the button matches the player's state on return.
		if (this._mediaPlayer.isPlaying()) {
			this._mediaPlayer.pause();
			this.imgPlay.setImageResource(android.R.drawable.ic_media_play);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (this._mediaPlayer.isPlaying()) {
			this._mediaPlayer.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers an onCreate that finished early, before initComponents created the
		// player.
		if (this._mediaPlayer != null)
			this._mediaPlayer.release();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.audioProgressBar) {
			if (this._mediaPlayer.isPlaying()) {
				SeekBar sb = (SeekBar) v;
				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100)
						* sb.getProgress();
				_mediaPlayer.seekTo(playPositionInMillisecconds);
			}
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.imgPlay.setImageResource(android.R.drawable.ic_media_play);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The buffered percent shares the bar's percent scale as secondary progress.
		this.seekBarProgress.setSecondaryProgress(percent);
	}

	/**
	 * Shows the dialog, prepares the player off the UI thread, then starts playback back on the UI
	 * thread.
	 */
	private class InitRSSAudioPlayer extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			// The item's getMediaURL value is the audio source. Failures are only printed, and
			// onPostExecute still runs and dismisses the dialog.
			try {
				_mediaPlayer
						.setDataSource(lstRssAudioItems.get(audioItemIndex)
								.getMediaURL());
				_mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}

				// The duration is stored before the updater starts, since the updater divides by
				// it; any exception in these steps is ignored.
				mediaFileLengthInMilliseconds = _mediaPlayer.getDuration();

				_mediaPlayer.start();
				imgPlay.setImageResource(android.R.drawable.ic_media_pause);

				primarySeekBarProgressUpdater();
			} catch (Exception e) {

			}
		}

	}

}
