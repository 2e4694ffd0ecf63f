/*
 * Shows the loyalty-card page for the tab named by the "tabIndex" extra: the title comes from that
 * tab's JSON, and the URL is built from four string resources joined in order plus any push
 * suffix. The back button simply finishes the screen.
 */
package com.pelsalin.zuzapp.ayreshotels.loyaltycards;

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
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;

/**
 * The loyalty-card module page on the app's server, addressed like the store page (server URL,
 * module path, app id), in a WebView. A push about one card passes "PushExtraURL"
 * ("&reffid6=<ItemID>"), which is appended.
 */
public class LoyaltyCardsHomeViewActivity extends Activity {

	private Button btnBack;
	private TextView screenTitle;
	private WebView LoyaltyWebView;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_content_layout);
		btnBack = (Button) findViewById(R.id.btnBack);
		// When the screen is a direct tab of AppMainTabActivity, the bar provides navigation, so
		// back is hidden; otherwise back finishes the screen.
		if (getParent() != null && getParent().getClass().equals(AppMainTabActivity.class)) {
			btnBack.setVisibility(View.GONE);
		}
		// In apps without the tab bar, this screen is started from AppMainActivity's buttons, so
		// finishing it returns there, and the button shows the home image.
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
		LoyaltyWebView = (WebView) findViewById(R.id.webContent);
		// With a WebViewClient set, links open inside this view instead of in an outside browser.
		LoyaltyWebView.setWebViewClient(new WebViewClient());
		LoyaltyWebView.getSettings().setJavaScriptEnabled(true);

		try {
			Bundle extras = getIntent().getExtras();
			// A missing "tabIndex" extra or an out-of-range index throws, and the catch leaves the
			// page blank.
			int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
			JSONObject objTabContent = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
			// getString throws when TabScreenTitle is absent, which skips the page load as well.
			screenTitle.setText(objTabContent.getString("TabScreenTitle"));

			String strExtraURL = "";
			// Intents built by AppMainTabActivity.getPushTabIntent always carry this key, set to
			// "" when the push gave no suffix, so the base URL then loads alone.
			if (extras.containsKey("PushExtraURL")) {
				strExtraURL = extras.getString("PushExtraURL");
			}
			String strURL = Utils.getStringFromResources(R.string.ZUZAPP_MOBILE_APP_URL, getApplicationContext())
					+ Utils.getStringFromResources(R.string.MOBILE_LOYALTY_URL, getApplicationContext())
					+ Utils.getStringFromResources(R.string.REFF_ID_1, getApplicationContext())
					+ Utils.getStringFromResources(R.string.application_id, getApplicationContext());
			// Example: with the push suffix "&reffid6=42", the page requested is the base URL
			// followed directly by "&reffid6=42".
			LoyaltyWebView.loadUrl(strURL + strExtraURL);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
