/*
 * Lets the user type a comment on one Facebook feed item and posts it through the Graph API.
 * onCreate reads the feedID extra and chooses the context for dialogs, preferences and toasts. It
 * also sends a synthetic tap to the text box. The post button's handler passes the text through
 * facebookAuthentication, which checks for a stored token string in default shared preferences,
 * then through facebookclick to shareFacebookContent. With no stored token, an alert offers to
 * open SettingActivity instead.
 */
package com.pelsalin.zuzapp.ayreshotels.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.AlertMgr;

import facebook4j.Facebook;

public class FacebookFeedComment extends Activity {
    /**
     * The parent activity when this screen is embedded in one, otherwise this activity itself.
     */
    Activity _myActivity;
    ProgressDialog pDialog;
    Button btnPostCommentCancel;
    EditText _commentMessage;
    private Facebook mFacebook;
    private SharedPreferences mPrefs;
    /**
     * Preference key read by facebookAuthentication; any non-null value stored under it counts as
     * being logged in.
     */
    String PREF_KEY_ACCESS_TOKEN_FB="access_token_fb";
    String PREF_ACCESS_EXPIRES_FB="access_expires";
    String message;
    String access_token_fb;
    AlertMgr am;
    CallbackManager callbackManager;
    String strMessage="";
    String _feedID;
    /**
     * Set by facebookAuthentication and read later by openSetting and by the Graph callback to
     * pick their wording, so it must be set before either of them runs.
     */
    boolean isLiked=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        setContentView(R.layout.facebookfeedcomment);
        callbackManager = CallbackManager.Factory.create();
        _commentMessage = (EditText) findViewById(R.id.txtCommentMessage);
        btnPostCommentCancel = (Button) findViewById(R.id.btnPostCommentCancel);
        // Retrieve the feed id passed by the caller
        Bundle extras = getIntent().getExtras();
        // The caller must supply a feedID extra; if the extras Bundle or that key is absent, this
        // line throws NullPointerException.
        _feedID=extras.get("feedID").toString();

        if (getParent() != null) {
            _myActivity = getParent();
        } else {
            _myActivity = this;
        }

        pDialog = new ProgressDialog(_myActivity);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(_myActivity);
        am=new AlertMgr(_myActivity);

        //make keyboard visible
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A DOWN then an UP event at (0,0), sent 200 ms after onCreate, act as a tap that
                // gives the EditText focus.
                _commentMessage.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                _commentMessage.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        },200);
        btnPostCommentCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Cancel closes the screen without posting anything.
                finish();
            }
        });
    }

    public void btnPostCommentClicked(View v){
        // Only non-empty text goes on; any exception from the posting path is caught and dropped,
        // so no message appears in that case.
        if(_commentMessage.getText().length() > 0) {
            try {
                facebookAuthentication(_commentMessage.getText().toString(), false, _feedID);
            }catch(Exception e){

            }
        }else{
            Toast.makeText(_myActivity, "Please enter your comment", Toast.LENGTH_LONG).show();
        }
    }

    //posts the comment or like if a Facebook token is stored, otherwise asks the user to log in
    private void facebookAuthentication(String strCommentContent, boolean islike, String _feedID){

        // The null default means a missing key takes the login-alert branch.
        access_token_fb = mPrefs.getString(PREF_KEY_ACCESS_TOKEN_FB, null);
        isLiked=islike;
        if(access_token_fb != null) {//user is logged in and user's access token has been retrieved
            facebookclick(strCommentContent, islike, _feedID);
        } else {//user is not logged in
            am.showAlert("Facebook", "You are not logged in to Facebook. Please login to continue.", "Login", openSetting, "Cancel", null);
        }
    }

    /**
     * Login handler: opens SettingActivity with a toastmessage extra worded by isLiked, which is
     * always false on this screen because only comments are sent from here.
     */
    private DialogInterface.OnClickListener openSetting = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int id) {
            Intent i = new Intent(_myActivity, SettingActivity.class);
            if(isLiked) {
                i.putExtra("toastmessage", "Now you can like the post.");
            }else{
                i.putExtra("toastmessage", "Now you can post the comment.");
            }
            _myActivity.startActivity(i);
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
     * The feedID argument is the feed item id. A like posts to "<id>/likes" with no parameters,
     * and a comment posts to "<id>/comments" with "message". For example, id "123_456" gives
     * "123_456/comments".
     */
    void shareFacebookContent(String message, boolean isLike, String feedID) {

        // The request uses the SDK's current access token, not the string read from preferences;
        // that string only decided whether execution reached this point.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        String graphPath = "";
        Bundle postParams = new Bundle();
        // A like posts to "<id>/likes" with an empty Bundle; a comment adds the typed text as
        // "message".
        if(isLike){
            graphPath=feedID+"/likes";
        }else{
            graphPath=feedID+"/comments";
            postParams.putString("message", message);
        }
        //Set callback for response
        GraphRequest.Callback callback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                if(response.getError() == null) {
                    // Reads the isLiked field, not the isLike argument, to choose the success
                    // wording.
                    if(isLiked) {
                        strMessage = "You have successfully liked the post.";
                        Toast.makeText(_myActivity, strMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        strMessage = "You have successfully commented on the post.";
                        Toast.makeText(_myActivity, strMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    strMessage = "Facebook: There was an error, Please Try Again";
                    Toast.makeText(_myActivity, strMessage, Toast.LENGTH_SHORT).show();
                }
            }
        };

        GraphRequest request = GraphRequest.newPostRequest(accessToken, graphPath, null, callback);

        // The screen closes at once; the request is still sent asynchronously below, and its
        // callback toasts through _myActivity.
        finish();
        request.setParameters(postParams);
        request.executeAsync();
    }
}
