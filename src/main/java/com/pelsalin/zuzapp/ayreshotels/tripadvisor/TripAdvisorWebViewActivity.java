/*
 * Shows one app tab's web page inside a WebView, with a progress dialog that closes when loading
 * finishes. onCreate picks the activity that owns dialogs and sets up zoom, viewport and user
 * agent. initEcomContent then reads the tab index from the launch intent and looks up that tab's
 * JSON config in Global app data. From that config it loads the page and sets the screen title.
 * initComponents must run before initEcomContent, because the latter uses the WebView and title
 * fields it fills.
 */
package com.pelsalin.zuzapp.ayreshotels.tripadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.net.URL;

import org.json.JSONObject;

public class TripAdvisorWebViewActivity extends Activity {

	private TextView screenTitle;
	private Button btnBack;
	private WebView TripAdvisorWebView;
	private ProgressDialog pDialog;
	Activity thisCurrentActivity;
	public static String PAYMENT_OPTION = "";
	public static String PAYPAL_EMAIL_ID = "";
	public static String PAYPAL_CUSTOMER_ID = "";

	AlertDialog dialog1;
	ImageView storeImage;

	int tabId = 0;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tripadvisor_web_layout);

		btnBack = (Button) findViewById(R.id.btnBack);
		// Inside a parent activity, dialogs are built on the parent's context. Under
		// AppMainTabActivity the back button is hidden, since the tabs provide navigation.
		if (getParent() != null) {
			thisCurrentActivity = getParent();
			if (getParent().getClass()
					.equals(AppMainTabActivity.class)) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}

		// Only app types other than "tabview" swap the back button's drawable for the home image.
		if (!getResources().getString(R.string.application_type)
				.equals("tabview")) {
			btnBack.setBackground(getResources().getDrawable(
					R.drawable.btn_home));
		}

		// Must come before the WebView setup below, which uses the TripAdvisorWebView field set
		// here.
		initComponents();

		// Scale 1 with overview mode and wide viewport opens the page zoomed out to its full
		// width, and pinch zoom stays available.
		TripAdvisorWebView.setInitialScale(1);
		TripAdvisorWebView.getSettings().setLoadWithOverviewMode(true);
		TripAdvisorWebView.getSettings().setUseWideViewPort(true);
		TripAdvisorWebView.getSettings().setBuiltInZoomControls(true);

		// Every request from this view sends the fixed desktop user agent string below instead of
		// the WebView default.
		TripAdvisorWebView
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:36.0) Gecko/20100101 Firefox/36.0");
		initEcomContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	AlertDialog.Builder builder1;
	AlertDialog alertDialog1, dialog;
	Bitmap bmp;

	String Url;
	URL url;

	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	public static final int MEDIA_TYPE_IMAGE = 1;

	@JavascriptInterface
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initEcomContent() {
		// Built on thisCurrentActivity, so onCreate must set that field before calling this
		// method.
		pDialog = new ProgressDialog(thisCurrentActivity);
		try {
			pDialog.setMessage("Please Wait..");
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			// The dialog is shown before the intent is checked. With no extras or a negative index
			// no page loads, and the dialog stays until the user cancels it, which
			// setCancelable(true) allows.
			pDialog.show();
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				String strIndex = extras.getString("tabIndex");
				// The "tabIndex" extra arrives as a string. A missing or non-numeric value makes
				// parseInt throw, which the catch below absorbs, so nothing loads.
				int tabIndex = Integer.parseInt(strIndex);
				tabId = tabIndex;
				if (tabIndex >= 0) {
					btnBack.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});

					// The tab's config must contain both WebURL and TabScreenTitle. For example,
					// tabIndex 2 reads the third app-data entry, and a missing key throws
					// JSONException.
					JSONObject tabData = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
					String strSiteURL = tabData.getString("WebURL");
					TripAdvisorWebView.getSettings().setJavaScriptEnabled(true);
					TripAdvisorWebView.setWebChromeClient(new WebChromeClient());
					TripAdvisorWebView.loadUrl(strSiteURL);

					// Hide the progress dialog once the page has loaded
					WebViewClient client = new WebViewClient() {

						@Override
						public void onPageFinished(WebView view, String url) {
							// onPageFinished can fire more than once, for example on redirects;
							// the isShowing check keeps later calls from dismissing again.
							if (pDialog != null && pDialog.isShowing()) {
								pDialog.dismiss();
							}
							Log.d("MYAPP", "Page loaded");
						}
					};

					TripAdvisorWebView.setWebViewClient(client);
					screenTitle.setText(tabData.getString("TabScreenTitle"));
				}
			}
		} catch (Exception ae) {
			// Any failure (bad index, missing key) is only printed, and the screen keeps whatever
			// was set up to that point.
			ae.printStackTrace();
		}
	}

	private void initComponents() {
		screenTitle = (TextView) findViewById(R.id.screenTitle);
		TripAdvisorWebView = (WebView) findViewById(R.id.TripAdvisorWebView);
	}
}
