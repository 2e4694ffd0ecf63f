/*
 * Binds a list of feed entries, each a string map, to row views and lets the user like a post or
 * open its comment screen. getView fills one row from keys such as name, message, created_time and
 * the two counts, and wires two buttons. A like goes through facebookAuthentication, which checks
 * for a saved token in default preferences, then facebookclick, which needs a current SDK access
 * token, then shareFacebookContent, which posts a Graph request and toasts the outcome. The
 * isLiked field is shared state: it is set before the request and read later by the completion
 * callback and by the login dialog listener.
 */
package com.pelsalin.zuzapp.ayreshotels.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;

public class FacebookListAdapter extends BaseAdapter {
    public Activity activity;
    /**
     * Static, so every adapter instance shares it; each constructor call replaces it with an
     * inflater from the newest activity.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Messages longer than this are cut to this many characters plus "..."; see getView.
     */
    private int NoOfCharactersToBeDisplayInMessage = 120;

    private ProgressDialog pDialog;

    View vi;
    private SharedPreferences mPrefs;

    String access_token_fb;
    String PREF_KEY_ACCESS_TOKEN_FB = "access_token_fb";
    String PREF_ACCESS_EXPIRES_FB = "access_expires";
    String strMessage = "";
    /**
     * Set by facebookAuthentication before any request; read by openSetting to choose its toast
     * text and by the Graph callback to choose its success text.
     */
    boolean isLiked = false;
    String message;


    AlertMgr am;

    CallbackManager callbackManager;

    /**
     * Runs as the Login button of the not-logged-in alert; opens SettingActivity with a
     * toastmessage extra whose wording depends on isLiked.
     */
    private DialogInterface.OnClickListener openSetting = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            Intent i = new Intent(activity, SettingActivity.class);
            if (isLiked) {
                i.putExtra("toastmessage", "Now you can like the post.");
            } else {
                i.putExtra("toastmessage", "Now you can comment on the post.");
            }

            activity.startActivity(i);
            dialog.dismiss();
        }
    };

    public FacebookListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;

        // The SDK is initialized before the callback manager is created from it.
        FacebookSdk.sdkInitialize(a);
        callbackManager = CallbackManager.Factory.create();

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
        mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        am = new AlertMgr(activity);

    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        vi = convertView;

        // Every call inflates a fresh row, so each view state set below starts from the layout
        // defaults.
        vi = inflater.inflate(R.layout.facebook_feed_list_row, null);


        final TextView _userName = (TextView) vi.findViewById(R.id.facebook_user_name);
        final TextView _message = (TextView) vi.findViewById(R.id.facebook_feed_message);
        final TextView _feedTime = (TextView) vi.findViewById(R.id.facebook_feed_time);

        final ImageView _user_profile_image = (ImageView) vi.findViewById(R.id.facebook_user_profile_image);
        final ImageView _message_image = (ImageView) vi.findViewById(R.id.facebook_message_image);

        final TextView _likes_count = (TextView) vi.findViewById(R.id.facebook_likes_count);
        final TextView _comments_count = (TextView) vi.findViewById(R.id.facebook_comments_count);

        HashMap<String, String> _feed = data.get(position);


        _userName.setText(_feed.get("name"));

        _userName.setTextColor(activity.getResources().getColor(R.color.application_text_color));

        // Example: a 150-character message shows its first 120 characters plus "...", 123 in all;
        // a message of exactly 120 characters, or an empty or null one, takes the else branch and
        // is set as is.
        if (_feed.get("message") != null && !_feed.get("message").equals("")
                && _feed.get("message").length() > NoOfCharactersToBeDisplayInMessage) {
            _message.setText(_feed.get("message").substring(0, NoOfCharactersToBeDisplayInMessage)
                    + "...");
        } else {
            _message.setText(_feed.get("message"));
        }

        _feedTime.setText(_feed.get("created_time"));
        _likes_count.setText(_feed.get("likes_count"));
        _comments_count.setText(_feed.get("comments_count"));

        imageLoader.DisplayImage(_feed.get("picture_url"), _user_profile_image);

        try {

            // If loading the post picture throws, the image view is made visible and the row is
            // still built.
            imageLoader.DisplayImage(_feed.get("picture"), _message_image, false);

        } catch (Exception e) {
            _message_image.setVisibility(View.VISIBLE);
        }

        final TextView likeButton = (TextView) vi.findViewById(R.id.facebook_like_link);
        final TextView commentButton = (TextView) vi.findViewById(R.id.facebook_comment_link);

        final String _feedID = _feed.get("feedid");

        // The field is replaced on every getView, so a comment click uses the dialog created for
        // the most recently bound row.
        pDialog = new ProgressDialog(activity);

        boolean isCommentable = true;

        // Only a story value of "false", in any letter case, disables both buttons; a missing or
        // other value leaves them enabled.
        if (_feed.get("story") != null && _feed.get("story").equalsIgnoreCase("false")) {
            isCommentable = false;
        }

        likeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    // Clears the shared toast text and marks the action as a like before the login
                    // check, so a later alert or callback reports a like.
                    strMessage = "";

                    isLiked = true;
                    facebookAuthentication("", true, _feedID);

                } catch (Exception e) {

                }
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows a non-cancelable progress dialog while the comment screen is started; the
                // finally block dismisses it whether or not the start succeeds.
                try {
                    if (pDialog == null) {
                        pDialog = new ProgressDialog(activity);
                    }
                    pDialog.setMessage("Loading Data..");
                    pDialog.setCancelable(false);
                    pDialog.show();

                    Intent intent = new Intent(activity, FacebookFeedComment.class);
                    intent.putExtra("feedID", _feedID);
                    activity.startActivity(intent);

                } catch (Exception e) {

                    // Fallback when the first start throws: starts the same screen for a result,
                    // with request code OAuth (101).
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        Intent in = new Intent(activity, FacebookFeedComment.class);
                        in.putExtra("feedID", _feedID);
                        activity.startActivityForResult(in, RequestCode.OAuth.code);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } finally {

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        });

        if (!isCommentable) {
            likeButton.setEnabled(false);
            commentButton.setEnabled(false);
        } else {
            likeButton.setEnabled(true);
            commentButton.setEnabled(true);
        }

        LinearLayout innerLayout = (LinearLayout) vi.findViewById(R.id.innerLayout);
        // Chooses the card corner shape by position: a lone row is fully rounded, the first of
        // several gets top corners, the last gets bottom corners, and middle rows none. The
        // divider view is hidden in every case.
        if (position == 0) {

            if (data.size() == 1) {

                LinearLayout innerLineView = (LinearLayout) vi.findViewById(R.id.innerLineView);
                innerLineView.setVisibility(View.GONE);
                innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);

            } else {

                LinearLayout innerLineView = (LinearLayout) vi.findViewById(R.id.innerLineView);
                innerLineView.setVisibility(View.GONE);
                innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);

            }

        } else if (position == data.size() - 1) {

            LinearLayout innerLineView = (LinearLayout) vi.findViewById(R.id.innerLineView);
            innerLineView.setVisibility(View.GONE);
            innerLayout.setBackgroundResource(R.drawable.bottom_rounded_corner);

        } else {

            LinearLayout innerLineView = (LinearLayout) vi.findViewById(R.id.innerLineView);
            innerLineView.setVisibility(View.GONE);
            innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);

        }

        return vi;
    }

    /**
     * Only the presence of the saved token string is checked; its value is not used further. With
     * a token it calls facebookclick, otherwise it shows a login alert whose Login button runs
     * openSetting.
     */
    private void facebookAuthentication(String strCommentContent, boolean islike, String _feedID) {
        access_token_fb = mPrefs.getString(PREF_KEY_ACCESS_TOKEN_FB, null);
        isLiked = islike;
        if (access_token_fb != null) {

            facebookclick(strCommentContent, islike, _feedID);

        } else {
            am.showAlert("Facebook", "You are not logged in to Facebook. Please login to continue.", "Login", openSetting, "Cancel", null);
        }

    }

    /**
     * Runs facebookclick off the main thread with the values captured in the constructor;
     * onPostExecute adds nothing to the base behavior.
     */
    public class StartFacebook extends AsyncTask<Void, Void, Void> {
        String feedID = "";
        boolean isLike = false;
        String strCommentMessage = "";

        public StartFacebook(String strCommentMessage, boolean isLiked, String feedID) {

            this.feedID = feedID;
            isLike = isLiked;
            this.strCommentMessage = strCommentMessage;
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
     * A second gate after the saved-token check: the request is made only when the SDK holds a
     * current access token, otherwise the click ends with no message.
     */
    void facebookclick(String strCommentMessage, boolean isLike, final String feedID) {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {

            shareFacebookContent(strCommentMessage, isLike, feedID);

        }

    }

    /**
     * feedID is used as the target object id: a like posts to "id/likes" with no parameters, and a
     * comment posts to "id/comments" with a message parameter.
     */
    void shareFacebookContent(String message, boolean isLike, final String feedID) {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        Bundle postParams = new Bundle();
        String path = "";

        if (isLike) {
            path = feedID + "/likes";

        } else {
            path = feedID + "/comments";
            postParams.putString("message", message);
        }


        // The request is built with no graph object; the parameters bundle is attached afterwards
        // with setParameters, and executeAsync returns at once, with the callback run when the
        // response arrives.
        GraphRequest request = GraphRequest.newPostRequest(
                accessToken,
                path,
                null,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {

                        if (response.getError() == null) {

                            // Reads the isLiked field, not the isLike parameter;
                            // facebookAuthentication sets the field to the same value before the
                            // request is made.
                            if (isLiked) {
                                strMessage = "You have successfully liked the post.";
                                Toast.makeText(activity, strMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                strMessage = "You have successfully commented on the post.";
                                Toast.makeText(activity, strMessage, Toast.LENGTH_SHORT).show();
                            }


                        } else {

                            strMessage = "Facebook: There was an error, Please Try Again";
                            Toast.makeText(activity, strMessage, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
        request.setParameters(postParams);
        request.executeAsync();
    }

    /**
     * Request codes for activity results; OAuth (101) is the one used by the comment fallback
     * above.
     */
    public enum RequestCode {
        OAuth(101), Detail(201);
        int code;

        private RequestCode(int newCode) {
            this.code = newCode;
        }

        /**
         * Linear scan over the constants: getInstance(101) gives OAuth, getInstance(201) gives
         * Detail, and any other code gives null.
         */
        public static RequestCode getInstance(int newCode) {
            for (RequestCode code : RequestCode.values()) {
                if (code.code == newCode)
                    return code;
            }
            return null;
        }

    }
}
