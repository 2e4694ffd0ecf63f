/*
 * Lists the items of one news feed, whose URL and screen title come from the JSON data of a tab in
 * the app's configuration. onCreate sets up the back button, the background and a progress dialog,
 * reads the tab data, and then runs initializeView. initializeView adds a header and either shows
 * the feed already cached in RSSNewsFeedGlobal or starts InitRSSNewsFeedContent to download and
 * parse it. That task fetches on a background thread, then on the UI thread caches the result and
 * calls fillDataInLayout. fillDataInLayout puts the feed title and image in the header and sets an
 * RSSNewsListAdapter, and tapping a row opens RSSNewsDetailActivity with the feed URL and item
 * position.
 */
package com.pelsalin.zuzapp.ayreshotels.rssnewsfeed;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RSSNewsFeedListActivity extends Activity implements AdapterView.OnItemClickListener{

	Button btnBack;
	public String RSSFeedURL = "";
	String _screenTitle = "";
	RssNewsFeed objRSSNewsFeed;
	ListView listRSSNewsFeeds;
	RelativeLayout mainLayoutView; 
	int currentIndex = 0;
	View header;
	View footer;
	Activity thisCurrentActivity;
	ImageLoader imageLoader;
    ProgressDialog pDialog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rssnews_feed_homelist_layout);
		imageLoader = new ImageLoader(getApplicationContext());

		btnBack = (Button) findViewById(R.rssnews.btnBack);
		if (getParent() != null) {
			thisCurrentActivity = this.getParent();
			// Inside AppMainTabActivity the back button is hidden. Under any other parent, or with
			// no parent, it stays visible.
			if (getParent().getClass().equals(AppMainTabActivity.class)) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}
		
		// For any application type other than tabview, the back button uses the home drawable.
		if (!getResources().getString(R.string.application_type).equals("tabview")) {
			btnBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_home));
		}
		
		this.mainLayoutView = (RelativeLayout) findViewById(R.rssnews.mainLayoutView); 
		Utils.getTransparantBackgroundImage(thisCurrentActivity, this.mainLayoutView);
		this.pDialog = new ProgressDialog(thisCurrentActivity);
		this.getIntentData();
		this.initializeView();
	}
	
	void getIntentData() {
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// tabIndex arrives as a string extra and is parsed with Integer.parseInt. Only
				// JSONException is caught here.
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				if (tabIndex >= 0) {
					// If FeedURL is missing, getString throws before anything is assigned.
					// RSSFeedURL then keeps its initial value, and the title and back listener are
					// not set.
					JSONObject jsonObj = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
					this.RSSFeedURL = jsonObj.getString("FeedURL");
					this._screenTitle = jsonObj.getString("TabScreenTitle");
					
					TextView tvScreenTitle = (TextView) findViewById(R.rssnews.screenTitle);
					tvScreenTitle.setText(_screenTitle);
					
					
					btnBack.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
				}
			}
		} catch (JSONException e) {
		}
	}

	public void initializeView() {
		listRSSNewsFeeds = (ListView) findViewById(R.rssnews.rssnews_feed_list);
		
		header = getLayoutInflater().inflate(R.layout.rssnews_feed_header_layout, null);
		footer = getLayoutInflater().inflate(R.layout.rssnews_feed_footer_layout, null);
		Button btnLoadMore = (Button) footer.findViewById(R.rssnews.btnGetMoreFeeds);
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		// The header is added before fillDataInLayout sets the adapter, and it later carries the
		// feed title and image.
		listRSSNewsFeeds.addHeaderView(header);
		
		listRSSNewsFeeds.setOnItemClickListener(this);
		
		ImageButton _refreshButton = (ImageButton) findViewById(R.rssnews.refreshImageView);
		_refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Refresh always downloads again and replaces the cached entry, even when one
				// exists.
				new InitRSSNewsFeedContent().execute();
			}
		});
		
		objRSSNewsFeed = RSSNewsFeedGlobal.rssNewFeedMainDictionary.get(RSSFeedURL);
		
		// A feed cached under this URL by an earlier visit is shown with no network call.
		if(objRSSNewsFeed == null){
			new InitRSSNewsFeedContent().execute();
		} else {
			this.fillDataInLayout();
		}
	}
	
	private class InitRSSNewsFeedContent extends AsyncTask<Void, Void, Void> {

		@Override
        protected void onPreExecute()
        {
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

		@Override
        protected Void doInBackground(Void... arg0)
        {
			try {
				// Runs off the UI thread. A failed or empty download leaves objRSSNewsFeed
				// unchanged: a failed refresh keeps the earlier feed, and a failed first load
				// keeps null.
				String rssXml = RSSNewsFeedGlobal.HTTPSGetForNoneJSON(RSSFeedURL);
				if(rssXml != null && rssXml.length()>0){
					objRSSNewsFeed = RssNewsReader.read(rssXml);
				}
			} catch (Exception e) {
			}
			return null;
        }
		
		@Override
        protected void onPostExecute(Void result)
        {
            try {
            	if(pDialog!=null && pDialog.isShowing())
    				pDialog.dismiss();
            	// Whatever the background step produced is cached under the URL, even null. A
            	// stored null makes the next visit download again, because get returns null for
            	// it.
            	RSSNewsFeedGlobal.rssNewFeedMainDictionary.put(RSSFeedURL, objRSSNewsFeed);
            	fillDataInLayout();           
			} catch (Exception e) {
			}
        }
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// The list has a header view at index 0
		position = position - 1;
		// Example: a tap on the first item arrives as 1 and becomes 0. A tap on the header becomes
		// -1, which passes this check, and the detail screen then closes because the position is
		// negative.
		if(objRSSNewsFeed != null && objRSSNewsFeed.getRssItems().size() > position){
			Intent intent = new Intent();
			intent.putExtra("RSSFeedURL", this.RSSFeedURL);
			intent.putExtra("position", position);
			intent.setClass(thisCurrentActivity, RSSNewsDetailActivity.class);
			startActivity(intent);
		}
	}
	
	public void fillDataInLayout() {
		TextView rssnew_user_name = (TextView) header.findViewById(R.rssnews.rssnew_user_name);
		rssnew_user_name.setText(objRSSNewsFeed.getTitle());
		
		ImageView rssnews_userprofile_image = (ImageView) header.findViewById(R.rssnews.rssnews_userprofile_image);
		imageLoader.DisplayImage(objRSSNewsFeed.getUrl(), rssnews_userprofile_image);
		
		// A new adapter is built on every fill, so a refresh replaces the whole list.
		RSSNewsListAdapter adapter = new RSSNewsListAdapter(thisCurrentActivity, objRSSNewsFeed);
		listRSSNewsFeeds.setAdapter(adapter);
	}
}
