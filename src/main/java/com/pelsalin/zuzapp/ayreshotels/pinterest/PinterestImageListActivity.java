/*
 * Loads a Pinterest user's profile header and pin grid for one app tab and opens a detail screen
 * for a tapped pin. initComponents resolves the tab's JSON config to a username and title,
 * configures the shared image loader and creates the PinterestHelper. The getPinterestImages task
 * shows a blocking dialog, fetches through the helper on a worker thread and then calls
 * prepareViews on the UI thread, which fills the header and builds a new adapter over the helper's
 * list. The refresh button repeats that task, and onItemClick copies the tapped pin and profile
 * values into intent extras.
 */
package com.pelsalin.zuzapp.ayreshotels.pinterest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;
import com.pelsalin.zuzapp.customviews.ExpandableHeightGridView;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class PinterestImageListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button btnBack;
	public String _username = "";
	String screenTitle = "";

	// UI Components
	ImageButton refreshImageView;
	DisplayImageOptions options;
	PinterestHelper pinterestHelper;

	TextView header_pinterest_user_name, header_pins_count,
			header_photos_count_static_text, header_followers_count,
			header_likes_count_static_text;
	ExpandableHeightGridView MyGridView;
	PinterestListAdapter adapter;
	RelativeLayout header;
	LinearLayout header_thumbnail;
	ImageView header_pinterest_user_thumb;
	ScrollView scrollViewMain;
	View footer;
	RelativeLayout mainLayoutView;

	private ProgressDialog pDialog;
	private ImageLoader newImageLoader;

	Activity thisCurrentActivity;

	/**
	 * setBackground below was added in API 16; this suppression keeps lint from flagging it.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinterest_imagelistview);

		btnBack = (Button) findViewById(R.pinterest.btnBack);

		if (getParent() != null) {
			thisCurrentActivity = getParent();
			// The class is compared exactly, so a subclass of AppMainTabActivity as parent keeps
			// the button visible.
			if (getParent().getClass() == AppMainTabActivity.class) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}

		// Outside the tab layout the back button shows the home drawable; a click still finishes
		// this screen.
		if (!getResources().getString(R.string.application_type).equals(
				"tabview")) {
			btnBack.setBackground(getResources().getDrawable(
					R.drawable.btn_home));
		}

		// initComponents must run first: it creates pinterestHelper, which the task reads on its
		// worker thread.
		initComponents();

		// Fetch Pinterest pins in background thread using AsyncTask
		new getPinterestImages().execute();

		setActionListeners();
	}

	private void initComponents() {
		mainLayoutView = (RelativeLayout) findViewById(R.pinterest.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

		newImageLoader = ImageLoader.getInstance();
		// Configures the shared singleton with default settings; the detail screen relies on this
		// instead of calling init.
		newImageLoader
				.init(ImageLoaderConfiguration.createDefault(thisCurrentActivity));

		// cacheInMemory and cacheOnDisc keep grid images for reuse when cells are redrawn;
		// IN_SAMPLE_POWER_OF_2 decodes at sizes reduced by powers of two, and RGB_565 halves the
		// bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// tabIndex arrives as a string extra; a missing or non-numeric value throws
				// NumberFormatException, which the empty catch swallows, leaving _username empty
				// and pinterestHelper null.
				int TabIndex = Integer.parseInt(extras.getString("tabIndex"));
				if (TabIndex >= 0) {
					// The tab's data is a JSON string; for example
					// {"UserName":"x","TabScreenTitle":"Pins"} gives username x and title Pins.
					JSONObject jsonObj = new JSONObject(Global.getInstance()
							._appData.get(TabIndex).getTabData());
					_username = jsonObj.getString("UserName");
					TextView tvHeding = (TextView) findViewById(R.pinterest.screenTitle);
					tvHeding.setText(jsonObj.getString("TabScreenTitle"));
					screenTitle = jsonObj.getString("TabScreenTitle");
					// The helper is created once per activity instance, and later refreshes reuse
					// it.
					if (pinterestHelper == null) {
						pinterestHelper = new PinterestHelper(_username);
					}
				}
			}
		} catch (Exception tabEx) {

		}

		refreshImageView = (ImageButton) findViewById(R.pinterest.refreshImageView);
		MyGridView = (ExpandableHeightGridView) findViewById(R.pinterest.MyGridView);
		MyGridView.setExpanded(true);

		header_pinterest_user_name = (TextView) findViewById(R.pinterest.header_pinterest_user_name);
		header_pins_count = (TextView) findViewById(R.pinterest.header_pins_count);
		header_photos_count_static_text = (TextView) findViewById(R.pinterest.header_photos_count_static_text);
		header_followers_count = (TextView) findViewById(R.pinterest.header_followers_count);
		header_likes_count_static_text = (TextView) findViewById(R.pinterest.header_likes_count_static_text);
		scrollViewMain = (ScrollView) findViewById(R.pinterest.scrollViewMain);
		header = (RelativeLayout) findViewById(R.pinterest.header);

		header_thumbnail = (LinearLayout) findViewById(R.pinterest.header_thumbnail);
		header_pinterest_user_thumb = (ImageView) findViewById(R.pinterest.header_pinterest_user_thumb);
	}

	// onCreate() STEP 4 := All Action Listeners
	private void setActionListeners() {

		btnBack.setOnClickListener(this);
		refreshImageView.setOnClickListener(this);
	}

	// OnClick Handlers
	public void onClick(View v) {

		switch (v.getId()) {
		case R.pinterest.btnBack:
			finish();
			break;

		// Refresh reruns the same task; prepareViews then builds a new adapter over the list the
		// helper just replaced.
		case R.pinterest.refreshImageView:
			// Fetch Pinterest pins in background thread using AsyncTask
			new getPinterestImages().execute();
			break;

		}
	}

	/**
	 * Runs on the UI thread after each fetch and rebinds the header and grid from the helper's
	 * fields.
	 */
	private void prepareViews() {

		// An empty avatar URL shows the b_lock drawable set as the empty-URI image.
		newImageLoader.displayImage(pinterestHelper.strUserImage,
				header_pinterest_user_thumb, options);

		// Counts are parsed as doubles with empty text treated as "0"; non-numeric text throws
		// NumberFormatException here.
		Double numberOfPins = Double
				.parseDouble((pinterestHelper.strNumberOfPins.length() > 0) ? pinterestHelper.strNumberOfPins
						: "0");
		Double numberOfFolloweres = Double
				.parseDouble((pinterestHelper.strNumberOfFollowers.length() > 0) ? pinterestHelper.strNumberOfFollowers
						: "0");
		// Groups thousands: "12345" becomes "12,345" and "0" stays "0".
		DecimalFormat formatter = new DecimalFormat("#,###");

		header_followers_count.setText(formatter.format(numberOfFolloweres)
				+ "");
		header_pins_count.setText(formatter.format(numberOfPins) + "");
		header_pinterest_user_name.setText(pinterestHelper.strFullName);

		// With no pins, both counts are reset to "0" and the grid is hidden, even if the user
		// block had counts. Pins show it again.
		if (pinterestHelper.listOfPins != null
				&& pinterestHelper.listOfPins.size() > 0) {
			// The adapter wraps the helper's list directly; each fetch assigns a new list, so a
			// fresh adapter is built rather than notified.
			adapter = new PinterestListAdapter(thisCurrentActivity,
					pinterestHelper.listOfPins);
			MyGridView.setAdapter(adapter);
			MyGridView.setOnItemClickListener(this);
			MyGridView.setVisibility(View.VISIBLE);

		} else {
			header_followers_count.setText("0");
			header_pins_count.setText("0");
			MyGridView.setVisibility(View.GONE);
		}
	}

	/**
	 * Performs network I/O, so it is called only from doInBackground.
	 */
	private void fetchPinterestImages() {
		pinterestHelper.fetchPinsFromPinterest();
	}

	private class getPinterestImages extends AsyncTask<Void, Void, Void> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// The dialog uses the hosting context and cannot be cancelled, so the screen stays
			// blocked until onPostExecute dismisses it.
			pDialog = new ProgressDialog(thisCurrentActivity);
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Fetching the user's pins
		 * */
		@Override
		protected Void doInBackground(Void... arg0) {
			// Get user pins and profile information
			fetchPinterestImages();
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog and
		 * show the data in UI always on Ui thread
		 */
		@Override
		protected void onPostExecute(Void result) {

			try {
				// Dismiss errors are printed and ignored so prepareViews still runs.
				if (pDialog != null && pDialog.isShowing())
					pDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs on the UI thread, where the helper's fields written in the background are read.
			prepareViews();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			Intent intent = new Intent(thisCurrentActivity,
					PinterestImageDetailActivity.class);
			// getItemId returns the position, so Index equals the tapped grid position.
			intent.putExtra("Index", (int) adapter.getItemId(position));
			// The full name goes under the username key, which the detail screen shows as name and
			// title; the follower count goes under follows.
			intent.putExtra("username", pinterestHelper.strFullName);
			intent.putExtra("profile_picture", pinterestHelper.strUserImage);
			intent.putExtra("follows", pinterestHelper.strNumberOfFollowers);

			intent.putExtra("image", pinterestHelper.listOfPins.get(position).strImageLink);

			intent.putExtra("caption",
					pinterestHelper.listOfPins.get(position).strDescription);

			intent.putExtra("likes",
					pinterestHelper.listOfPins.get(position).strLikeCount);

			// repinCount is sent as an int under the comments key.
			intent.putExtra("comments", pinterestHelper.listOfPins.get(position).repinCount);

			startActivity(intent);
		} catch (Exception e) {
			// If building or starting the intent throws, the same extras are rebuilt and the
			// screen is launched with startActivityForResult, request code 1; a second exception
			// propagates.
			Intent intent = new Intent(thisCurrentActivity,
					PinterestImageDetailActivity.class);
			intent.putExtra("Index", (int) adapter.getItemId(position));
			intent.putExtra("username", pinterestHelper.strFullName);
			intent.putExtra("profile_picture", pinterestHelper.strUserImage);
			intent.putExtra("follows", pinterestHelper.strNumberOfFollowers);

			intent.putExtra("image", pinterestHelper.listOfPins.get(position).strImageLink);

			intent.putExtra("caption",
					pinterestHelper.listOfPins.get(position).strDescription);

			intent.putExtra("likes",
					pinterestHelper.listOfPins.get(position).strLikeCount);

			intent.putExtra("comments", pinterestHelper.listOfPins.get(position).repinCount);

			startActivityForResult(intent, 1);
		}

	}

	// -----------------------------------------------------------------------
	// Pinterest Adapter Class
	// -----------------------------------------------------------------------
	private class PinterestListAdapter extends BaseAdapter {

		/**
		 * Holds the helper's list itself; each position indexes straight into it.
		 */
		List<Pinterest> lstPhotoData;
		Context context;

		public PinterestListAdapter(Context context,
				List<Pinterest> lstPhotoObjectData) {
			this.context = context;
			this.lstPhotoData = lstPhotoObjectData;
		}

		@Override
		public int getCount() {
			// Same as size(); an empty list gives 0 cells.
			return (lstPhotoData.size() > 0 ? lstPhotoData.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return lstPhotoData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as id, and onItemClick sends it as Index.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View MyView = convertView;

			// Recycled cells are reused; only a new cell is inflated, without a parent.
			if (convertView == null) {
				MyView = getLayoutInflater().inflate(R.layout.grid_item, null);
			}
			ImageView iv = (ImageView) MyView
					.findViewById(R.id.grid_item_image);

			final ProgressBar spinner = (ProgressBar) MyView
					.findViewById(R.id.loading);
			// Each cell's spinner shows while its image loads and hides on completion or failure;
			// each failing cell shows its own toast.
			newImageLoader.displayImage(
					lstPhotoData.get(position).strImageLink, iv, options,
					new SimpleImageLoadingListener() {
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
							// A fail type outside these five leaves message null.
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
							Toast.makeText(PinterestImageListActivity.this,
									message, Toast.LENGTH_SHORT).show();

							spinner.setVisibility(View.GONE);
						}
					});

			return MyView;
		}
	}

}
