/*
 * Runs an OAuth login in a web view and then carries out one Facebook action with the authorized
 * client. onCreate reads the action, feed id and text from the intent extras and starts
 * OAuthWebView with this activity as its callback. onSuccess stores the client in
 * Global.mFacebook, then likes or comments on the feed id, posts Global.mediaToPost as a photo, or
 * posts a status, toasting the result. It returns a result intent carrying the client, feedID and
 * toastMessage and finishes; onDestroy cancels the web view before the activity is torn down.
 */
package com.pelsalin.zuzapp.ayreshotels.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import facebook4j.Facebook;
import facebook4j.FacebookException;
import facebook4j.PostUpdate;

import org.json.JSONObject;

public class OAuthActivity extends Activity implements OAuthWebView.Callback {

	public static final String DATA_KEY_FACEBOOK = "facebook";
	private OAuthWebView mOAuthWebView;
	private String _feedID = "";
	private String _action = "";
	private String _commentMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Allows blocking calls on this thread without StrictMode stopping them; the Facebook calls
		// in onSuccess run on OAuthWebView's worker thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		mOAuthWebView = new OAuthWebView(this);

		setContentView(mOAuthWebView);

		// Read the data from Intent
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("action")) {
			_action = extras.get("action").toString();
		}

		if (extras.containsKey("feedID")) {
			_feedID = extras.get("feedID").toString();
		}

		if (extras.containsKey("commentMessage")) {
			_commentMessage = extras.get("commentMessage").toString();
		}

		// Read after commentMessage, so when both extras are present the postStatus text is the
		// one used.
		if (extras.containsKey("postStatus")) {
			_commentMessage = extras.getString("postStatus").toString();
		}

		this.mOAuthWebView.start(this);

	}

	@Override
	protected void onDestroy() {
		mOAuthWebView.cancel();
		super.onDestroy();
	}

	/**
	 * Action names are compared ignoring case; an unknown or empty action performs nothing and
	 * still returns RESULT_OK with an empty toastMessage.
	 */
	@Override
	public void onSuccess(Facebook facebook) {
		Intent data = new Intent();
		data.putExtra(OAuthActivity.DATA_KEY_FACEBOOK, facebook);

		String message = "";

		Log.v("ACTION", _action);
		Log.v("FEED ID", _feedID + "");

		Global.mFacebook = facebook;
		try {

			if (_action.equalsIgnoreCase("like")) {

				facebook.likePost(_feedID);
				message = "You have successfully liked the post";
				Toast.makeText(getApplicationContext(),
						"You have successfully liked the post",
						Toast.LENGTH_SHORT).show();
			} else if (_action.equalsIgnoreCase("comment")) {

				facebook.commentPost(_feedID, _commentMessage);
				message = "Your comment has been posted successfully";
				Toast.makeText(getApplicationContext(),
						"Your comment has been posted successfully",
						Toast.LENGTH_SHORT).show();
			} else if (_action.equalsIgnoreCase("picture")) {

				facebook.postPhoto(Global.mediaToPost);
				message = this.getResources().getString(
						R.string.photo_post_success);
				Toast.makeText(
						getApplicationContext(),
						this.getResources().getString(
								R.string.photo_post_success),
						Toast.LENGTH_SHORT).show();
			} else if (_action.equalsIgnoreCase("poststatus")) {

				PostUpdate post = new PostUpdate(_commentMessage);
				String id = facebook.postFeed(post);
				// A status counts as posted only when Facebook returns a non-empty id; otherwise
				// message stays empty and no toast is shown.
				if (id != null && id.length() > 0) {
					message = this.getResources().getString(
							R.string.facebook_share_post_success);
					Toast.makeText(
							getApplicationContext(),
							this.getResources().getString(
									R.string.facebook_share_post_success),
							Toast.LENGTH_SHORT).show();
				}

			}

		} catch (FacebookException e) {

			try {

				// Treats the exception text as JSON: text like {"error":{"message":"X"}} becomes
				// "Error: X" and is toasted. Text that is not JSON, or lacks these keys, leaves
				// message empty.
				JSONObject json = new JSONObject(e.getMessage());
				if (json.has("error")) {
					json = json.getJSONObject("error");
					if (json.has("message")) {
						message = "Error: "
								+ json.getString("message").toString();
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				}

			} catch (Exception ex) {
			}

			e.printStackTrace();

		}

		// RESULT_OK is returned after success and failure alike; the caller tells them apart only
		// by toastMessage.
		data.putExtra("feedID", _feedID);
		data.putExtra("toastMessage", message);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
