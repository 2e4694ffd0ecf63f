/*
 * Shows the photos of one album in a grid, taking them from Picasa user data that is already
 * cached in the global map, 20 photos per page. Intent extras give the user name, tab index and
 * album index, and prepareViews uses them to find the album, fill the header and show the first
 * page. PrepareGridView wraps prepareViews in a progress dialog, both when the screen is created
 * and on refresh. LoadMorePics extends the displayed prefix by one page on each tap, and once the
 * next page would pass the end it shows the whole list and hides the button. Tapping a photo opens
 * the slideshow with the photo's position and the same lookup keys.
 */
package com.pelsalin.zuzapp.ayreshotels.picasa;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.customviews.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class PicasaAlbumDetailActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button btnBack;
	private TextView screenTitle;
	private ImageButton refreshImageView;

	Activity thisCurrentActivity;

	/**
	 * Index is the album's position in the user's album list, and tabIndex forms part of the map
	 * key.
	 */
	private int Index, tabIndex = 0;
	private String strUserName = "", AlbumName = "", PhotoCount = "";

	private TextView tvAlbumName, tvAlbumPhotoCount;
	private ExpandableHeightGridView MyGridView;
	private Button btnLoadMore;

	private PicasaAlbumPhotosAdapter adapter;
	private List<PicasaAlbumPhotos> arrAlbumPhotos = new ArrayList<PicasaAlbumPhotos>();

	private ProgressDialog prgDialog = null;

	private ImageLoader imageLoader;
	DisplayImageOptions options;

	View mainLayoutView;

	// paging data
	public int FeedCountPerPage = 20, GetFeedCountPerRequest = 20;
	/**
	 * _currentPage counts the pages currently shown. It starts at 1 because prepareViews already
	 * shows the first page.
	 */
	int _currentPage = 1, currentPosition = 0;

	// on create
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.picasa_album_detail_screen);

		if (getParent() != null) {
			thisCurrentActivity = getParent();
		} else {
			thisCurrentActivity = PicasaAlbumDetailActivity.this;
		}

		getIntentData();
		initComponents();
		setActionListeners();

		new PrepareGridView().execute();
	}

	// get intent data
	private void getIntentData() {
		// A string extra is used only when it is present and non-empty, and otherwise its field
		// keeps "". The two int extras default to 0.
		if (getIntent().hasExtra("Index"))
			Index = getIntent().getIntExtra("Index", 0);

		if (getIntent().hasExtra("username")
				&& getIntent().getStringExtra("username").length() > 0)
			strUserName = getIntent().getStringExtra("username");

		if (getIntent().hasExtra("AlbumName")
				&& getIntent().getStringExtra("AlbumName").length() > 0)
			AlbumName = getIntent().getStringExtra("AlbumName");

		if (getIntent().hasExtra("PhotoCount")
				&& getIntent().getStringExtra("PhotoCount").length() > 0)
			PhotoCount = getIntent().getStringExtra("PhotoCount");

		if (getIntent().hasExtra("tabIndex"))
			tabIndex = getIntent().getIntExtra("tabIndex", 0);
	}

	// initializing components
	private void initComponents() {
		mainLayoutView = findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,
				mainLayoutView);

		btnBack = (Button) findViewById(R.id.btnBack);
		screenTitle = (TextView) findViewById(R.id.screenTitle);
		refreshImageView = (ImageButton) findViewById(R.id.refreshImageView);
		tvAlbumName = (TextView) findViewById(R.id.tvAlbumName);
		tvAlbumPhotoCount = (TextView) findViewById(R.id.tvAlbumPhotoCount);
		MyGridView = (ExpandableHeightGridView) findViewById(R.id.MyGridView);
		MyGridView.setExpanded(true);
		btnLoadMore = (Button) findViewById(R.id.btnLoadMore);

		// The album list screen's loader is reused when it exists, and otherwise the global
		// singleton is used.
		if (PicasaAlbumListActivity.imageLoader == null)
			imageLoader = ImageLoader.getInstance();
		else
			imageLoader = PicasaAlbumListActivity.imageLoader;

		// An empty URI shows the b_lock drawable and a failed load shows the system error icon.
		// Images are cached in memory and on disk and downsampled by powers of two, and RGB_565
		// uses 2 bytes per pixel instead of the 4 that ARGB_8888 uses.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// preparing views
	private void prepareViews() {
		// The map key joins the user name and the tab index, so user "u" on tab 3 gives "u_3".
		// Index then picks the album from that user's list.
		arrAlbumPhotos = Global.getInstance()._PicasaUserDataMap
				.get(strUserName + "_" + tabIndex).getLstPicasaAlbums()
				.get(Index).getPicasaUserAlbumPhotos();

		screenTitle.setText(""
				+ Global.getInstance()._PicasaUserDataMap.get(
						strUserName + "_" + tabIndex).getAuthor().toString());

		tvAlbumName.setText(AlbumName);
		tvAlbumPhotoCount.setText(PhotoCount);

		// Only the first page is handed to the adapter, as a subList view. For example, with 45
		// photos the grid shows items 0 to 19.
		if (arrAlbumPhotos != null
				&& arrAlbumPhotos.size() > FeedCountPerPage)
			adapter = new PicasaAlbumPhotosAdapter(thisCurrentActivity,
					arrAlbumPhotos.subList(0, FeedCountPerPage));
		else
			adapter = new PicasaAlbumPhotosAdapter(thisCurrentActivity,
					arrAlbumPhotos);

		if (adapter != null && !adapter.isEmpty())
			MyGridView.setAdapter(adapter);

		try {

			// The button follows the photo count from the intent, not the list size. A count that
			// is not numeric throws, and the button then keeps its current visibility.
			if (Integer.parseInt(PhotoCount) > FeedCountPerPage)
				btnLoadMore.setVisibility(View.VISIBLE);
			else
				btnLoadMore.setVisibility(View.GONE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// setting action listeners
	private void setActionListeners() {
		btnBack.setOnClickListener(this);
		refreshImageView.setOnClickListener(this);
		MyGridView.setOnItemClickListener(this);
		btnLoadMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.refreshImageView:
			new PrepareGridView().execute();
			break;

		case R.id.btnLoadMore:
			new LoadMorePics().execute();
			break;

		default:
			break;
		}
	}

	// photo album adapter
	private class PicasaAlbumPhotosAdapter extends BaseAdapter {

		List<PicasaAlbumPhotos> albumPhotos;
		Context context;

		public PicasaAlbumPhotosAdapter(Context context,
				List<PicasaAlbumPhotos> albumPhotos) {
			this.albumPhotos = albumPhotos;
			this.context = context;
		}

		@Override
		public int getCount() {
			// This returns the list size, or 0 when the size is not positive.
			return (albumPhotos.size() > 0 ? albumPhotos.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return albumPhotos.get(position);
		}

		@Override
		public long getItemId(int id) {
			// The id is the position itself, and onItemClick passes it on as the photo index.
			return id;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled cell is reused when there is one, and a new grid_item is inflated only
			// when none is offered.
			View returnView = convertView;

			if (returnView == null) {
				returnView = getLayoutInflater().inflate(R.layout.grid_item,
						null);
			}

			final ImageView iv = (ImageView) returnView
					.findViewById(R.id.grid_item_image);
			final ProgressBar spinner = (ProgressBar) returnView
					.findViewById(R.id.loading);

			// The listener shows the spinner while the image loads, hides it on success or
			// failure, and on failure shows a toast with text chosen by the failure type.
			imageLoader.displayImage(
					albumPhotos.get(position).getImageUrl(), iv, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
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
							default:
								break;
							}

							Toast.makeText(PicasaAlbumDetailActivity.this,
									message, Toast.LENGTH_SHORT).show();

							spinner.setVisibility(View.GONE);
						}

					});
			return returnView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		try {
			Intent myIntent = new Intent(thisCurrentActivity,
					PicasaPhotoSlideShowActivity.class);
			// PhotoIndex is the tapped grid position, because getItemId returns the position
			// unchanged.
			myIntent.putExtra("PhotoIndex", (int) adapter.getItemId(position));
			myIntent.putExtra("Index", Index);
			myIntent.putExtra("username", strUserName);
			myIntent.putExtra("tabIndex", tabIndex);
			myIntent.putExtra("PhotoName",
					arrAlbumPhotos.get(position).getImageTitle());
			myIntent.putExtra("PhotoTime",
					arrAlbumPhotos.get(position).getImageDate());
			startActivity(myIntent);
		} catch (Exception ex) {
			// If building or starting the first intent throws, the position is sent as "Index"
			// instead and the slideshow is started for a result with request code 1.
			Intent myIntent = new Intent(thisCurrentActivity,
					PicasaPhotoSlideShowActivity.class);
			myIntent.putExtra("Index", (int) adapter.getItemId(position));
			myIntent.putExtra("username", strUserName);
			myIntent.putExtra("tabIndex", tabIndex);
			myIntent.putExtra("PhotoName",
					arrAlbumPhotos.get(position).getImageTitle());
			myIntent.putExtra("PhotoTime",
					arrAlbumPhotos.get(position).getImageDate());
			this.startActivityForResult(myIntent, 1); // Activity is started
														// here
		}
	}

	// prepare grid view
	private class PrepareGridView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// This dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
			prgDialog = new ProgressDialog(thisCurrentActivity);
			prgDialog.setMessage("Please Wait..");
			prgDialog.setIndeterminate(true);
			prgDialog.setCancelable(false);
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// No work happens off the main thread. The task only shows the dialog and then runs
			// prepareViews on the UI thread in onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (prgDialog != null && prgDialog.isShowing())
				prgDialog.dismiss();

			prepareViews();
		}
	}

	// back pressed
	@Override
	public void onBackPressed() {
		finish();
	}

	// load more pics
	private class LoadMorePics extends AsyncTask<Void, Void, Void> {
		/**
		 * adderList collects every photo from the start of the list to the end of the new page,
		 * and tmpList holds only the new page.
		 */
		List<PicasaAlbumPhotos> tmpList, adderList = new ArrayList<PicasaAlbumPhotos>();

		@Override
		protected void onPreExecute() {
			prgDialog = new ProgressDialog(thisCurrentActivity);
			prgDialog.setMessage("Please Wait..");
			prgDialog.setIndeterminate(true);
			prgDialog.setCancelable(false);
			prgDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The page counter goes up before the range check, so it also grows on the final tap,
			// when the full list is shown.
			_currentPage++;

			try {

				// updating list
				int _feedCount = _currentPage * FeedCountPerPage;

				// With 45 photos, page 2 gives _feedCount 40, which fits, so adderList gets items
				// 0 to 39. Page 3 gives 60, which is more than 45, so adderList stays empty.
				if (_feedCount <= arrAlbumPhotos.size()) {
					tmpList = arrAlbumPhotos.subList(_feedCount
							- FeedCountPerPage, _feedCount);
					adderList.addAll(arrAlbumPhotos.subList(0,
							_feedCount - FeedCountPerPage));
					adderList.addAll(tmpList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (prgDialog != null && prgDialog.isShowing())
				prgDialog.dismiss();

			// setAdapter scrolls the grid back to the top, so the first visible position is saved
			// first and restored below.
			currentPosition = MyGridView.getFirstVisiblePosition();

			// An empty adderList means the next page would pass the end, so the whole list is
			// shown and Load More is hidden.
			if (adderList != null && adderList.size() != 0) {
				adapter = new PicasaAlbumPhotosAdapter(thisCurrentActivity,
						adderList);
			} else {
				adapter = new PicasaAlbumPhotosAdapter(thisCurrentActivity,
						arrAlbumPhotos);
				btnLoadMore.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			MyGridView.setAdapter(adapter);
			MyGridView.setSelection(currentPosition + 1);

		}
	}

}
