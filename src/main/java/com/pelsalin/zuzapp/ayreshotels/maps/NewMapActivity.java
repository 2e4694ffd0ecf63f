package com.pelsalin.zuzapp.ayreshotels.maps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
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
 * The way to the hotel: a map page for this tab's "Latitude"/"Longitude", or its "Address" when
 * they are not given, in a WebView.
 */
public class NewMapActivity extends Activity {

	private Button btnBack;
	private TextView screenTitle;
	private WebView MapWebView;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_content_layout);
		btnBack = (Button) findViewById(R.id.btnBack);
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
		MapWebView = (WebView) findViewById(R.id.webContent);
		// The map page needs scripts, and its links stay in this view.
		MapWebView.setWebViewClient(new WebViewClient());
		MapWebView.getSettings().setJavaScriptEnabled(true);

		try {
			int tabIndex = Integer.parseInt(getIntent().getExtras().getString("tabIndex"));
			JSONObject objTabContent = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
			String strTitle = objTabContent.getString("TabScreenTitle");
			screenTitle.setText(strTitle);
			MapWebView.loadUrl(getMapURL(objTabContent.optString("Address"), objTabContent.optString("Latitude"),
					objTabContent.optString("Longitude"), strTitle));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The map page for a place: a pin at latitude,longitude labelled with the title when both are
	 * given (events may send them empty), else a search for the address.
	 */
	public static String getMapURL(String address, String latitude, String longitude, String title) {
		String query;
		if (latitude.trim().length() > 0 && longitude.trim().length() > 0) {
			query = latitude.trim() + "," + longitude.trim() + " (" + title + ")";
		} else {
			query = address;
		}
		return "https://maps.google.com/maps?q=" + Uri.encode(query);
	}
}
