/*
 * Shows an audio RSS feed as a paged list. A header shows the feed's title, author and cover
 * image, and a footer button reveals more items. On create, the feed URL and screen title are read
 * from the tab data at the index passed in the intent. A background task then either reuses the
 * feed cached in the global map under that URL or downloads and parses the XML again, and fills
 * the list with the first page. The refresh icon forces a fresh download. The footer button grows
 * the list by one page, and tapping a row opens the item detail screen with the item index, feed
 * URL and screen title.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.globals.XMLParser;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RSSAudioFeedListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Feed currently shown; assigned by parseRSSAudioData on the background thread and read by
	 * prepareViews and the paging task afterwards.
	 */
	private RSSAudioFeed rssAudioFeed;
	ArrayList<RSSAudioItem> arrLstRSSItem;

	LinearLayout mainLayoutView;
	private ListView lvAudioFeed;
	private TextView tvAudioAlbumTitle;
	private TextView tvAudioAlbumAuthor;
	private RSSAudioListAdapter audioAdapter;
	private Button btnGetMoreAudio;
	View footer;
	View header;
	private Button btnBack;
	private ProgressDialog pDialog;
	private ImageLoader imageLoader;

	/**
	 * Items per page: the first load shows at most this many, and each press of the footer button
	 * extends the list by this many more.
	 */
	public int FeedCountPerPage = 20;
	public int GetFeedCountPerRequest = 20;
	/**
	 * One-based page counter; the paging task increments it before computing the range, so the
	 * first press builds page 2.
	 */
	int _currentPage = 1;
	int currentPosition = 0;
	public String _feedURL = "";

	/**
	 * Static, so one timestamp is shared by every instance of this screen and every feed URL;
	 * stamped after each successful parse.
	 */
	private static Date lastUpdated = null;
	/**
	 * Minutes a cached feed is reused before IsTimeForUpdate asks for a new download.
	 */
	private static long Interval = 10;
	String screenTitle = "";
	private ImageButton refreshImageView;
	/**
	 * Set by the refresh button and cleared by the next IsTimeForUpdate call that reads it.
	 */
	boolean isRefreshing = false;
	/**
	 * The parent activity when hosted inside another one, otherwise this; used as the context for
	 * the dialog, image loader and adapters.
	 */
	Activity thisCurrentActivity;

	/**
	 * Returns true once after a refresh press and clears the flag. Otherwise it splits the elapsed
	 * time into whole days, hours and leftover minutes, and returns true when the minutes exceed
	 * Interval. For example, 1 h 15 min elapsed gives days 0, hours 1 and min 15, which is over
	 * 10, so an update is due. With no timestamp yet it returns false.
	 */
	private boolean IsTimeForUpdate() {
		boolean bTimeForUpdate = false;
		if (isRefreshing == true) {
			isRefreshing = false;
			return bTimeForUpdate = true;
		} else {
			if (lastUpdated != null) {
				Date today = new Date();
				long diff = today.getTime() - lastUpdated.getTime();

				int days = (int) (diff / (1000 * 60 * 60 * 24));
				int hours = (int) ((diff - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
				int min = (int) (diff - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
				if (min > Interval) {
					bTimeForUpdate = true;
				}

			}
		}

		return bTimeForUpdate;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_audio_list);

		// Check if activity is child (having parent) OR root activity (no parent)
		btnBack = (Button) findViewById(R.id.btnBack);

		// Inside the main tab activity the back button is hidden; any other parent, or none, keeps
		// it.
		if (getParent() != null) {
			thisCurrentActivity = getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class)) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}
		// For application types other than tabview, the back button shows the home drawable
		// instead.
		if (!getResources().getString(R.string.application_type).equals("tabview")) {
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));

		}


		// initComponents must run before the task starts, because it sets _feedURL and creates
		// pDialog, both of which the task uses.
		initComponents();
		new LoadRSSAudioFeedData().execute();
		setActionListeners();
	}

	private void initComponents() {
		this.refreshImageView = findViewById(R.id.refreshImageView);
		mainLayoutView = findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
		lvAudioFeed = findViewById(R.id.lvRssAudio);
		pDialog = new ProgressDialog(thisCurrentActivity);
		imageLoader = new ImageLoader(thisCurrentActivity);

		header = getLayoutInflater().inflate(R.layout.rss_audio_list_header, null);
		footer = getLayoutInflater().inflate(R.layout.rss_audio_list_footer, null);
		// The header occupies list position 0, which is why onItemClick subtracts one from the
		// tapped position.
		lvAudioFeed.addHeaderView(header);
		lvAudioFeed.addFooterView(footer);

		btnGetMoreAudio = footer.findViewById(R.id.btnGetMoreAudio);

		tvAudioAlbumTitle = header.findViewById(R.id.tvAudioAlbumTitle);
		tvAudioAlbumTitle.setTextColor(getResources().getColor(R.color.application_text_color));

		tvAudioAlbumAuthor = header.findViewById(R.id.tvAudioAlbumAuther);

		// tabIndex arrives as a string extra. A parse failure, a missing key or bad tab JSON is
		// swallowed, leaving _feedURL empty.
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));

				if (tabIndex >= 0) {
					JSONObject jsonTabObj = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
					_feedURL = jsonTabObj.getString("FeedURL");
					((TextView) findViewById(R.id.screenTitle)).setText(jsonTabObj.getString("TabScreenTitle"));
					screenTitle = jsonTabObj.getString("TabScreenTitle");
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Runs on the UI thread after parsing and shows only the first page. With 45 items, subList(0,
	 * 20) is shown; with 8 items, all 8 are. If no feed was loaded, the exception is printed and
	 * the list stays empty.
	 */
	private void prepareViews() {
		try {
			
			ImageView imgThumb = header.findViewById(R.id.imgRSSAudioCover);
			audioAdapter = new RSSAudioListAdapter(thisCurrentActivity, rssAudioFeed.getRssItem().subList(0, Math.min(FeedCountPerPage, rssAudioFeed.getRssItem().size())));
			// set adapter
			lvAudioFeed.setAdapter(audioAdapter);
			imageLoader.DisplayImage(rssAudioFeed.getFeedThumbURL(), imgThumb, false, false);
			tvAudioAlbumTitle.setText(rssAudioFeed.getFeedTitle().toString());
			if (rssAudioFeed.getFeedAuthor() != "") {
				tvAudioAlbumAuthor.setVisibility(View.VISIBLE);
				tvAudioAlbumAuthor.setText(rssAudioFeed.getFeedAuthor().toString());
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Shows a non-cancelable progress dialog, parses the feed off the UI thread, then dismisses
	 * the dialog and rebuilds the list from the first page; the refresh button reuses this task.
	 */
	private class LoadRSSAudioFeedData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			parseRSSAudioData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			prepareViews();

		}
	}

	private void setActionListeners() {
		this.lvAudioFeed.setOnItemClickListener(this);
		this.btnBack.setOnClickListener(this);
		this.btnGetMoreAudio.setOnClickListener(this);
		this.refreshImageView.setOnClickListener(this);
	}

	/**
	 * Reuses the cached feed for _feedURL unless it is absent, empty or due for update. Otherwise
	 * it downloads and parses the XML into a new feed, caches it under the URL and stamps
	 * lastUpdated. If the document cannot be built, it returns early, leaving rssAudioFeed as the
	 * cached value or null.
	 */
	private void parseRSSAudioData() {
		rssAudioFeed = Global.getInstance()._audioRSSFeed.get(_feedURL);

		// Because of short-circuit evaluation, IsTimeForUpdate runs only when the cache holds
		// items, so a pending refresh flag is not cleared while the cache is empty.
		if (rssAudioFeed == null || (rssAudioFeed.getRssItem().size() == 0) || this.IsTimeForUpdate()) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(_feedURL); // getting XML from URL
			Document doc = parser.getDomElement(xml); // getting DOM element
			if (doc == null) {
				return;
			}

			rssAudioFeed = new RSSAudioFeed();
			// Each channel supplies the feed's title, description, pubDate and author, with
			// webMaster used as the author when itunes:author is empty.
			NodeList nodes = doc.getElementsByTagName("channel");

			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				String channelTitle = parser.getValue(e, "title");
				rssAudioFeed.setFeedTitle(channelTitle.replace("'", "'"));

				// set desription
				String description = parser.getValue(e, "description");
				rssAudioFeed.setFeedDesc(description);

				// set author from itunes:author; if that is empty, use webMaster
				String _author = parser.getValue(e, "itunes:author");

				if (_author != null && _author.length() > 0) {
					rssAudioFeed.setFeedAuthor(_author);
				} else {
					String _webMaster = parser.getValue(e, "webMaster");
					rssAudioFeed.setFeedAuthor(_webMaster);
				}

				// set pubdate date
				String pubDate = parser.getValue(e, "pubDate");
				rssAudioFeed.setFeedPubDate(pubDate);

				// Cover lookup searches the whole document, not just this channel: first the href
				// of itunes:image elements, then the url child of image elements.
				NodeList imgNode = doc.getElementsByTagName("itunes:image");
				if (imgNode != null && imgNode.getLength() > 0) {
					for (int j = 0; j < imgNode.getLength(); j++) {
						Element thumbElement = (Element) imgNode.item(0);
						String strImage = thumbElement.getAttribute("href");

						if (strImage != "") {
							rssAudioFeed.setFeedThumbURL(strImage);
							break;
						}
					}

					if (rssAudioFeed.getFeedThumbURL() == "") {
						imgNode = doc.getElementsByTagName("image");
						for (int j = 0; j < imgNode.getLength(); j++) {
							Element e1 = (Element) imgNode.item(j);
							String imgUrl = parser.getValue(e1, "url");

							if (imgUrl != "") {
								rssAudioFeed.setFeedThumbURL(imgUrl);
								break;
							}
						}
					}
				} else {
					NodeList imageNodeList = doc.getElementsByTagName("image");

					for (int node = 0; node < imageNodeList.getLength(); node++) {
						Element imageElement = (Element) nodes.item(i);
						String imgTag = parser.getValue(imageElement, "url");
						if (imgTag != null && imgTag.length() > 0) {
							rssAudioFeed.setFeedThumbURL(imgTag);
						}
					}
				}

				// Get Item Details
				NodeList itemNodes = doc.getElementsByTagName("item");
				// Items come from every item element in the document and replace the feed's list
				// wholesale; feedId is the item's position in document order.
				arrLstRSSItem = new ArrayList<RSSAudioItem>();

				for (int k = 0; k < itemNodes.getLength(); k++) {
					RSSAudioItem audioItem = new RSSAudioItem();
					Element item = (Element) itemNodes.item(k);
					audioItem.setFeedId(k);

					// set the title
					String itemTitle = parser.getValue(item, "title");
					audioItem.setTitle(itemTitle);

					// set the description
					String itemDesc = parser.getValue(item, "description");
					audioItem.setItemDesc(itemDesc);

					// set pub date
					String itemPubDate = parser.getValue(item, "pubDate");
					audioItem.setItemPubDate(itemPubDate);

					// get media contents
					String strMediaContentURL = "";

					// The first media:content URL inside media:group, if any, is stored through
					// setMediaURL.
					// The description and thumbnail are taken from the group only when the item
					// lacks them.
					NodeList mediaGroupList = item.getElementsByTagName("media:group");
					if (mediaGroupList != null && mediaGroupList.getLength() > 0) {
						Element mediaElement = (Element) mediaGroupList.item(0);

						// Get the item audio URL
						NodeList mediacontentList = mediaElement.getElementsByTagName("media:content");
						Element mediacontentElement = (Element) mediacontentList.item(0);
						if (mediacontentElement != null) {
							strMediaContentURL = mediacontentElement.getAttribute("url");
							audioItem.setMediaURL(strMediaContentURL);
						}

						try {
							if (audioItem.getItemDesc() == "") {
								strMediaContentURL = parser.getValue(mediaElement, "media:description");
								audioItem.setItemDesc(strMediaContentURL);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						try {
							if (audioItem.getItemThumbImageURL() == "") {
								mediacontentList = mediaElement.getElementsByTagName("media:thumbnail");
								mediacontentElement = (Element) mediacontentList.item(0);
								if (mediacontentElement != null) {
									strMediaContentURL = mediacontentElement.getAttribute("url");
									audioItem.setItemThumbImageURL(strMediaContentURL);
								}
							}
						} catch (Exception ex) {

						}

					}

					// When no media group supplied a URL, the first media:content anywhere under
					// the item is used, since getElementsByTagName searches all descendants.
					if (audioItem.getMediaURL() == "") {
						NodeList mediacontentList = item.getElementsByTagName("media:content");
						Element mediacontentElement = (Element) mediacontentList.item(0);
						if (mediacontentList != null && mediacontentList.getLength() > 0) {
							strMediaContentURL = mediacontentElement.getAttribute("url");
							audioItem.setMediaURL(strMediaContentURL);
						}
					}

					// "itunes:image"
					if (audioItem.getItemThumbImageURL() == "") {
						// If neither the media group nor anything earlier set a thumbnail, the
						// item's own itunes:image href is used.
						NodeList thumbList = item.getElementsByTagName("itunes:image");
						Element thumbElement = (Element) thumbList.item(0);
						if (thumbElement != null) {
							String strAudioThumb = thumbElement.getAttribute("href");
							audioItem.setItemThumbImageURL(strAudioThumb);
						}
					}

					// Set Item Author Name
					String strItemAuthor = parser.getValue(item, "itunes:author");
					// A missing author is stored as an empty string rather than whatever the
					// parser returned.
					if (strItemAuthor != null && strItemAuthor.length() > 0) {
						audioItem.setItemAuthor(strItemAuthor);
					} else {
						audioItem.setItemAuthor("");
					}

					// Set short desc
					String strItemShortDesc = parser.getValue(item, "itunes:subtitle");
					// Without an itunes:subtitle, the short description falls back to the full
					// description chosen above.
					if (strItemShortDesc != null && strItemShortDesc.length() > 0) {
						audioItem.setItemShortDesc(strItemShortDesc);
					} else {
						audioItem.setItemShortDesc(audioItem.getItemDesc());
					}

					// finally add to list
					arrLstRSSItem.add(audioItem);
				}

				// Caching under the URL lets later visits skip the download until IsTimeForUpdate
				// reports the feed is stale.
				rssAudioFeed.setRssItem(arrLstRSSItem);
				Global.getInstance()._audioRSSFeed.put(_feedURL, rssAudioFeed);
				lastUpdated = new Date();
			}
		}

	}


	/**
	 * Opens the detail screen for the clicked item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Position 0 is the header view, so list rows start at 1 and map to adapter index position
		// - 1.
		if(position>0){
			// If starting the detail screen from this activity throws, the same intent is rebuilt
			// with the host context and started for result with request code 1.
			try {
				Intent intent = new Intent(RSSAudioFeedListActivity.this, RSSAudioItemDetailActivity.class);
				intent.putExtra("audioItemIndex", (int) audioAdapter.getItemId(position - 1));
				intent.putExtra("feedURL", _feedURL);
				intent.putExtra("screenTitle", screenTitle);
				startActivity(intent);
			} catch (Exception ex) {
				Intent intent = new Intent(thisCurrentActivity, RSSAudioItemDetailActivity.class);
				intent.putExtra("audioItemIndex", (int) audioAdapter.getItemId(position - 1));
				intent.putExtra("feedURL", _feedURL);
				intent.putExtra("screenTitle", screenTitle);
				startActivityForResult(intent, 1);
			}
		}
		
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.refreshImageView:
			// The flag makes IsTimeForUpdate return true, so a feed that is already cached is
			// downloaded again instead of being reused.
			isRefreshing = true;
			new LoadRSSAudioFeedData().execute();
			break;
		case R.id.btnGetMoreAudio:
			new loadMoreAudioFeeds().execute();
			break;

		default:
			break;
		}
	}

	/**
	 * Advances one page and builds a list of every item up to the end of that page. With 50 items,
	 * page 2 gives _feedCount 40 ≤ 50, so items 0–19 plus 20–39 make 40 rows. Page 3 gives 60 >
	 * 50, so adderList stays empty.
	 */
	private class loadMoreAudioFeeds extends AsyncTask<Void, Void, Void> {
		List<RSSAudioItem> tmpList;
		List<RSSAudioItem> adderList = new ArrayList<>();


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);

			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			_currentPage++;

			try {
				int _feedCount = (_currentPage * FeedCountPerPage);
				if (_feedCount <= rssAudioFeed.getRssItem().size()) {
					tmpList = rssAudioFeed.getRssItem().subList(_feedCount - FeedCountPerPage, _feedCount);
					adderList.addAll(rssAudioFeed.getRssItem().subList(0, _feedCount - FeedCountPerPage));
					adderList.addAll(tmpList);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();

			}

			// Captured before the adapter is replaced, because setAdapter resets scrolling; it is
			// restored one row further down afterwards.
			currentPosition = lvAudioFeed.getFirstVisiblePosition();

			if ((adderList != null) && (adderList.size() != 0)) {
				audioAdapter = new RSSAudioListAdapter(thisCurrentActivity, adderList);
			} else {
				// A final partial page, or any failure, shows the whole feed and hides the button,
				// since no further page exists.
				audioAdapter = new RSSAudioListAdapter(thisCurrentActivity, rssAudioFeed.getRssItem());
				btnGetMoreAudio.setVisibility(View.GONE);
			}

			audioAdapter.notifyDataSetChanged();

			lvAudioFeed.setAdapter(audioAdapter);

			// Setting new scroll position
			lvAudioFeed.setSelectionFromTop(currentPosition + 1, 0);
		}
	}
}
