/*
 * Lists one type of post from a Tumblr blog and opens a detail screen when a post is tapped.
 * onCreate picks the host activity, reads Type and TumblrBlogURL from the intent, then calls
 * initializeView. initializeView reuses a TumblrHelper cached in
 * TumblrGlobal.dicTumblrMainDictionary for that blog URL, or creates one. An AsyncTask loads the
 * posts in the background through that helper, sets the list adapter on the UI thread, and stores
 * the helper back in the global map. Taps use listOfTumblrPosts to pass the post's short URL and a
 * title chosen by type to TumblrPostDetailActivity.
 */
package com.pelsalin.zuzapp.ayreshotels.tumblr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.util.ArrayList;

public class TumblrHomeListActivity extends Activity implements AdapterView.OnItemClickListener {

	Activity thisCurrentActivity;
	public String TumblrBlogURL = "";
	/**
	 * Filled by the background fetch. It stays null if the fetch fails, and onItemClick checks for
	 * that.
	 */
	ArrayList<TumblrPosts> listOfTumblrPosts;
	
	String _screenTitle = "";
	RelativeLayout mainLayoutView;
	View header;

	Button btnBack;

	ProgressDialog pDialog;
	ListView listViewTumblr;

	ImageLoader imageLoader;
	TumblrItemListAdapter adapter;
	TumblrHelper objTumblrHelper;
	
	int currentIndex = 0;
	/**
	 * Used only when the intent has no extras; otherwise it is replaced by the "Type" extra, which
	 * also becomes the screen title.
	 */
	String strType = "Text";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tumblr_home_list_layout);
		imageLoader = new ImageLoader(getApplicationContext());
		btnBack = (Button) findViewById(R.tumblr.btnBack);
		if (getParent() != null) {
			thisCurrentActivity = getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class)) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}

		mainLayoutView = (RelativeLayout) findViewById(R.tumblr.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,mainLayoutView);
		// Built on the host activity's context, like the other dialogs in these screens.
		pDialog = new ProgressDialog(thisCurrentActivity);

		// getIntentData must run first, because initializeView looks up the cached helper by
		// TumblrBlogURL.
		getIntentData();
		initializeView();
	}

	void getIntentData() {
		try {
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				strType = extras.getString("Type");
				TumblrBlogURL = extras.getString("TumblrBlogURL");
				
				_screenTitle = strType;
				TextView screenTitle = (TextView) findViewById(R.tumblr.screenTitle);
				screenTitle.setText(_screenTitle);
				
				// The back handler is attached only when extras are present.
				btnBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
				
			}
		} catch (Exception ae) {
		}
	}

	/**
	 * Sets up the post list and loads the posts of the blog, reusing a cached helper if present
	 */
	public void initializeView() {

		listViewTumblr = (ListView) findViewById(R.tumblr.tumblr_playlist);
		listViewTumblr.setOnItemClickListener(TumblrHomeListActivity.this);
		ImageButton refreshImageView = (ImageButton) findViewById(R.tumblr.refreshImageView);
		refreshImageView.setVisibility(View.GONE);
		
		// The helper is shared through a global map keyed by blog URL, so opening another type of
		// the same blog reuses the lists already fetched.
		if (TumblrGlobal.dicTumblrMainDictionary.containsKey(TumblrBlogURL)) {
			objTumblrHelper = TumblrGlobal.dicTumblrMainDictionary.get(TumblrBlogURL);
		}
		if (objTumblrHelper==null) {
			objTumblrHelper = new TumblrHelper(TumblrBlogURL);
		}
		
		new InitTumblrBlogPostList().execute();

	}
	
	private class InitTumblrBlogPostList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            // Not cancelable, so the list cannot be used before the fetch finishes.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
            	// Runs on the background thread. Exceptions are swallowed here, which leaves
            	// listOfTumblrPosts null, and taps are then ignored.
            	fetchTumblrPosts();
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                if (pDialog != null && pDialog.isShowing())
                	pDialog.dismiss();
                fillDataInLayout(true);
                // Storing the helper after filling means the next screen for this blog finds its
                // per-type cache.
                TumblrGlobal.dicTumblrMainDictionary.put(TumblrBlogURL, objTumblrHelper);
            } catch (Exception e) {
            }
        }
    }
	
	public void fetchTumblrPosts(){
		listOfTumblrPosts = objTumblrHelper.getPostsFromType(strType);
	}
	
	public void fillDataInLayout(boolean calledAfterWebservice) {
		// The adapter gets the helper and the type rather than the fetched list.
		adapter = new TumblrItemListAdapter(thisCurrentActivity,objTumblrHelper, strType);
        listViewTumblr.setAdapter(adapter);
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// A null list or a position past its end does nothing.
		if (listOfTumblrPosts!=null && listOfTumblrPosts.size()>position) {
			TumblrPosts objPost = listOfTumblrPosts.get(position);
			Intent intent = new Intent();
			intent.putExtra("TumblrShortURL", objPost.tmbShortURL);
			
			String strTitle = "";
			// Each type picks the same field the helper filled from the slug when it was empty, so
			// the title is non-empty whenever the post had a slug.
			if (strType.toLowerCase().equals("text")) {
				strTitle = objPost.tmbTextTitle;
			} else if (strType.toLowerCase().equals("photo")) {
				strTitle = objPost.tmbPhotoCaption;
			} else if (strType.toLowerCase().equals("quote")) {
				strTitle = objPost.tmbQuoteSource;
			} else if (strType.toLowerCase().equals("link")) {
				strTitle = objPost.tmbLinkTitle;
			} else if (strType.toLowerCase().equals("audio")) {
				strTitle = objPost.tmbAudioTrackName;
			} else if (strType.toLowerCase().equals("video")) {
				strTitle = objPost.tmbVideoCaption;
			} else if (strType.toLowerCase().equals("chat")) {
				strTitle = objPost.tmbChatTitle;
			} else if (strType.toLowerCase().equals("answer")) {
				strTitle = objPost.tmbAnswerQuestion;
			}
			
			intent.putExtra("ScreenTitle", strTitle);
			intent.setClass(thisCurrentActivity, TumblrPostDetailActivity.class);
			startActivity(intent);
		}
	}
}
