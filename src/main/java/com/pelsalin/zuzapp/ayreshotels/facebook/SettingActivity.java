package com.pelsalin.zuzapp.ayreshotels.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.widget.ShareDialog;
import com.pelsalin.zuzapp.ayreshotels.R;

import facebook4j.Facebook;

import java.util.Arrays;

/**
 * Logs the user in to Facebook and stores the access token in the preferences.
 **/
public class SettingActivity extends Activity {
	String outhtoken;
	private LoginManager loginManager;
	private SharedPreferences mPrefs;
	private Facebook facebook;
	ShareDialog shareDialog;
	CallbackManager callbackManager;
	private String toastmessage;
	private boolean publishRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Initialized before any Facebook SDK object below is created.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.activity_setting);
		shareDialog = new ShareDialog(SettingActivity.this);
		callbackManager = CallbackManager.Factory.create();

		mPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		if (getIntent().hasExtra("toastmessage")) {
			toastmessage = getIntent().getStringExtra("toastmessage").toString();
		} else {
			toastmessage = "Now you can share with facebook.";
		}

		loginManager = LoginManager.getInstance();
		// The callback is registered before facebookLogin() starts the login, so the result
		// forwarded from onActivityResult reaches it.
		loginManager.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.d("Success", "Login");

						// The read login is followed by the publish login, whose result comes back
						// here too. After it, the token string and its expiry, in epoch
						// milliseconds, are stored under "access_token_fb" and "access_expires";
						// with no current token nothing is stored and the activity stays open.
						if (AccessToken.getCurrentAccessToken() != null) {
							if (!publishRequested) {
								publishRequested = true;
								loginManager.logInWithPublishPermissions(
										SettingActivity.this,
										Arrays.asList("publish_actions"));
								return;
							}
							AccessToken token = AccessToken
									.getCurrentAccessToken();
							String access = token.getToken().toString();
							long access_expires = token.getExpires().getTime();
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("access_token_fb", access);
							editor.putLong("access_expires", access_expires);
							// commit() writes synchronously, so the values are saved before
							// finish().
							editor.commit();

							Toast.makeText(SettingActivity.this, toastmessage, Toast.LENGTH_LONG).show();

							finish();
						}
					}

					@Override
					public void onCancel() {
						Toast.makeText(SettingActivity.this, "Login Cancel",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onError(FacebookException exception) {
					}
				});
		// Logged in already: the screen offers to log out. Otherwise login starts, asking for read
		// permissions only.
		if (mPrefs.getString("access_token_fb", null) != null) {
			dialog(R.string.facebook);
		} else {
			facebookLogin();
		}
	}

	/**
	 * Asks the user whether to log out and clears the stored Facebook token.
	 * 
	 * @param mystring
	 *            resource id of the dialog title
	 */

	public void dialog(int mystring) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mystring);
		builder.setMessage("You have already Logged in.\n\nDo you want to logout?");

		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// clear the preferences of fb
						SharedPreferences.Editor edit = mPrefs.edit();
						// Expiry is set 1000 ms before now, so the stored token reads as already
						// expired as well as cleared.
						edit.putString("access_token_fb", null);
						edit.putLong("access_expires",
								System.currentTimeMillis() - 1000);
						edit.commit();

						// logOut is only called while the SDK still holds a current token.
						if (AccessToken.getCurrentAccessToken() != null) {

							LoginManager.getInstance().logOut();
						}

					}
				});

		builder.setNegativeButton("Cancel", null);

		AlertDialog alert = builder.create();
		alert.show();
	}

	void facebookLogin() {
		loginManager.logInWithReadPermissions(SettingActivity.this,
				Arrays.asList("public_profile", "user_friends", "email"));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the login result to callbackManager; without this the FacebookCallback above is
		// never invoked.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}


}
