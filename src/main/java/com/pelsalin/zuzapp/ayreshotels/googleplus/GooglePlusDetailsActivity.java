/*
 * Shows a single post from the cached feed of one user, together with that user's name, +1 and
 * follower counts and profile image. onCreate reads the user name, list position and screen title
 * from the launching intent. It then looks up the GooglePlusHelper stored under that name in
 * GooglePlusGlobal.googlePlusMainDictionary, which the list screen fills after each fetch. When
 * the extras are missing or the name has no cached helper, the screen finishes instead of drawing.
 * initializeView must run only after objGooglePlusHelper and position are set, because it indexes
 * the helper's post list directly.
 */
package com.pelsalin.zuzapp.ayreshotels.googleplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

/**
 * The Class GooglePlusDetailsActivity.
 */
public class GooglePlusDetailsActivity extends Activity
{
    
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
    
    /** The google plus user name. */
    public String GooglePlusUserName = "";
    
    /** The position. */
    int position = -1;
    
    /** The _screen title. */
    String _screenTitle="";
    
    /** The obj googleplus helper. */
    GooglePlusHelper objGooglePlusHelper;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.googleplus_detail_layout);
        imageLoader = new ImageLoader(getApplicationContext());
        btnBack = (Button) findViewById(R.googleplus.btnBack);
        // When this screen runs inside a parent activity, the parent becomes the context for the
        // background image and the progress dialog; otherwise this activity is used.
        if(getParent()!=null)
        {
            thisCurrentActivity=getParent();
        }
        else
        {
            thisCurrentActivity=this;
        }
        mainLayoutView=(RelativeLayout) findViewById(R.googleplus.mainLayoutView);
        Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
        pDialog=new ProgressDialog(thisCurrentActivity);
        getIntentData();
        // getIntentData has finished the screen when the extras are missing.
        if(isFinishing())
            return;
        
        if(GooglePlusGlobal.googlePlusMainDictionary.containsKey(GooglePlusUserName))
            objGooglePlusHelper=GooglePlusGlobal.googlePlusMainDictionary.get(GooglePlusUserName);
        else
        {
            // Not fetched in this process (e.g. after a restart), so there is no post to show.
            finish();
            return;
        }
       
        initializeView();
        
    }
    
    /**
	 * Gets the intent data.
	 */
    void getIntentData()
    {
    	// The back listener is set before the extras are checked, so it is in place even when the
    	// screen is about to finish.
    	btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
		Bundle extras=getIntent().getExtras();
        if(extras!=null)
        {
        	if(extras.containsKey("position"))
        		position=extras.getInt("position");
        	if(extras.containsKey("GooglePlusUserName"))
            	GooglePlusUserName = extras.getString("GooglePlusUserName");
        	if(extras.containsKey("screenTitle"))
            	_screenTitle = extras.getString("screenTitle");
           
        }
        // position starts at -1, so a missing position extra, like a missing or empty user name,
        // makes the screen finish; onCreate checks isFinishing right after this call and returns.
        if(position<0 || GooglePlusUserName.length()==0)
        	finish();
    }
    
    /**
	 * Initialize view.
	 */
    public void initializeView()
	{
    	TextView googleplus_user_name=(TextView) findViewById(R.googleplus.googleplus_user_name);
        googleplus_user_name.setText(objGooglePlusHelper.strDisplayName);
        
        TextView header_plus_count=(TextView) findViewById(R.googleplus.header_plus_count);
        header_plus_count.setText(objGooglePlusHelper.strPlusOneCount);
        
        TextView header_follow_count=(TextView) findViewById(R.googleplus.header_follow_count);
        header_follow_count.setText(objGooglePlusHelper.strFollowCount);
        
        ImageView googleplus_userprofile_image=(ImageView)findViewById(R.googleplus.googleplus_userprofile_image);
        imageLoader.DisplayImage(objGooglePlusHelper.strUserProfile, googleplus_userprofile_image);
        
        TextView screenTitle=(TextView) findViewById(R.googleplus.screenTitle);
		screenTitle.setText(_screenTitle);
		
		TextView googleplus_title=(TextView) findViewById(R.googleplus.googleplus_title);
        TextView googleplus_detail=(TextView) findViewById(R.googleplus.googleplus_detail);
        TextView googleplus_feed_time=(TextView) findViewById(R.googleplus.googleplus_feed_time);
        ImageView googleplus_user_profile_image=(ImageView)findViewById(R.googleplus.googleplus_user_profile_image);
		ImageView googleplus_feed_image=(ImageView)findViewById(R.googleplus.googleplus_feed_image);
        
		// position is the list row index minus the header row, and the list screen only passes
		// values below the post count, so this get stays in range for the same cached helper.
		GooglePlusContent objGooglePlusContent=objGooglePlusHelper.arrGooglePlusFeedContent.get(position);
        
        googleplus_title.setText(objGooglePlusContent.strTitle);
        googleplus_detail.setText(objGooglePlusContent.strObjectContent);
        // getCreatedTime turns the UTC timestamp into relative text: a post published 150 minutes
        // ago gives 150 / 60 = 2 hours, shown as "2 hours ago"; an unparseable date is shown as
        // received.
        googleplus_feed_time.setText(GooglePlusGlobal.getCreatedTime(objGooglePlusContent.strPublishedDate));
        imageLoader.DisplayImage(objGooglePlusHelper.strUserProfile, googleplus_user_profile_image);
        
        // If loading the post image throws, the image view is hidden rather than left in the
        // layout empty.
        try {
            imageLoader.DisplayImage(objGooglePlusContent.strImageURL, googleplus_feed_image,false);
        } catch (Exception e) {
            googleplus_feed_image.setVisibility(View.GONE);
        }
        
	}
}
