/*
 * Builds the first screen of the Tumblr section. onCreate reads the blog URL and title from the
 * tab's JSON configuration, then initializeView either takes a cached TumblrHelper from
 * TumblrGlobal or creates one. A background task runs fetchTumblrPosts behind a modal dialog, then
 * fills the blog header and lists the eight post type names. Tapping a type opens
 * TumblrHomeListActivity with that type and the blog URL. The refresh button repeats the load with
 * a fresh helper, and every completed load stores the helper back in the shared cache under the
 * blog URL.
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
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Purpose: Tumblr Home List
 *
 */
public class TumblrTypeListActivity extends Activity implements AdapterView.OnItemClickListener
{
    public String TumblrBlogURL;
    TumblrTypeListAdapter	adapter;
    ArrayList<TumblrPosts>	listOfTumblrPosts;
    Activity				thisCurrentActivity;
    ListView				listViewTumblr;
    Button					btnBack;
    int						currentIndex=0;
    ImageLoader				imageLoader;
    TumblrHelper			objTumblrHelper;
    ProgressDialog			pDialog;
    View					header;
    RelativeLayout			mainLayoutView;
    String					_screenTitle;
    /**
     * Empty defaults mean that, without usable intent data, the cache lookup and the helper both
     * use "" as the blog URL.
     */
    public TumblrTypeListActivity()
    {
        TumblrBlogURL		= "";
        _screenTitle        = "";
    }
    
    /**
     * The order of this list sets both the row order and the type passed by onItemClick. The names
     * are capitalized here, and TumblrItemListAdapter lowercases them.
     */
    List<String> listOfTypes = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tumblr_home_type_list_layout);
        imageLoader				= new ImageLoader(getApplicationContext());
        btnBack					= (Button) findViewById(R.tumblr.btnBack);
        
        if(getParent()!=null)
        {
            thisCurrentActivity = getParent();
            
            // Inside the main tab host this screen is a tab root, so the back button is hidden.
            if(getParent().getClass().equals(AppMainTabActivity.class))
            {
                //Hide Back Button
                btnBack.setVisibility(View.GONE);
            }
        }            
        else
            thisCurrentActivity = this;

        if(!getResources().getString(R.string.application_type).equals("tabview"))
        {
            // Outside the tab layout the same button uses the home icon, but it still finishes
            // this activity.
            btnBack.setBackgroundDrawable(getResources().getDrawable((R.drawable.btn_home)));
        }

        //Set Background Image
        mainLayoutView			= (RelativeLayout)findViewById(R.tumblr.mainLayoutView);
        Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
        
        // Created before initializeView because the background task's onPreExecute shows this
        // dialog.
        pDialog=new ProgressDialog(thisCurrentActivity);
        
        // getIntentData must run first, because initializeView uses TumblrBlogURL as the cache key
        // and helper URL.
        getIntentData();
        initializeView();
    }
    
    void getIntentData()
    {
        try
        {
            Bundle extras = getIntent().getExtras(); 
            if(extras !=null)
            {
                // tabIndex arrives as a string extra. A negative value skips all setup, leaving
                // the URL empty and the back button with no listener.
                int tabIndex=Integer.parseInt(extras.getString("tabIndex"));
                if(tabIndex>=0)
                {
                    // The tab's data is a JSON string that must contain "BlogURL" and
                    // "TabScreenTitle". A missing key throws JSONException, which is caught and
                    // ignored below.
                    JSONObject objIns=new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
                    TumblrBlogURL           = objIns.getString("BlogURL");
                    _screenTitle            = objIns.getString("TabScreenTitle");
                    
                    //Set Screen Title
                    TextView _screenTitleTextView = (TextView)findViewById(R.tumblr.screenTitle);
                    _screenTitleTextView.setText(_screenTitle);
                    
                    btnBack.setOnClickListener(new View.OnClickListener() 
                    {
                        @Override
                        public void onClick(View arg0) 
                        {
                            finish();
                        }
                    });
                }
            }   
        }
        catch(JSONException ex)
        {
            
        }
    }
    
    public void initializeView()
    {
        listOfTypes.add("Text");
        listOfTypes.add("Photo");
        listOfTypes.add("Quote");
        listOfTypes.add("Link");
        listOfTypes.add("Audio");
        listOfTypes.add("Video");
        listOfTypes.add("Chat");
        listOfTypes.add("Answer");
        
        listViewTumblr = (ListView)findViewById(R.tumblr.tumblr_playlist);
        listViewTumblr.setOnItemClickListener(this);
        
        //Refresh button reloads the blog posts
        final ImageButton _refreshButton = (ImageButton)findViewById(R.tumblr.refreshImageView);
        _refreshButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) 
            {
                // Refresh discards the cached helper in favour of a new one, and onPostExecute
                // then replaces the cache entry with it.
                objTumblrHelper = new TumblrHelper(TumblrBlogURL);
                InitTumblrBlogPostList objRetrieveData=new InitTumblrBlogPostList();
                objRetrieveData.execute();
            }
        });
        
        // A helper cached by an earlier visit for the same URL is reused, but the load task below
        // still runs on it.
        if(TumblrGlobal.dicTumblrMainDictionary.containsKey(TumblrBlogURL))
        {
            objTumblrHelper = TumblrGlobal.dicTumblrMainDictionary.get(TumblrBlogURL);
        }
        
        if(objTumblrHelper == null) 
        {
            objTumblrHelper = new TumblrHelper(TumblrBlogURL);
        }
        
        InitTumblrBlogPostList objRetrieveData=new InitTumblrBlogPostList();
        objRetrieveData.execute();
    }
    
    public void fetchTumblrPosts()
    {
        // Runs on the background thread and always asks for the first type, "Text". The result is
        // kept in listOfTumblrPosts.
        String strType = listOfTypes.get(0);
        listOfTumblrPosts = objTumblrHelper.getPostsFromType(strType);
        
    }
    /**
     * Fills the header from the helper's blog title and description, then sets a new adapter over
     * the fixed type names. This must run on the UI thread, as onPostExecute does.
     */
    public void fillDataInLayout(boolean calledAfterWebservice)
    {
        TextView txtTitle=(TextView)findViewById(R.tumblr.txtTitle);
        txtTitle.setText(objTumblrHelper.strBlogTitle);
        
        TextView txtDescription=(TextView)findViewById(R.tumblr.txtDescription);
        txtDescription.setText(objTumblrHelper.strBlogDescription);
        
        adapter=new TumblrTypeListAdapter(thisCurrentActivity,listOfTypes);
        listViewTumblr.setAdapter(adapter);
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) 
    {
        // Guards against a position outside the type list before reading from it.
        if(listOfTypes != null && listOfTypes.size()> position)
        {
            String strType = listOfTypes.get(position);
            
            Intent intent = new Intent();              
            // TumblrHomeListActivity receives the display-cased type name along with the blog URL.
            intent.putExtra("Type",strType);
            intent.putExtra("TumblrBlogURL", TumblrBlogURL);
            intent.setClass(thisCurrentActivity, TumblrHomeListActivity.class);
            startActivity(intent);
        }
    }
    
    private class InitTumblrBlogPostList extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        
        @Override
        protected Void doInBackground(Void... nothing)
        {
            try 
            {
                // Failures are swallowed, so onPostExecute still runs and shows whatever the
                // helper holds.
                fetchTumblrPosts();
            } 
            catch (Exception e) 
            {
                
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void nothing)
        {
            try
            {
                if(pDialog != null && pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
                fillDataInLayout(true);
                
                // Cached after the layout is filled. If fillDataInLayout throws, the catch below
                // skips this step and nothing is cached.
                TumblrGlobal.dicTumblrMainDictionary.put(TumblrBlogURL,objTumblrHelper);
            }
            catch(Exception e)
            {
                
            }
        }
    }
}
