package com.pelsalin.zuzapp.ayreshotels.eventbrite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.maps.NewMapActivity;

/**
 * An event's place on a map page in a WebView, as the direction tab shows the hotel: the extras
 * "LocationAddress", "Latitude", "Longitude" (either may be empty) and "strTitle".
 */
public class NewEventBriteMapActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_content_layout);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String strTitle = getIntent().getStringExtra("strTitle");
		((TextView) findViewById(R.id.screenTitle)).setText(strTitle);
		WebView mapWebView = (WebView) findViewById(R.id.webContent);
		mapWebView.setWebViewClient(new WebViewClient());
		mapWebView.getSettings().setJavaScriptEnabled(true);
		mapWebView.loadUrl(NewMapActivity.getMapURL(getIntent().getStringExtra("LocationAddress"),
				getIntent().getStringExtra("Latitude"), getIntent().getStringExtra("Longitude"), strTitle));
	}
}
