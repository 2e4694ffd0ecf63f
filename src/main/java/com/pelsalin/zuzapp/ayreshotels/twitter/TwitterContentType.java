/*
 * Opens this tab's Twitter profile page in an in-app WebView. It reads the screen title and
 * account name from the tab's JSON, found in Global's _appData at the index given by the tabIndex
 * extra.
 */
package com.pelsalin.zuzapp.ayreshotels.twitter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;

/**
 * Shows the Twitter page of the account this tab names ("UserName") in a WebView, as the other web
 * tabs show their pages.
 */
public class TwitterContentType extends Activity {

	private static final String TWITTER_URL = "https://twitter.com/";

	private Button btnBack;
	private TextView screenTitle;
	private WebView TwitterWebView;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_content_layout);
		btnBack = (Button) findViewById(R.id.btnBack);
		// Hidden only when the direct parent is the main tab activity; as a standalone screen, or
		// under another parent, the button stays and finishes this screen.
		if (getParent() != null && getParent().getClass().equals(AppMainTabActivity.class)) {
			btnBack.setVisibility(View.GONE);
		}
		if (!getResources().getString(R.string.application_type).equals("tabview")) {
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		screenTitle = (TextView) findViewById(R.id.screenTitle);
		TwitterWebView = (WebView) findViewById(R.id.webContent);
		// Links open in this view rather than in the browser.
		TwitterWebView.setWebViewClient(new WebViewClient());
		TwitterWebView.getSettings().setJavaScriptEnabled(true);

		// A failure here, such as a missing extra, an out-of-range index or an absent key, is only
		// printed; the rest of the block is skipped, so the page is never loaded.
		try {
			// The index arrives as a string extra and is parsed; a value that is not a number
			// throws into the catch below.
			int tabIndex = Integer.parseInt(getIntent().getExtras().getString("tabIndex"));
			JSONObject objTabContent = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
			screenTitle.setText(objTabContent.getString("TabScreenTitle"));
			// The name is appended to TWITTER_URL with no encoding, so it must already be a plain
			// account name.
			TwitterWebView.loadUrl(TWITTER_URL + objTabContent.getString("UserName"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
