/*
 * Shows a scrolling list of one user's public Google+ posts under a profile header, with a footer
 * button to load more. onCreate takes the user name and title from the tab configuration in
 * Global, then initializeView builds the list and reuses the GooglePlusHelper cached in
 * GooglePlusGlobal.googlePlusMainDictionary or creates a new one. When the helper has no posts,
 * InitGooglePlusContent fetches a page on a background thread, redraws the list and stores the
 * helper in the dictionary, which is where GooglePlusDetailsActivity looks it up. Tapping a post
 * opens that details screen with the user name, title and post index.
 */
package com.pelsalin.zuzapp.ayreshotels.googleplus;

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

/**
 * The Class GooglePlusHomeActivity.
 */
public class GooglePlusHomeActivity extends Activity implements AdapterView.OnItemClickListener{
    
    /** The p dialog. */
    ProgressDialog pDialog;
    
    /** The this current activity. */
    Activity thisCurrentActivity;
    
    /** The main layout view. */
    RelativeLayout mainLayoutView;
    
    /** The btn back. */
    Button btnBack;
    
    /** The image loader. */
    ImageLoader imageLoader;
    
    /** The list google plus feeds. */
    ListView listGooglePlusFeeds;
    
    /** The google plus user name. */
    public String GooglePlusUserName="";
    
    /** The screen title. */
    String _screenTitle="";
    
    /** The header and footer. */
    View header,footer;
    
    /** The obj googleplus helper. */
    GooglePlusHelper objGooglePlusHelper;
    
    /** The adapter. */
    GooglePlusListAdapter adapter;
    
    /** The last selection index. */
    int currentIndex=0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.googleplus_main_layout);
        imageLoader = new ImageLoader(getApplicationContext());
        btnBack = (Button) findViewById(R.googleplus.btnBack);
        if(getParent()!=null)
        {
            thisCurrentActivity=getParent();
            // When the direct parent is AppMainTabActivity the back button is hidden; other
            // parents keep it.
            if(getParent().getClass().equals(AppMainTabActivity.class))
                btnBack.setVisibility(View.GONE);
        }
        else
        {
            thisCurrentActivity=this;
        }
        
        // For any application_type other than "tabview", the back button gets the btn_home
        // drawable.
        if(!getResources().getString(R.string.application_type).equals("tabview"))
        btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
        
        mainLayoutView=(RelativeLayout) findViewById(R.googleplus.mainLayoutView);
        Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
        pDialog=new ProgressDialog(thisCurrentActivity);
        getIntentData();
        initializeView();
        
    }
    
    /**
	 * Gets the intent data.
	 */
    void getIntentData()
    {
        try
        {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // tabIndex arrives as a string extra and selects the entry in Global's app data
                // whose tab JSON holds UserName and TabScreenTitle.
                int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
                
                if (tabIndex >= 0) {
                    // If the tab JSON fails to parse or lacks a key, the JSONException is
                    // swallowed and any field not yet read keeps its empty default.
                    JSONObject tabData=new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
                    
                    GooglePlusUserName=tabData.getString("UserName");
                    _screenTitle=tabData.getString("TabScreenTitle");
                    
                    TextView screenTitle=(TextView) findViewById(R.googleplus.screenTitle);
                    screenTitle.setText(_screenTitle);
                    // The back listener, like the title, is set only when a tab index of zero or
                    // more is supplied.
                    btnBack.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View arg0) {
                            finish();
                        }
                    });
                    
                }
            }
        }
        catch (JSONException e) {
        }
    }
    
    /**
	 * Initialize view.
	 */
    public void initializeView()
    {
        listGooglePlusFeeds=(ListView) findViewById(R.googleplus.googleplus_feed_list);
        header = getLayoutInflater().inflate(R.layout.googleplus_feed_header_layout, null);
        footer = getLayoutInflater().inflate(R.layout.googleplus_feed_footer_layout, null);
        Button btnLoadMore=(Button) footer.findViewById(R.googleplus.btnGetMoreFeeds);
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
              new InitGooglePlusContent().execute();
            }
        });
        // Header and footer are added before fillDataInLayout sets an adapter, as older Android
        // ListView versions require; the header then occupies row 0 and the footer the row after
        // the last post.
        listGooglePlusFeeds .addHeaderView(header);
        listGooglePlusFeeds .addFooterView(footer);
        listGooglePlusFeeds .setOnItemClickListener(this);
        
        ImageButton _refreshButton = (ImageButton) findViewById(R.googleplus.refreshImageView);

        // Refresh starts the same task as load-more; once strPeopleID is known the helper fetches
        // the page after the stored token and appends it, so existing posts are not cleared.
        _refreshButton.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View arg0) {
				new InitGooglePlusContent().execute();
			}
});
        
        // A cached helper keeps its posts across re-creation of this screen; a new one is put into
        // the dictionary only after its first fetch completes.
        if(GooglePlusGlobal.googlePlusMainDictionary.containsKey(GooglePlusUserName))
            objGooglePlusHelper=GooglePlusGlobal.googlePlusMainDictionary.get(GooglePlusUserName);
        if(objGooglePlusHelper == null)
            objGooglePlusHelper=new GooglePlusHelper(GooglePlusUserName);
        
        // Cached posts are drawn without a network call, and currentIndex stays 0 in that case.
        if(objGooglePlusHelper.arrGooglePlusFeedContent.size()==0)
            new InitGooglePlusContent().execute();
        else
        {
            fillDataInLayout(false);
        }
        
    }
    
    /**
	 * InitGooglePlusContent class, The thread which calls google plus api to
	 * fetch new feeds.
	 */
    private class InitGooglePlusContent extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so the user waits for the fetch to end.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
           
            // Any exception from the network work is swallowed so onPostExecute still runs and
            // dismisses the dialog.
            fetchGooglePlusFeeds();
            }
            catch (Exception e) {
            	
        	}
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
        	try {
	            if (pDialog != null && pDialog.isShowing())
	                pDialog.dismiss();
	            fillDataInLayout(true);
	            // Storing the helper here makes it available to GooglePlusDetailsActivity, which
	            // finishes if the name has no entry; putting the same object again on later runs
	            // changes nothing.
	            GooglePlusGlobal.googlePlusMainDictionary.put(GooglePlusUserName, objGooglePlusHelper);
        	} catch (Exception e) {

			}
        }
    }
    
    /**
	 * Fetch google plus feeds.
	 */
    public void fetchGooglePlusFeeds()
    {
        // True means there is no further page, so load-more is hidden. This runs on the task's
        // background thread, so the footer is set on the UI thread.
        final boolean lastPage=objGooglePlusHelper.fetchGooglePlusUserDetails();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(lastPage)
                    footer.setVisibility(View.GONE);
                else
                    footer.setVisibility(View.VISIBLE);
            }
        });
    }
    
    /**
	 * Fill data in layout.
	 * 
	 * @param calledAfterWebservice
	 *            the called after webservice
	 */
    public void fillDataInLayout(boolean calledAfterWebservice)
    {
        // Header fields come from the helper, so before any successful profile fetch they show the
        // user name and the "0" counts set by its constructor.
        TextView googleplus_user_name=(TextView) header.findViewById(R.googleplus.googleplus_user_name);
        googleplus_user_name.setText(objGooglePlusHelper.strDisplayName);
        
        TextView header_plus_count=(TextView) header.findViewById(R.googleplus.header_plus_count);
        header_plus_count.setText(objGooglePlusHelper.strPlusOneCount);
        
        TextView header_follow_count=(TextView) header.findViewById(R.googleplus.header_follow_count);
        header_follow_count.setText(objGooglePlusHelper.strFollowCount);
        
        ImageView googleplus_userprofile_image=(ImageView)header.findViewById(R.googleplus.googleplus_userprofile_image);
        imageLoader.DisplayImage(objGooglePlusHelper.strUserProfile, googleplus_userprofile_image);
        // A new adapter is built on every call rather than updating the old one.
        adapter = new GooglePlusListAdapter(thisCurrentActivity,objGooglePlusHelper);
        listGooglePlusFeeds.setAdapter(adapter);
        if(calledAfterWebservice)
        {
            // Rows count the header, so after 5 posts are loaded onto 20, currentIndex 20 selects
            // post 19, the last of the earlier page, at the top; then currentIndex becomes 25.
            // After the first load it is 0, the header row.
            listGooglePlusFeeds.setSelectionFromTop(currentIndex, 0);
            currentIndex=objGooglePlusHelper.arrGooglePlusFeedContent.size();
        }
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
		long id) {
	// the list header occupies row 0
	position--;
	// The check rejects the header (-1 after the decrement) and the footer: with 20 posts the
	// footer is row 21, giving 20, which is not below the size.
	if(objGooglePlusHelper!=null && position>=0 && objGooglePlusHelper.arrGooglePlusFeedContent.size()>position)
	{
		Intent intent=new Intent();
        intent.putExtra("GooglePlusUserName",GooglePlusUserName);
        intent.putExtra("screenTitle",_screenTitle);
        intent.putExtra("position",position);
        intent.setClass(thisCurrentActivity,GooglePlusDetailsActivity.class);
        // The details screen reads the helper from the dictionary by user name and the post by
        // this index.
        startActivity(intent);
	}
		
	}
}
