/*
 * Shows the title and HTML description of one news item from the feed cache in RSSNewsFeedGlobal.
 * onCreate reads the feed URL and item position from the intent and looks up that feed's item at
 * the position. Only after that does initializeView fill the views, and the back button closes the
 * screen.
 */
package com.pelsalin.zuzapp.ayreshotels.rssnewsfeed;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

public class RSSNewsDetailActivity extends Activity{

	Button btnBack;
	RelativeLayout mainLayoutView;
	public String RSSFeedURL = "";
	String _screenTitle = "";
	RssNewsItem objRSSNewsItem;
	Activity thisCurrentActivity;
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rssnews_feed_detail_layout);

		btnBack = (Button) findViewById(R.rssnews.btnBack);
		if (getParent() != null) {
			thisCurrentActivity = this.getParent();
		} else {
			thisCurrentActivity = this;
		}

		this.mainLayoutView = (RelativeLayout) findViewById(R.rssnews.mainLayoutView); 
		Utils.getTransparantBackgroundImage(thisCurrentActivity, this.mainLayoutView);
		this.getIntentData();

		// finish() in getIntentData does not end onCreate, so a screen that is finishing, or an
		// unknown or empty feed URL, ends here.
		if(!isFinishing() && RSSNewsFeedGlobal.rssNewFeedMainDictionary.containsKey(RSSFeedURL)){
			// The position must be below the cached feed's item count, or get throws.
			objRSSNewsItem = RSSNewsFeedGlobal.rssNewFeedMainDictionary.get(RSSFeedURL).getRssItems().get(position);
		} else {
			finish();
			return;
		}
		this.initializeView();
	}

	/**
	 * Missing extras keep position 0 and the initial URL. A negative position or zero-length URL
	 * calls finish, and any exception raised while reading is swallowed.
	 */
	void getIntentData() {
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if(extras.containsKey("position")) {
					this.position = extras.getInt("position");
				}
				if(extras.containsKey("RSSFeedURL")) {
					this.RSSFeedURL = extras.getString("RSSFeedURL");
				}
			}
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			
			if(position < 0 || RSSFeedURL.length() == 0) {
				finish();
			}
		} catch (Exception e) {
		}
	}

	public void initializeView() {
		TextView txtTitle = (TextView) findViewById(R.rssnews.txtTitle);
		txtTitle.setText(objRSSNewsItem.getTitle());
		
		// The screen header shows the item's own title, not the feed's title.
		TextView screenTitle = (TextView) findViewById(R.rssnews.screenTitle);
		screenTitle.setText(objRSSNewsItem.getTitle());
		
		TextView txtDescription = (TextView) findViewById(R.rssnews.txtDescription);
		// Html.fromHtml turns the description's markup into styled text for a plain TextView.
		txtDescription.setText(Html.fromHtml(objRSSNewsItem.getDescription()));
	}
}
