package com.pelsalin.zuzapp.ayreshotels.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;

import facebook4j.Facebook;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The web view of the Facebook web login: start() runs OAuthTask in it, which shows Facebook's
 * authorization page and waits for the redirect to the callback URL; end() hands the authorised
 * facebook4j client to the callback, on a worker thread.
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
	private OAuthTask mTask;

	public OAuthWebView(Context context) {
		super(context);
	}

	public void start(Callback callback) {
		mCallback = callback;
		try {
			mTask = new OAuthTask(this, new URL(CALLBACK_URL));
			mTask.execute();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/** Stops a login still waiting for the redirect, so its worker thread is freed. */
	public void cancel() {
		if (mTask != null) {
			mTask.cancel(true);
		}
	}

	public void end() {
		// The callback's Facebook calls block, so it runs on a worker thread of its own; that
		// thread has a looper, so the callback can show its toasts there.
		final HandlerThread worker = new HandlerThread("facebook");
		worker.start();
		new Handler(worker.getLooper()).post(new Runnable() {
			public void run() {
				mCallback.onSuccess(getFacebook());
				worker.quitSafely();
			}
		});
	}

	public void setFacebook(Facebook facebook) {
		mFacebook = facebook;
	}

	public Facebook getFacebook() {
		return mFacebook;
	}
}
