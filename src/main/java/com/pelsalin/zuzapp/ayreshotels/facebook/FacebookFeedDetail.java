/*
 * Shows one Facebook feed item built entirely from intent extras and lets the user like it or open
 * the comment screen. onCreate binds the views and fills the page header. It enables or disables
 * the like and comment links from the isCommentable extra. It then starts loadFeedDetailView,
 * whose onPostExecute fills in the item fields behind a progress dialog. A like goes through
 * facebookAuthentication, which requires a stored token string in default shared preferences, then
 * facebookclick and shareFacebookContent, which posts to the Graph API. A comment tap opens
 * FacebookFeedComment with the feedID. Without a stored token, an alert offers to open
 * SettingActivity.
 */
package com.pelsalin.zuzapp.ayreshotels.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.AlertMgr;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

public class FacebookFeedDetail extends Activity {

    TextView _headerName;
    TextView _headerCategory;
    TextView _headerLikesCount;
    ImageView _headerProfileImage;
    ImageView _facebook_image;
    ImageView _user_profile_image;
    ImageView _message_image;
    TextView _screenName;
    TextView _facebook_likes;
    RelativeLayout _likes_comments_container;
    TextView _comments_count;
    TextView _likes_count;
    TextView _feedTime;
    TextView _userName;
    TextView _message;
    TextView _screenTitle;
    ProgressDialog pDialog;
    LinearLayout mainLayoutView;
    AlertMgr am;
    CallbackManager callbackManager;
    Bundle extras;
    /**
     * Context for dialogs, preferences, toasts and intents: the parent activity when this screen
     * is embedded in one, otherwise this activity.
     */
    Activity thisCurrentActivity;
    ImageLoader imageLoader;
    TextView facebook_comment_link;
    String _feedCommentText="";
    String _videoURL;
    String strMessage="";
    private SharedPreferences mPrefs;
    String message;
    String access_token_fb;
    /**
     * Set only when the intent carries a feedID extra; otherwise it stays null, and the like path
     * and comment screen receive null.
     */
    String _feedID;
    String strScreenTitle;
    /**
     * Set by facebookAuthentication and read by openSetting and by the Graph callback to choose
     * their messages.
     */
    boolean isLiked=false;
    /**
     * Defaults to true, so an intent without the isCommentable extra leaves both links enabled.
     */
    boolean isCommentable=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        setContentView(R.layout.facebookfeeddetail);
        callbackManager = CallbackManager.Factory.create();
        imageLoader = new ImageLoader(getApplicationContext());
        if(getParent() != null) {
            thisCurrentActivity = getParent();
        }else{
            thisCurrentActivity = this;
        }
        mainLayoutView = (LinearLayout) findViewById(R.id.mainLayoutView);

        Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

        try {
            // get data via the key
            extras = getIntent().getExtras();
            // Preferences, AlertMgr, the progress dialog and every view field are set only inside
            // this branch; with no extras they stay null.
            if (extras != null) {
                mPrefs = PreferenceManager.getDefaultSharedPreferences(thisCurrentActivity);
                am=new AlertMgr(thisCurrentActivity);
                pDialog = new ProgressDialog(thisCurrentActivity);
                _screenTitle=(TextView)findViewById(R.id.screenTitle);
                _headerName=(TextView)findViewById(R.id.header_facebook_user_name);
                _headerCategory=(TextView)findViewById(R.id.header_facebook_category);
                _headerLikesCount=(TextView)findViewById(R.id.header_likes_count);
                _headerProfileImage=(ImageView)findViewById(R.id.header_facebook_user_profile_image);
                _message=(TextView)findViewById(R.id.facebook_feed_message);
                _userName=(TextView)findViewById(R.id.facebook_user_name);
                _facebook_likes=(TextView)findViewById(R.id.facebook_like_link);
                facebook_comment_link=(TextView)findViewById(R.id.facebook_comment_link);
                _message_image=(ImageView)findViewById(R.id.facebook_message_image);
                _likes_count=(TextView)findViewById(R.id.facebook_likes_count);
                _comments_count=(TextView)findViewById(R.id.facebook_comments_count);
                _feedTime=(TextView)findViewById(R.id.facebook_feed_time);
                _user_profile_image=(ImageView)findViewById(R.id.facebook_user_profile_image);
                _facebook_image=(ImageView)findViewById(R.id.facebook_icon);
                _likes_comments_container=(RelativeLayout)findViewById(R.id.likes_comments_container);

                _screenTitle.setText(extras.getString("screenTitle"));
                _headerName.setText(extras.getString("userName"));
                // "%,d" groups digits for the default locale, so 12345 shows as "12,345" in an
                // English locale; a missing int extra reads as 0.
                _headerLikesCount.setText(String.format("%,d", extras.getInt("userLikesCount")));
                _headerCategory.setText(extras.getString("userCategory"));
                imageLoader.DisplayImage(extras.getString("userProfileImageURL"), _headerProfileImage);
                if(getIntent().hasExtra("feedID")) {
                    _feedID = extras.getString("feedID");
                }

                if(getIntent().hasExtra("isCommentable")){
                    // The flag arrives as a String; any value other than "true", compared ignoring
                    // case, disables both links.
                    if(extras.getString("isCommentable").equalsIgnoreCase("true")) {
                        isCommentable=true;
                    }else{
                        isCommentable=false;
                    }
                }
                if(!isCommentable) {
                    _facebook_likes.setEnabled(false);
                    facebook_comment_link.setEnabled(false);
                }else{
                    _facebook_likes.setEnabled(true);
                    facebook_comment_link.setEnabled(true);
                }
                // All real work of this task runs on the UI thread in onPreExecute and
                // onPostExecute.
                new loadFeedDetailView().execute();
            }
        } catch (Exception exp) {
            // Any exception in the block above, such as a missing view id, ends up here with a
            // toast instead of crashing onCreate.
            Toast.makeText(thisCurrentActivity, "Error, while getting detail", Toast.LENGTH_LONG).show();
        } finally {
            // Wired in finally so the back button works even after an exception or when extras are
            // null.
            ImageButton _backButton = (ImageButton) findViewById(R.id.backImageView);
            _backButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    finish();
                }
            });
        }
        // Without extras the links were never bound, so there is nothing more to wire.
        if (extras == null) {
            return;
        }

        // When user click on facebook Like link button
        _facebook_likes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // A like carries an empty message and islike true, so isLiked becomes true before
                // any alert or callback reads it.
                facebookAuthentication("", true, _feedID);
            }
        });

        // When user click on facebook Comment link button
        facebook_comment_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                        // The first attempt starts from this activity; if it throws, the
                        // parent-or-self context starts the same intent for a result using the
                        // OAuth request code from FacebookListAdapter.
                        Intent intent = new Intent(thisCurrentActivity, FacebookFeedComment.class);
                        intent.putExtra("feedID", _feedID);
                        startActivity(intent);
                }catch(Exception e){
                    try{
                        Intent intent = new Intent(thisCurrentActivity, FacebookFeedComment.class);
                        intent.putExtra("feedID", _feedID);
                        thisCurrentActivity.startActivityForResult(intent, FacebookListAdapter.RequestCode.OAuth.code);
                    }catch(Exception e1){
                        e1.printStackTrace();
                    }
                }
            }
        });

    }

    //posts the comment or like if a Facebook token is stored, otherwise asks the user to log in
    private void facebookAuthentication(String strCommentContent, boolean islike, String _feedID){

        // This literal key matches the comment screen's PREF_KEY_ACCESS_TOKEN_FB value, so both
        // screens share the same login state.
        access_token_fb = mPrefs.getString("access_token_fb", null);
        isLiked=islike;
        if(access_token_fb != null) {//user is logged in and user's access token has been retrieved
            facebookclick(strCommentContent, islike, _feedID);
        } else {//user is not logged in
            am.showAlert("Facebook", "You are not logged in to Facebook. Please login to continue.", "Login", openSetting, "Cancel", null);
        }
    }

    /**
     * Only the like link calls facebookAuthentication on this screen, so isLiked is true here and
     * the like wording is the one sent.
     */
    private DialogInterface.OnClickListener openSetting = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int id) {
            Intent i = new Intent(thisCurrentActivity, SettingActivity.class);
            if(isLiked) {
                i.putExtra("toastmessage", "Now you can like the post.");
            }else{
                i.putExtra("toastmessage", "Now you can post the comment.");
            }
            thisCurrentActivity.startActivity(i);
            dialog.dismiss();
        }
    };


    //shares the comment or like when an access token is available
    void facebookclick(String strCommentMessage, boolean isLike, String feedID) {

        if(access_token_fb != null) {
            shareFacebookContent(strCommentMessage, isLike, feedID);
        }
    }

    /**
     * Background task that calls facebookclick with the values captured in its constructor;
     * onPostExecute adds nothing to the default.
     */
    public class StartFacebook extends AsyncTask<Void, Void, Void> {

        boolean isLike=false;
        String feedID="";
        String strCommentMessage="";

        public StartFacebook(String strCommentMessage, boolean isLiked, String feedID){
            this.feedID=feedID;
            this.isLike=isLiked;
            this.strCommentMessage=strCommentMessage;
        }
        @Override
        protected Void doInBackground(Void... params) {

            facebookclick(strCommentMessage, isLike, feedID);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
        }
    }

    /**
     * Same request layout and toasts as in the comment screen, but this screen stays open.
     */
    void shareFacebookContent(String message, boolean isLike, String feedID) {

        // The SDK's current token signs the request; the stored preference string only gated entry
        // to this method.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        String graphPath = "";
        Bundle postParams = new Bundle();
        if(isLike){
            // For example, feedID "123_456" with a like gives "123_456/likes" and posts an empty
            // Bundle.
            graphPath=feedID+"/likes";
        }else{
            graphPath=feedID+"/comments";
            postParams.putString("message", message);
        }
        //Set callback for response
        GraphRequest.Callback callback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                if(response.getError() == null) {
                    // Reads the isLiked field set by facebookAuthentication, not the isLike
                    // argument.
                    if(isLiked) {
                        strMessage = "You have successfully liked the post.";
                        Toast.makeText(thisCurrentActivity, strMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        strMessage = "You have successfully commented on the post.";
                        Toast.makeText(thisCurrentActivity, strMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    strMessage = "Facebook: There was an error, Please Try Again";
                    Toast.makeText(thisCurrentActivity, strMessage, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The factory receives null parameters; the next line replaces them with postParams.
        GraphRequest request = GraphRequest.newPostRequest(accessToken, graphPath, null, callback);
        request.setParameters(postParams);
        request.executeAsync();
    }

    /**
     * Shows a blocking progress dialog, does nothing in the background, then binds the feed item
     * from extras and dismisses the dialog.
     */
    private class loadFeedDetailView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            // Non-cancelable, so the dialog stays until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                // Unlike the header count, the like and comment counts are read as Strings and
                // shown unformatted.
                _message.setText(extras.getString("feedMessage"));
                _userName.setText(extras.getString("feedUserName"));
                imageLoader.DisplayImage(extras.getString("feedPicture"), _message_image, false);
                _likes_count.setText(extras.getString("feedLikesCount"));
                _comments_count.setText(extras.getString("feedCommentsCount"));
                _feedTime.setText(extras.getString("feedTime"));
                imageLoader.DisplayImage(extras.getString("feedUserProfileImageURL"), _user_profile_image);
                _facebook_image.setVisibility(View.INVISIBLE);
                strScreenTitle=extras.getString("screenTitle");
                // Only a non-null, non-empty videoURL makes the picture clickable; a tap then
                // opens FacebookVideoPlayerActivity with the URL and the screen title.
                if(extras.getString("videoURL")!=null && extras.getString("videoURL").length()>0) {
                    _videoURL = extras.getString("videoURL");

                    _message_image.setClickable(true);
                    _message_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent newIntent = new Intent(thisCurrentActivity, FacebookVideoPlayerActivity.class);
                            Bundle myBundle = new Bundle();
                            myBundle.putString("videoURL", _videoURL);
                            myBundle.putString("screenTitle", strScreenTitle);
                            newIntent.putExtras(myBundle);
                            startActivity(newIntent);
                        }
                    });
                }
                // INVISIBLE hides the counts container but keeps its layout space, as with the
                // Facebook icon above.
                _likes_comments_container.setVisibility(View.INVISIBLE);
            } catch(Exception exp) {
            }
            // Reached whether or not binding threw, so the dialog is always dismissed once the
            // view has been filled.
            pDialog.dismiss();
        }
    }

}
