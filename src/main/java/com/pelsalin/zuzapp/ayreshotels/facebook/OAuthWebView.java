package com.pelsalin.zuzapp.ayreshotels.facebook;

import android.content.Context;
import android.webkit.WebView;

import facebook4j.Facebook;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The web view of the Facebook web login: start() runs OAuthTask in it, which shows Facebook's
 * authorization page and waits for the redirect to the callback URL; end() hands the authorised
 * facebook4j client to the callback.
 */
public class OAuthWebView extends WebView {

	/**
	 * The redirect Facebook allows for this login flow; the page itself is never shown.
	 */
	private static final String CALLBACK_URL = "https://www.facebook.com/connect/login_success.html";

	public interface Callback {
		void onSuccess(Facebook facebook);
	}

	private Callback mCallback;
	private Facebook mFacebook;

	public OAuthWebView(Context context) {
		super(context);
	}

	public void start(Callback callback) {
		mCallback = callback;
		try {
			new OAuthTask(this, new URL(CALLBACK_URL)).execute();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void end() {
		mCallback.onSuccess(getFacebook());
	}

	public void setFacebook(Facebook facebook) {
		mFacebook = facebook;
	}

	public Facebook getFacebook() {
		return mFacebook;
	}
}
