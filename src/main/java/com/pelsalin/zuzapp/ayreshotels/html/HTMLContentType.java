/*
 * Reads the tab index from the launching intent and looks up that tab's JSON in Global's app data.
 * It sets the screen title, unescapes the HTML and loads it into the WebView. The back button
 * finishes this screen and is hidden when the parent is the main tab activity.
 */
package com.pelsalin.zuzapp.ayreshotels.html;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;

/**
 * Shows this tab's HTML content ("HTMLContent") in a WebView. The server sends the markup
 * HTML-escaped, as it sends the Contact Us address, so it is unescaped before display.
 */
public class HTMLContentType extends Activity {

	private Button btnBack;
	private TextView screenTitle;
	private WebView HTMLWebView;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_content_layout);
		btnBack = (Button) findViewById(R.id.btnBack);
		// The class test is an exact equality, not instanceof, so a parent that subclasses
		// AppMainTabActivity keeps the button.
		if (getParent() != null && getParent().getClass().equals(AppMainTabActivity.class)) {
			btnBack.setVisibility(View.GONE);
		}
		// Only the drawable changes for non-tabview apps; the click still just finishes this
		// activity.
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
		HTMLWebView = (WebView) findViewById(R.id.webContent);

		// A missing extra, an index that is not a number or a missing JSON key is caught and
		// printed. The title is set before the HTML is read, so a tab without HTMLContent still
		// shows its title.
		try {
			// The index arrives as a string extra, not an int.
			int tabIndex = Integer.parseInt(getIntent().getExtras().getString("tabIndex"));
			JSONObject objTabContent = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
			screenTitle.setText(objTabContent.getString("TabScreenTitle"));

			// "&amp;" goes last, so "&amp;lt;" stays the text "&lt;".
			String strHTML = objTabContent.getString("HTMLContent");
			strHTML = strHTML.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
			// For example, "&lt;b&gt;Hi&lt;/b&gt;" is loaded as "<b>Hi</b>". The null base URL
			// means relative links have nothing to resolve against.
			HTMLWebView.loadDataWithBaseURL(null, strHTML, "text/html", "UTF-8", null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
