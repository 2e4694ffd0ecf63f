/*
 * Shows the coupons page in a WebView. onCreate sets up the back button according to how the
 * screen is hosted. It then reads the tab's title from the shared app data by the "tabIndex" extra
 * and loads the coupons URL, with any push extra appended.
 */
package com.pelsalin.zuzapp.ayreshotels.coupons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Constants;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;

/**
 * The coupons module page (Constants.KEY_CoupanWebview_Url) in a WebView. A push about one coupon
 * passes "PushExtraURL" ("&reffid6=<ItemID>"), which is appended.
 */
public class CouponsMainListActivity extends Activity {

	private Button btnBack;
	private TextView screenTitle;
	private WebView CouponsWebView;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_content_layout);
		btnBack = (Button) findViewById(R.id.btnBack);
		// Inside the main tab host the tab bar handles navigation, so the back button is hidden.
		// The check compares the exact class, so a subclass of the host keeps the button.
		if (getParent() != null && getParent().getClass().equals(AppMainTabActivity.class)) {
			btnBack.setVisibility(View.GONE);
		}
		// Outside the tab-view layout the button shows the home drawable, but a tap still only
		// finishes this screen.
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
		CouponsWebView = (WebView) findViewById(R.id.webContent);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		CouponsWebView.setWebViewClient(new WebViewClient());
		CouponsWebView.getSettings().setJavaScriptEnabled(true);

		try {
			Bundle extras = getIntent().getExtras();
			// A missing or non-numeric "tabIndex" throws here, and the catch below then skips both
			// the title and the page load.
			int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
			JSONObject objTabContent = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
			screenTitle.setText(objTabContent.getString("TabScreenTitle"));

			// Without a push extra the base URL loads unchanged; with "&reffid6=42" the request is
			// the base URL followed by that text.
			String strExtraURL = "";
			if (extras.containsKey("PushExtraURL")) {
				strExtraURL = extras.getString("PushExtraURL");
			}
			CouponsWebView.loadUrl(Constants.KEY_CoupanWebview_Url + strExtraURL);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
