/*
 * Shows a grid of photos from an RSS photo feed whose URL comes from the app's tab configuration,
 * and opens a slideshow at a tapped photo. onCreate reads the feed URL in initComponents, then
 * starts LoadRSSPhotoFeedData, which parses the feed off the UI thread in parsePhotoFeedData and
 * then, back on the UI thread, binds the grid and header through prepareViews and updateViews.
 * Parsed feeds are cached per URL in Global's _photosRSSFeed map. The static lastUpdated time and
 * the isRefreshing flag decide in IsTimeForUpdate whether that cache is reused or the feed is
 * fetched again. rssItemList is the list that both the header count and MyImageAdapter read.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.pelsalin.zuzapp.ayreshotels.globals.XMLParser;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;
import com.pelsalin.zuzapp.customviews.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RSSPhotoFeedListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button btnBack;

	private ImageLoader newImageLoader;
	DisplayImageOptions options;

	private ExpandableHeightGridView myGridView;

	private TextView tvAlbumTitle;
	private TextView tvPhotoCount;

	private ProgressDialog pDialog;
	private ArrayList<RSSFeed> _arrLstRSSFeed;
	public ArrayList<RSSFeed> lstPhotoRSSFeeds;
	private ArrayList<RssItem> rssItemList;
	/**
	 * Static, so the last fetch time is shared by every instance of this screen and outlives any
	 * one activity; it is set only after a parse stores a list in the cache.
	 */
	private static Date lastUpdated = null;
	/**
	 * Threshold compared against the minutes value computed in IsTimeForUpdate.
	 */
	private static long Interval = 10; // In minutes
	public String _feedURL = "";
	private ImageButton refreshImageView;
	RelativeLayout mainLayoutView;
	Activity thisCurrentActivity;

	/**
	 * Decides whether a cached feed must be fetched again. A pending refresh tap wins: the flag is
	 * consumed and true is returned. Otherwise, with no earlier fetch it returns false; with one,
	 * it splits the elapsed milliseconds into days, hours and leftover minutes and returns true
	 * only when those minutes exceed Interval. Example: 25 minutes since the last fetch gives days
	 * 0, hours 0 and min 25, and 25 > 10 yields true; 8 minutes yields false.
	 */
	private boolean IsTimeForUpdate() {
		boolean bResult = true;

		if (isRefreshing) {
			isRefreshing = false;
		} else {
			if (lastUpdated != null) {
				Date currentDate = new Date();
				long diff = currentDate.getTime() - lastUpdated.getTime();

				int days = (int) (diff / (1000 * 60 * 60 * 24));

				int hours = (int) ((diff - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));

				int min = (int) (diff - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);

				if (min > Interval) {
					bResult = true;
				} else {
					bResult = false;
				}
			} else {
				bResult = false;
			}
		}
		return bResult;
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_photo_feed_detail_listing);

		btnBack = (Button) findViewById(R.id.btnBack);
		// When this screen runs inside a host activity, the parent becomes the context for the
		// dialog, image loader and background. The back button is hidden only when that parent is
		// AppMainTabActivity.
		if (getParent() != null) {
			thisCurrentActivity = getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class)) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}

		// For any application type other than "tabview", the back button gets the home drawable.
		if (!getResources().getString(R.string.application_type).equals("tabview")) {
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}

		// Must run before the task starts, because onPreExecute shows pDialog and
		// parsePhotoFeedData reads _feedURL, and both are set here.
		initComponents();

		new LoadRSSPhotoFeedData().execute();

		setActionListeners();
	}

	private void initComponents() {
		refreshImageView = (ImageButton) findViewById(R.id.refreshImageView);
		mainLayoutView = (RelativeLayout) findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
		// The image loader is a library singleton; it is configured with defaults each time this
		// screen is created.
		if (newImageLoader == null)
			newImageLoader = ImageLoader.getInstance();
		newImageLoader.init(ImageLoaderConfiguration.createDefault(thisCurrentActivity));

		// Empty URIs show the lock drawable and failed loads show a system error icon. Images are
		// cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.b_lock)
				.showImageOnFail(android.R.drawable.stat_notify_error).cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		pDialog = new ProgressDialog(thisCurrentActivity);

		myGridView = (ExpandableHeightGridView) findViewById(R.id.MyGrid);
		myGridView.setExpanded(true);

		tvAlbumTitle = (TextView) findViewById(R.id.tvAlbumTitle);
		tvPhotoCount = (TextView) findViewById(R.id.tvPhotoCount);

		// Starts empty so the grid and the count have a list to read even when prepareViews finds
		// no parsed feed to take items from.
		rssItemList = new ArrayList<RssItem>();

		try {
			String tabIndex = "";
			Bundle extras = getIntent().getExtras();

			// simply know the extras is bundle or not
			if (extras != null) {
				// The tab index arrives as a string. A missing or non-numeric value makes parseInt
				// throw, and the catch below absorbs it, leaving _feedURL empty.
				tabIndex = extras.getString("tabIndex");
				int currentTabIndex = Integer.parseInt(tabIndex);
				if (currentTabIndex >= 0) {
					// The tab's data is a JSON string holding FeedURL and TabScreenTitle; a
					// missing key throws JSONException, which is also caught below.
					JSONObject jsonObject = new JSONObject(Global.getInstance()._appData.get(currentTabIndex)
							.getTabData());
					_feedURL = jsonObject.getString("FeedURL");
					TextView screenTitle = (TextView) findViewById(R.id.screenTitle);
					screenTitle.setText(jsonObject.getString("TabScreenTitle"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the UI thread after parsing. It takes the items of the first feed only, then sets a
	 * new adapter that reads rssItemList directly.
	 */
	private void prepareViews() {
		if (lstPhotoRSSFeeds != null && lstPhotoRSSFeeds.size() > 0)
			rssItemList = lstPhotoRSSFeeds.get(0).getRssItem();
		myGridView.setAdapter(new MyImageAdapter(this));
	}

	/**
	 * Must follow prepareViews, since the photo count is the size of the rssItemList it just set.
	 * Without a parsed feed, a blank RSSFeed is used, so the title shows empty.
	 */
	private void updateViews() {
		RSSFeed rssFeed = new RSSFeed();
		if (lstPhotoRSSFeeds != null) {
			if (lstPhotoRSSFeeds.size() > 0)
				rssFeed = lstPhotoRSSFeeds.get(0);
		}
		tvAlbumTitle.setText(rssFeed.getFeedTitle().toString());
		tvPhotoCount.setText(rssItemList.size() + "");

	}

	private void setActionListeners() {
		btnBack.setOnClickListener(this);
		myGridView.setOnItemClickListener(this);
		refreshImageView.setOnClickListener(this);
	}

	/**
	 * Runs on the background thread. It reuses the cached list for _feedURL unless that list is
	 * missing or empty, or IsTimeForUpdate asks for a fetch. A null download or DOM result leaves
	 * lstPhotoRSSFeeds as the cached value. Each channel fills the same RSSFeed object with its
	 * title, description, date and image URL.
	 */
	private void parsePhotoFeedData() {
		lstPhotoRSSFeeds = Global.getInstance()._photosRSSFeed.get(_feedURL);

		// Check if time for update
		if (lstPhotoRSSFeeds == null || lstPhotoRSSFeeds.size() == 0 || IsTimeForUpdate()) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(_feedURL); // getting XML from URL
			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM element

				if (doc != null) {
					RSSFeed rssFeed = new RSSFeed();
					_arrLstRSSFeed = new ArrayList<RSSFeed>();
					lstPhotoRSSFeeds = new ArrayList<RSSFeed>();

					NodeList nl = doc.getElementsByTagName("channel");
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						String channelTitle = parser.getValue(e, "title");

						rssFeed.setFeedTitle(channelTitle.replace("'", "'"));

						String description = parser.getValue(e, "description");
						rssFeed.setFeedDesc(description);
						String pubDate = parser.getValue(e, "pubDate");
						rssFeed.setFeedPubDate(pubDate);

						// Image and item elements are searched across the whole document, not
						// inside channel e. With several image elements, the last url found is
						// kept.
						NodeList nodelist = doc.getElementsByTagName("image");

						for (int j = 0; j < nodelist.getLength(); j++) {
							Element element1 = (Element) nodelist.item(j);
							String imgUrl = parser.getValue(element1, "url");
							rssFeed.setFeedThumbURL(imgUrl);

							String imageTitle = parser.getValue(element1, "title");
							String link = parser.getValue(element1, "link");
						}

						// looping through all item nodes <item>
						NodeList nodeList1 = doc.getElementsByTagName("item");
						ArrayList<RssItem> arrLstRSSItem = new ArrayList<RssItem>();
						for (int h = 0; h < nodeList1.getLength(); h++) {
							RssItem rssItem = new RssItem();
							Element e1 = (Element) nodeList1.item(h);

							String itemTitle = parser.getValue(e1, "title");
							rssItem.setTitle(itemTitle);
							String itemDesc = parser.getValue(e1, "description");
							rssItem.setItemDesc(itemDesc);

							String itemPubDate = parser.getValue(e1, "pubDate");
							rssItem.setItemPubDate(itemPubDate);

							// Only the first media:content child supplies the photo URL. Items
							// without one are not added, so the grid and count include only items
							// that have media content.
							NodeList list = e1.getElementsByTagName("media:content");

							Element element_media_content = (Element) list.item(0);
							if (element_media_content != null) {
								String strMediaContentURL = element_media_content.getAttribute("url");
								rssItem.setImgURL(strMediaContentURL);
								arrLstRSSItem.add(rssItem);
							}

						}
						rssFeed.setRssItem(arrLstRSSItem);
						_arrLstRSSFeed.add(rssFeed);

						// Replaces the cached entry for this URL with the freshly parsed list. From the
						// second channel on, lstPhotoRSSFeeds is that list already, so it is kept.
						if (lstPhotoRSSFeeds != _arrLstRSSFeed && lstPhotoRSSFeeds.size() > 0)
							lstPhotoRSSFeeds.clear();

						lstPhotoRSSFeeds = _arrLstRSSFeed;
						if (lstPhotoRSSFeeds != null) {
							// Stores the list in the shared cache under the feed URL and stamps
							// lastUpdated, so later visits within the interval skip the download.
							Global.getInstance()._photosRSSFeed.put(_feedURL, lstPhotoRSSFeeds);
							lastUpdated = new Date();
						}

						rssItemList = lstPhotoRSSFeeds.get(0).getRssItem();
					}
				}
			}
		}
	}

	/**
	 * Back closes the screen. Refresh sets isRefreshing so that IsTimeForUpdate forces a new
	 * download within the interval, then reruns the load task.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.refreshImageView:
			isRefreshing = true;
			new LoadRSSPhotoFeedData().execute();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set by the refresh button and cleared by IsTimeForUpdate when it is consulted.
	 */
	boolean isRefreshing = false;

	/**
	 * Shows a non-cancellable progress dialog, parses the feed in doInBackground, then dismisses
	 * the dialog and binds the views in onPostExecute on the UI thread.
	 */
	private class LoadRSSPhotoFeedData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			parsePhotoFeedData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pDialog != null) {
				if (pDialog.isShowing())
					pDialog.dismiss();
			}
			prepareViews();
			updateViews();
		}
	}

	/**
	 * Kept in each grid cell's tag so recycled cells reach their image view without another
	 * lookup.
	 */
	class ViewHolder {
		ImageView imgView;
	}

	/**
	 * Grid adapter over the activity's rssItemList field. getItem and getItemId return fixed
	 * placeholders, so item clicks rely on the position alone.
	 */
	private class MyImageAdapter extends BaseAdapter {
		Context mContext;

		public MyImageAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return rssItemList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates grid_item only for new cells and reuses recycled ones. The image view is tagged
		 * with the item's URL, and the loader fills it while showing the cell's spinner, which is
		 * hidden on completion or failure.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			if (convertView == null) {
				LayoutInflater vInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = vInflater.inflate(R.layout.grid_item, null);
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.imgView = (ImageView) vi.findViewById(R.id.grid_item_image);
				vi.setTag(viewHolder);

			} else {
				ViewHolder holder = (ViewHolder) vi.getTag();
			}

			if (rssItemList.get(position).getImgURL() != null) {

				ViewHolder holder = (ViewHolder) vi.getTag();
				holder.imgView.setTag(rssItemList.get(position).getImgURL());

				final ProgressBar spinner = (ProgressBar) vi.findViewById(R.id.loading);
				newImageLoader.displayImage(rssItemList.get(position).getImgURL(), holder.imgView, options,
						new SimpleImageLoadingListener() {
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
								// Maps the library's failure type to a short toast message.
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

								Toast.makeText(RSSPhotoFeedListActivity.this, message, Toast.LENGTH_SHORT).show();
								spinner.setVisibility(View.GONE);
							}
						});
			}
			return vi;
		}
	}

	/**
	 * Opens the slideshow at the tapped position for this feed URL. If starting it directly
	 * throws, it builds the intent with thisCurrentActivity instead and starts it for a result
	 * with request code 1.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		try {
			Intent i = new Intent(this, RSSSlideShowActivity.class);
			i.putExtra("ImageIndex", position);
			i.putExtra("feedURL", _feedURL);
			startActivity(i);
		} catch (Exception e) {
			Intent i = new Intent(thisCurrentActivity, RSSSlideShowActivity.class);
			i.putExtra("ImageIndex", position);
			i.putExtra("feedURL", _feedURL);
			this.startActivityForResult(i, 1);
		}

	}
}
