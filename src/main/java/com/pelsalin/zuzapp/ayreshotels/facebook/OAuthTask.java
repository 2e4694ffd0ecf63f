package com.pelsalin.zuzapp.ayreshotels.facebook;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import facebook4j.Facebook;
import facebook4j.FacebookException;
import facebook4j.FacebookFactory;
import facebook4j.auth.AccessToken;

import java.net.URL;
import java.util.concurrent.CountDownLatch;

/**
 * An AsyncTask that opens the OAuth authentication web site and lets the user
 * authenticate.
 */
public class OAuthTask extends AsyncTask<Object, Void, OAuthWebView> {
	private OAuthWebView mOAuthWebView;
	/**
	 * Counted down once by the web view client when the callback URL is reached; doInBackground
	 * blocks on it until then.
	 */
	private CountDownLatch mLatch = new CountDownLatch(1);
	private URL mCallbackURL;
	/**
	 * Written by the web view client before the latch is released and read in the background
	 * afterwards; stays null when the redirect has no "code" parameter.
	 */
	private String mCode;

	/**
	 * Constructs a new object to show the authorization website.
	 * 
	 * @param webView
	 *            a web view that has not been configured yet
	 * @param callbackURL
	 *            the URL to watch for to detect when the access token is
	 *            retrieved
	 */
	public OAuthTask(OAuthWebView webView, URL callbackURL) {
		// The client is installed before any page loads, so the callback redirect is always seen
		// by it.
		webView.setWebViewClient(new InternalWebViewClient());
		mOAuthWebView = webView;
		mCallbackURL = callbackURL;
	}

	/** Starts the web view to authenticate the user and authorize our app. */
	@Override
	protected OAuthWebView doInBackground(Object... args) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		Facebook facebook = new FacebookFactory().getInstance();
		facebook.setOAuthAppId("YOUR_FACEBOOK_APP_ID",
				"YOUR_FACEBOOK_APP_SECRET");

		String url;
		
		mOAuthWebView.setFacebook(facebook);

		url = facebook.getOAuthAuthorizationURL(mCallbackURL.toString());

		mOAuthWebView.loadUrl(url);
		publishProgress();
		// Blocks the background thread until the callback redirect arrives, or until the task is
		// cancelled (the login screen closed); then onPostExecute runs only for the redirect.
		waitForAuthorization();

		if (mCode == null) {
			// The user probably canceled the authorization.
			System.out.println("oauth code is null!!!!!!!!");
		} else {
			AccessToken accessToken = getAccessToken();
			if (accessToken == null) {
				System.out.println("Access Token is null!!!!!!!!");

				// The user probably canceled the authorization or there was an
				// error during the negotiations.
			} else {
				// OAuth was successful! You can get the access token using
				// accessToken.getToken() or
				// mOAuthWebView.getFacebook().getOAuthAccessToken().
			}
		}

		return mOAuthWebView;
	}

	@Override
	protected void onProgressUpdate(Void... progress) {
		// Nothing to do for now.
	}

	@Override
	protected void onPostExecute(OAuthWebView webView) {
		// The task ended. Dismiss the web view.
		mOAuthWebView.end();
	}

	private class InternalWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result;
			// Prefix match, so the callback URL followed by any query string, such as "?code=..."
			// or "?error=...", still ends the flow.
			if (url.startsWith(mCallbackURL.toString())) {
				// The webview has redirected to the callback URL. This means
				// that the user clicked on "allow" or "deny". Either way, this
				// ends the OAuth authorization.
				Uri uri = Uri.parse(url);
				mCode = uri.getQueryParameter("code");
				mLatch.countDown();
				// Returning true keeps the web view from loading the callback URL itself.
				result = true;
			} else {
				result = false;
			}
			return result;
		}
	}

	private void waitForAuthorization() {
		try {
			mLatch.await();
		} catch (InterruptedException e1) {
			// Interruption is ignored; the task continues without a code.
		}
	}

	/**
	 * Exchanges mCode for a token; returns null instead of throwing on FacebookException.
	 */
	private AccessToken getAccessToken() {
		AccessToken result;
		try {
			Facebook facebook = mOAuthWebView.getFacebook();
			result = facebook.getOAuthAccessToken(mCode);
		} catch (FacebookException e) {
			// A problem happened during this process, meaning that the user
			// authorization failed.
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
