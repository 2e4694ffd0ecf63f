/*
 * Lists the videos of the RSS feed configured for a tab and opens a player for the video the user
 * taps. onCreate resolves the host context and the feed URL, then starts a background task that
 * runs parseRSSVideoFeeds, after which prepareViews binds the feed's items to the ListView. Parsed
 * feeds are kept in the global _videoRSSFeed map under their feed URL. A cached, non-empty feed is
 * reused unless IsTimeForUpdate reports that an update is due, either because the refresh button
 * set isRefreshing or because of the time elapsed since the static lastUpdated.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.globals.XMLParser;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RSSVideoFeedListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{

	private ListView lvVideos;
	private RSSVideoListAdapter videoAdapter;
	private List<RSSVideoItem> lstRssVideoItems;
	private RSSVideoFeed rssVideoFeed;
	public String _feedURL = "";
	String screenTitle = "";
	private ProgressDialog pDialog;
	private Button btnBack;
	private ImageButton refreshImageView;
	/**
	 * Because it is static, the time of the last successful download is shared by every instance
	 * of this screen and survives recreating it.
	 */
	private static Date lastUpdated = null;
	/**
	 * Threshold in minutes, compared with the elapsed time in IsTimeForUpdate.
	 */
	private static long Interval = 10;
	boolean isRefreshing = false;
	Activity thisCurrentActivity;
	LinearLayout mainLayoutView;
	/**
	 * A pending manual refresh takes priority and is cleared here, so only one parse after a tap
	 * bypasses the cache. With no refresh pending and no recorded download time, the method
	 * returns false.
	 */
	private boolean IsTimeForUpdate(){
		boolean isTimeToUpdate = false;
		if(isRefreshing){
			isTimeToUpdate = isRefreshing;
			isRefreshing = false;
		}
		else{
			if(lastUpdated!=null){
				Date now = new Date();
				long diffInMs = now.getTime() - lastUpdated.getTime();
				int diffInDays = (int) (diffInMs / (1000 * 60 * 60 * 24));
				int diffInHrs = (int) ((diffInMs - (1000 * 60 * 60 * 24 * diffInDays)) / (1000 * 60 * 60));
				int diffInMin = (int) ((diffInMs - (1000 * 60 * 60 * 24 * diffInDays) - (1000 * 60 * 60 * diffInHrs)) / (1000 * 60));
				if(diffInMin > Interval){
					isTimeToUpdate = true;
				}
			}
		}
		return isTimeToUpdate;
	}
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rss_video_list);
		btnBack = (Button)findViewById(R.id.btnBack);
		if(getParent() != null){
			thisCurrentActivity = getParent();
			// Inside the main tab host the back button is hidden.
			if(getParent().getClass().equals(AppMainTabActivity.class)){
				btnBack.setVisibility(View.GONE);
			}
		}else{
			thisCurrentActivity = this;
		}
		
		// For any application type other than tabview, the back button uses the home drawable.
		if(!getResources().getString(R.string.application_type).equals("tabview")){
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}
		initComponents();
		
		new ParseVideoFeeds().execute();
		setActionListeners();
	}
	
	private void initComponents(){
		lvVideos = (ListView)findViewById(R.id.lvRSSVideo);
		mainLayoutView = (LinearLayout)findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
		try{
			// tabIndex arrives as a string extra and indexes Global._appData, whose tab JSON
			// supplies FeedURL and TabScreenTitle. Any failure, such as a missing or non-numeric
			// extra, is swallowed and leaves _feedURL and screenTitle empty.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				if(tabIndex >= 0)
					{
						JSONObject jobj = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
						_feedURL = jobj.getString("FeedURL");
						((TextView)findViewById(R.id.screenTitle)).setText(jobj.getString("TabScreenTitle"));
						screenTitle = jobj.getString("TabScreenTitle");
					}
				}
		}catch(Exception e){}
		
		refreshImageView = (ImageButton)findViewById(R.id.refreshImageView);
	}
	
	/**
	 * Builds a new adapter from whatever rssVideoFeed holds when the task ends. If rssVideoFeed is
	 * still null, the exception is printed and the list keeps its previous adapter.
	 */
	private void prepareViews(){
		try{
			videoAdapter = new RSSVideoListAdapter(thisCurrentActivity, rssVideoFeed.getRssItemList());
			lvVideos.setAdapter(videoAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void setActionListeners(){
		btnBack.setOnClickListener(this);
		lvVideos.setOnItemClickListener(this);
		refreshImageView.setOnClickListener(this);
	}
	
	/**
	 * Passes the tapped position, the feed URL and the screen title to the player. If starting the
	 * player from this context throws, it tries again from the host context with request code 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try{
				Intent rssVideoPlayerIntent=new Intent(this, RSSVideoPlayerActivity.class);
				rssVideoPlayerIntent.putExtra("videoIndex", position);
				rssVideoPlayerIntent.putExtra("feedURL", _feedURL);
				rssVideoPlayerIntent.putExtra("screenTitle", screenTitle);
				startActivity(rssVideoPlayerIntent);
			}
			catch(Exception e){
				Intent rssVideoPlayerIntent=new Intent(thisCurrentActivity, RSSVideoPlayerActivity.class);
				rssVideoPlayerIntent.putExtra("videoIndex", position);
				rssVideoPlayerIntent.putExtra("feedURL", _feedURL);
				rssVideoPlayerIntent.putExtra("screenTitle", screenTitle);
				startActivityForResult(rssVideoPlayerIntent, 1);
			}
	}

	/**
	 * Runs on the AsyncTask's worker thread. It returns early when the cache holds a non-empty
	 * feed and no update is due; otherwise it downloads and parses the feed. Any exception during
	 * fetching or parsing is swallowed, which leaves the cached feed and lastUpdated unchanged.
	 */
	private void parseRSSVideoFeeds() {
		rssVideoFeed = Global.getInstance()._videoRSSFeed.get(_feedURL);
		if (rssVideoFeed!=null && rssVideoFeed.getRssItemList().size()!=0) {
			boolean isTimeToUpdate = IsTimeForUpdate();
			if(!isTimeToUpdate)
				return;
		}
		
		try {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(_feedURL);
			if (xml != null && xml.length() > 0) {
				Document doc = parser.getDomElement(xml);
				if (doc != null) {
					rssVideoFeed = new RSSVideoFeed();
					lstRssVideoItems = new ArrayList<RSSVideoItem>();
					NodeList nl = doc.getElementsByTagName("item");//Gets all the nodes with the name item
					for (int i = 0; i < nl.getLength(); i++) {
						RSSVideoItem rssVideoItem = new RSSVideoItem();
						Element e = (Element) nl.item(i);
						String title = parser.getValue(e, "title");
						rssVideoItem.setVideoTitle(title);
						
						String content = parser.getValue(e, "content");
						// A missing or empty content element falls back to the item's description.
						if(content !=null && content.length()>0){
							rssVideoItem.setVideoContent(content);
						} else {
							content = parser.getValue(e, "description");
							rssVideoItem.setVideoContent(content);
						}
						
						// Per media:group, the first content url, thumbnail url and description
						// are used; a later group overwrites them. A group without content is
						// skipped, and the item is added once.
						NodeList mediaContentNodeList = e.getElementsByTagName("media:group");
						if(mediaContentNodeList != null && mediaContentNodeList.getLength() > 0) {
							for(int j = 0; j < mediaContentNodeList.getLength(); j++) {
								Node mediaContentNodeItem = mediaContentNodeList.item(j);
								Element mediaContentNodeElement = (Element) mediaContentNodeItem;
								NodeList mediaContentList = mediaContentNodeElement.getElementsByTagName("media:content");
								Element mediaContentElement = (Element) mediaContentList.item(0);
								if (mediaContentElement == null)
									continue;
								String mediaContentUrl = mediaContentElement.getAttribute("url");
								rssVideoItem.setVideoMediaContent(mediaContentUrl);
								
								NodeList mediaThumbNailList = mediaContentNodeElement.getElementsByTagName("media:thumbnail");
								Element mediathumbnailElement = (Element) mediaThumbNailList.item(0);
								if (mediathumbnailElement != null) {
									String mediaThumbUrl = mediathumbnailElement.getAttribute("url");
									rssVideoItem.setVideoMediaThumbnail(mediaThumbUrl);
								}
								
								NodeList mediaDescList = mediaContentNodeElement.getElementsByTagName("media:description");
								Element mediaDescElement = (Element) mediaDescList.item(0);
								String mediaDesc = parser.getValue(mediaContentNodeElement, "media:description");
								rssVideoItem.setVideoMediaDesc(mediaDesc);
							
								// RSSVideoItem does not override equals, so contains compares
								// references; it stops the same item from being added once for
								// each group.
								if (!lstRssVideoItems.contains(rssVideoItem))
									lstRssVideoItems.add(rssVideoItem);
							}
						}
						
						else {
							// Without groups, the last non-empty media:content url is kept, and
							// the item is added once. A failing entry is logged and skipped.
							NodeList mediaContentList = e.getElementsByTagName("media:content");
							if(mediaContentList !=null && mediaContentList.getLength()>0){
								for(int k = 0; k<mediaContentList.getLength(); k++){
									try{
										Element mediaContentElement = (Element)mediaContentList.item(k);
										String mediaContentVideoURL = mediaContentElement.getAttribute("url");
										if(mediaContentVideoURL!=null && mediaContentVideoURL.length()>0){
											rssVideoItem.setVideoMediaContent(mediaContentVideoURL);
									 	}
										// Without a media group, the media description is copied
										// from the item's content.
										rssVideoItem.setVideoMediaDesc(rssVideoItem.getVideoContent());	
										if (!lstRssVideoItems.contains(rssVideoItem))
											lstRssVideoItems.add(rssVideoItem);
									}catch(Exception e1){
										Log.e("ERROR LOG", e1.getMessage() + "");
									}
								}
							}
						}
						// The same list is set again on each pass, so after the loop the feed
						// holds every item that had usable media. Items with neither media:group
						// nor media:content are never added.
						rssVideoFeed.setRssItemList(lstRssVideoItems);
					}
					// The cache entry and the timestamp are replaced only after a document has
					// been parsed.
					Global.getInstance()._videoRSSFeed.put(_feedURL, rssVideoFeed);
					lastUpdated = new Date();
				}
			}
		} catch (Exception exception) {
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.refreshImageView:
			// Set before the task starts, so the next IsTimeForUpdate call bypasses the cached
			// feed once.
			isRefreshing = true;
			new ParseVideoFeeds().execute();
			break;
		}
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
	 * The dialog cannot be cancelled, so it blocks input until the parse ends and the list is
	 * rebuilt.
	 */
	private class ParseVideoFeeds extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(thisCurrentActivity);
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			RSSVideoFeedListActivity.this.parseRSSVideoFeeds();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			RSSVideoFeedListActivity.this.prepareViews();
		}

	}
}
