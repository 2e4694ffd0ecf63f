/*
 * Shows the photos of one Flickr photo set in an expanding grid and opens the slide show screen
 * for a tapped photo. onCreate reads the set id and header texts from the intent and binds the
 * views. It then starts PreparePhotoGridView, which shows a progress dialog, fetches and parses
 * the set on a worker thread through getPhotosFromPhotoSetId, and calls prepareViews to fill the
 * headers and grid when done. The fetched photos go into the static _lstImages and into
 * Global.lstForSlideShow, which FlickrPhotoSlideShowActivity reads by the grid position it
 * receives. The refresh icon clears the cached set and runs the same task again.
 */
package com.pelsalin.zuzapp.ayreshotels.flickr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.customviews.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlickrPhotoSetPhotoDisplayActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Id of the photo set passed to the Flickr call; an empty value or "0" makes
	 * getPhotosFromPhotoSetId show the invalid-id alert instead.
	 */
	private String photoSetIndex = "";
	private String screenTitle = "";
	private String albumTitle = "";
	private String photoCount = "";
	/**
	 * Context for the progress dialog, alerts and grid adapter: the parent activity when this one
	 * is embedded in another, otherwise this activity itself.
	 */
	Activity thisCurrentActivity;
	private ImageLoader newImageLoader;
	View mainLayoutView;
	DisplayImageOptions options;
	private TextView tvPhotoCount;
	private TextView tvAlbumTitle;
	private TextView tvScreenTitle;
	private Button btnBack;
	private ExpandableHeightGridView MyGrid;
	/**
	 * Each successful fetch appends one set here, so after refreshes it holds one entry per fetch;
	 * prepareViews reads only the last one.
	 */
	ArrayList<FlickrPhotoSets> _lstFlickrPhotoSets = new ArrayList<FlickrPhotoSets>();
	/**
	 * Static, so it outlives this activity instance: a new screen whose fetch fails still shows
	 * the photos left by the previous one. The grid adapter reads it on every call.
	 */
	static ArrayList<PhotoSet> _lstImages = new ArrayList<PhotoSet>();
	private static Date lastUpdated = null;
	private static long Interval = 10; // 10 Min
	ImageView refreshImageView;
	
	/**
	 * Shared by the task's onPreExecute and onPostExecute; each run of the task replaces it with a
	 * new dialog.
	 */
	private ProgressDialog prgDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_photo_feed_detail_listing);

		if (getParent() != null) {
			thisCurrentActivity = this.getParent();
		} else {
			thisCurrentActivity = this;
		}
		getIntentData();
		initComponents();
		// The task's onPostExecute calls prepareViews, which writes to the views bound just above,
		// so initComponents must come first; the listeners are attached while the fetch runs.
		new PreparePhotoGridView().execute();
		setActionListeners();
	}

	/**
	 * Returns false while lastUpdated is null. Otherwise min is the minutes left over after whole
	 * days and hours, and only that remainder is compared with Interval: 75 minutes elapsed gives
	 * hours 1 and min 15, so the result is true.
	 */
	private static boolean IsTimeForUpdate() {
		if (lastUpdated != null) {
			Date now = new Date();
			long duration = now.getTime() - lastUpdated.getTime();
			int days = (int) (duration / (1000 * 60 * 60 * 24));
			int hours = (int) ((duration - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
			int min = (int) (duration - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
			if (min > Interval) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each extra is copied only when present and non-null; otherwise the field keeps its
	 * empty-string default, which leaves that header blank or, for the id, leads to the invalid-id
	 * alert.
	 */
	private void getIntentData() {
		if (getIntent().hasExtra("photoSetIndex")) {
			if (getIntent().getStringExtra("photoSetIndex") != null) {
				photoSetIndex = getIntent().getStringExtra("photoSetIndex");
			}
		}

		if (getIntent().hasExtra("screenTitle")) {
			if (getIntent().getStringExtra("screenTitle") != null) {
				screenTitle = getIntent().getStringExtra("screenTitle");
			}
		}

		if (getIntent().hasExtra("albumTitle")) {
			if (getIntent().getStringExtra("albumTitle") != null) {
				albumTitle = getIntent().getStringExtra("albumTitle");
			}
		}

		if (getIntent().hasExtra("photoCount")) {
			if (getIntent().getStringExtra("photoCount") != null) {
				photoCount = getIntent().getStringExtra("photoCount");
			}
		}
	}

	private void initComponents() {
		// The shared loader must already be initialised with a configuration before displayImage
		// is called in the adapter.
		newImageLoader = ImageLoader.getInstance();
		mainLayoutView = findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory of
		// each decoded thumbnail; the fallback drawables cover an empty URL and a failed load.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.b_lock).showImageOnFail(android.R.drawable.stat_notify_error)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		tvScreenTitle = (TextView) findViewById(R.id.screenTitle);
		tvAlbumTitle = (TextView) findViewById(R.id.tvAlbumTitle);
		tvPhotoCount = (TextView) findViewById(R.id.tvPhotoCount);
		btnBack = (Button) findViewById(R.id.btnBack);
		MyGrid = (ExpandableHeightGridView) findViewById(R.id.MyGrid);
		// Expand the GridView
		MyGrid.setExpanded(true);
		refreshImageView = (ImageView) findViewById(R.id.refreshImageView);
		
	}

	private void prepareViews() {

		tvAlbumTitle.setText("" + albumTitle);
		tvScreenTitle.setText("" + screenTitle);
		tvPhotoCount.setText("" + photoCount);
		// Uses the latest fetched set, so a refresh shows what it fetched. If no fetch has
		// succeeded, the list is empty and the grid keeps the previous contents of the static
		// _lstImages.
		if (Global.lstFlickrPhotoSets != null && Global.lstFlickrPhotoSets.size() > 0 && _lstFlickrPhotoSets.size() > 0) {
			// Index size - 1 selects the set appended by the most recent fetch; after three
			// fetches that is entry 2.
			_lstImages = _lstFlickrPhotoSets.get(_lstFlickrPhotoSets.size() - 1).getList();
			Global.lstForSlideShow = new ArrayList<PhotoSet>();
			// The slide show screen reads this same list object by grid position, so a grid index
			// and a slide index refer to the same photo.
			Global.lstForSlideShow = _lstImages;
		}
		// A new adapter on every call makes the grid rebuild from whatever _lstImages holds now.
		MyGrid.setAdapter(new FlickrListAdapter(thisCurrentActivity));
	}

	private void setActionListeners() {
		btnBack.setOnClickListener(this);
		MyGrid.setOnItemClickListener(this);
		refreshImageView.setOnClickListener(this);
	}

	/**
	 * Runs on the worker thread of PreparePhotoGridView, so it does network I/O and reaches the UI
	 * only through showAlertDialog. On stat "ok" it builds one FlickrPhotoSets with total, owner
	 * and one PhotoSet per photo, appends it to _lstFlickrPhotoSets and caches it in Global under
	 * the id.
	 */
	private void getPhotosFromPhotoSetId(String photoSetId) {

		FlickrPhotoSets ph = Global.getInstance()._flickrPhotos.get(photoSetId);
		// An empty id or "0" is rejected before any network call.
		if (photoSetId != null && photoSetId.length() > 0 && !photoSetId.equals("0")) {

			try {
				JSONObject myObject = FlickrAPICalls.photosetsGetPhotos(photoSetId);
				// The JSON getters throw when a key is missing, and the catch below then drops the
				// whole set, so nothing is appended and the grid keeps its previous photos.
				String statResponse = myObject.getString("stat");
				if (statResponse.equalsIgnoreCase("ok")) {
					FlickrPhotoSets objPhotoSet = new FlickrPhotoSets();
					JSONObject jsonObjectPhotoset = myObject.getJSONObject("photoset");
					String total = jsonObjectPhotoset.getString("total");
					objPhotoSet.setTotal(total);
					System.out.println("Total : " + total);

					String ownerName = jsonObjectPhotoset.getString("ownername");
					objPhotoSet.setOwner(ownerName);
					System.out.println("Owner Name : " + ownerName);

					JSONArray jsonArrayPhoto = jsonObjectPhotoset.getJSONArray("photo");

					ArrayList<PhotoSet> lstPhotoSets = new ArrayList<PhotoSet>();
					for (int i = 0; i < jsonArrayPhoto.length(); i++) {
						PhotoSet objPhoto_Set = new PhotoSet();
						JSONObject jsonObjPhoto = jsonArrayPhoto.getJSONObject(i);
						String id = jsonObjPhoto.getString("id");
						objPhoto_Set.setId(id);
						System.out.println("ID : " + id);

						String secret = jsonObjPhoto.getString("secret");
						objPhoto_Set.setSecret(secret);
						System.out.println("Secret : " + secret);

						String server = jsonObjPhoto.getString("server");
						objPhoto_Set.setServer(server);
						System.out.println("Server : " + server);

						String farm = jsonObjPhoto.getString("farm");
						objPhoto_Set.setFarm(farm);
						System.out.println("Farm : " + farm);

						String title = jsonObjPhoto.getString("title");
						objPhoto_Set.setTitle(title);
						System.out.println("Title : " + title);

						// The medium-size URL is built from farm, server, id and secret; it is the
						// address both the grid and the slide show load.
						String mediumPhotoURL = Global.getImageURL(jsonObjPhoto.getString("farm"), jsonObjPhoto.getString("server"), jsonObjPhoto.getString("id"), jsonObjPhoto.getString("secret"), Global.ImgSize.MED, "jpg");
						objPhoto_Set.setPhotoURL(mediumPhotoURL);

						lstPhotoSets.add(objPhoto_Set);

					}

					objPhotoSet.setList(lstPhotoSets);
					_lstFlickrPhotoSets.add(objPhotoSet);
					Global.getInstance()._flickrPhotos.put(photoSetId, objPhotoSet);
				} else {
					// Any stat other than "ok", compared without regard to case, adds no set.
					showAlertDialog("No photos Available for given photoset id.");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showAlertDialog(getResources().getString(R.string.strInvalidePhotosetId));
		}

	}

	private void showAlertDialog(final String messageText) {
		// Called from the background task, so the dialog is shown on the UI thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The OK listener does nothing, so pressing it only dismisses the dialog.
				new AlertDialog.Builder(thisCurrentActivity).setTitle("BMA - Flickr").setMessage(messageText)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
			break;
			case R.id.refreshImageView:
				try{
					// The refetch appends to _lstFlickrPhotoSets, and the grid shows the new set. If
					// it fails, the grid shows the previous photos again.
					Global.getInstance()._flickrPhotos.put(photoSetIndex, null);
					new PreparePhotoGridView().execute();
				}catch(Exception e){}
				
			break;
			default:
			break;
		}
	}

	/**
	 * Reads the static _lstImages on every call instead of keeping a list of its own; prepareViews
	 * installs a new instance so the grid redraws after the list changes.
	 */
	private class FlickrListAdapter extends BaseAdapter {
		Context mContext;

		public FlickrListAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return _lstImages.size();
		}

		/**
		 * Clicks are handled by position alone in onItemClick, so item and id carry no data.
		 */
		@Override
		public Object getItem(int position) {
			return null;

		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View MyView = convertView;
			// A recycled row is reused as it is; only the image and spinner inside it are rebound.
			if (convertView == null) {
				MyView = getLayoutInflater().inflate(R.layout.grid_item, null);
			}
			ImageView iv = (ImageView) MyView.findViewById(R.id.grid_item_image);
			final ProgressBar spinner = (ProgressBar) MyView.findViewById(R.id.loading);
			
			// Shows the row's spinner while loading and hides it on success or failure; a failure
			// also shows a short toast naming the FailReason type.
			newImageLoader.displayImage(_lstImages.get(position).getPhotoURL(), iv, new SimpleImageLoadingListener() {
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
					Toast.makeText(FlickrPhotoSetPhotoDisplayActivity.this, message, Toast.LENGTH_SHORT).show();

					spinner.setVisibility(View.GONE);
				}
			});
			
			return MyView;
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so the non-cancelable dialog blocks input for the whole fetch.
	 */
	private class PreparePhotoGridView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			prgDialog = new ProgressDialog(thisCurrentActivity);
			prgDialog.setMessage("Please Wait..");
			prgDialog.setCancelable(false);
			prgDialog.setIndeterminate(true);
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			getPhotosFromPhotoSetId(photoSetIndex);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismisses the dialog only if it is still showing, then fills the views whether or
			// not the fetch added a set.
			if (prgDialog != null && prgDialog.isShowing() == true) {
				prgDialog.dismiss();
			}
			prepareViews();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			// Passes only the grid position; the slide show looks it up in Global.lstForSlideShow,
			// which prepareViews set to the list this grid shows.
			Intent mainIntentSlideShow = new Intent(thisCurrentActivity, FlickrPhotoSlideShowActivity.class);
			mainIntentSlideShow.putExtra("photoIndex",position);
			startActivity(mainIntentSlideShow);
		}catch(Exception e){
			// If starting the activity throws, it is tried once more with request code 1, whose
			// result arrives in onActivityResult.
			Intent mainIntentSlideShow = new Intent(thisCurrentActivity, FlickrPhotoSlideShowActivity.class);
			mainIntentSlideShow.putExtra("photoIndex",position);
			startActivityForResult(mainIntentSlideShow, 1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the returned result code.
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("Result from child activity : FlickrPhotoSlideShowActivity" + resultCode);
	}
}
