/*
 * Shows a configured web page inside a WebView that is built in code. onCreate first reads the tab
 * title and site URL from the shared app data for the tab index passed in the intent. It then
 * creates the progress dialog and the WebView, loads the URL, and sets the title and click
 * listeners, so getIntentData must run before initComponents. Links open inside the same WebView,
 * and the back key steps back through its history before it closes the screen. The refresh button
 * reloads the configured URL, and the dialog closes once a page finishes loading.
 */
package com.pelsalin.zuzapp.ayreshotels.opentable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;

public class OpenTableActivity extends Activity implements View.OnClickListener {

	private Button btnBack;
	private TextView screenTitle;
	private String tabTitle = "";

	// WebView (site container)
	private LinearLayout lnrWebViewContainer;
	private WebView newWebView;

	// site url
	private String OpenTableSiteURL = "";

	// refresh button
	private ImageButton refreshImageView;

	Activity thisCurrentActivity;
	private ProgressDialog pDialog;

	ProgressBar progressBar;

	// on create
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.opentable_main);

		btnBack = (Button) findViewById(R.id.btnBack);

		// Inside a tab host the parent activity is the context for the dialog and the WebView, and
		// the back button is hidden when that parent is the main tab activity.
		if (getParent() != null) {
			thisCurrentActivity = getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class))
				btnBack.setVisibility(View.GONE);
		} else {
			thisCurrentActivity = OpenTableActivity.this;
		}

		if (!getResources().getString(R.string.application_type).equals(
				"tabview")) {
			btnBack.setBackground(getResources().getDrawable(
					R.drawable.btn_home));
		}

		initializeActivityContext();
		getIntentData();
		initComponents();
		prepareViews();
		// Scale 1 together with overview mode and a wide viewport opens the page zoomed out to fit
		// the screen width, and the built-in controls then let the user zoom in.
		newWebView.setInitialScale(1);
		newWebView.getSettings().setLoadWithOverviewMode(true);
		newWebView.getSettings().setUseWideViewPort(true);
		newWebView.getSettings().setBuiltInZoomControls(true);
		setActionListeners();
	}

	
	@Override
	protected void onDestroy() {
		try {
			// Loading a blank page stops the current page, and the catch means super.onDestroy
			// still runs if that load throws.
			newWebView.loadUrl("about:blank");
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}
	
	// initialize activity context
	private void initializeActivityContext() {

	}

	// get intent data
	private void getIntentData() {
		try {
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {

				// The tab index arrives as a string extra. A missing or non-numeric value throws
				// here and is logged below, which leaves the title and URL empty.
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				if (tabIndex >= 0) {
					JSONObject jObjTabData = new JSONObject(
							Global.getInstance()._appData.get(tabIndex)
									.getTabData());
					// Each key is optional, and a missing key keeps the empty default for its
					// field.
					if (jObjTabData != null) {

						if (jObjTabData.has("TabScreenTitle"))
							tabTitle = jObjTabData.getString("TabScreenTitle");

						if (jObjTabData.has("OpenTableSiteURL"))
							OpenTableSiteURL = jObjTabData
									.getString("OpenTableSiteURL");
					}
				}

			}
		} catch (Exception ex) {
			Log.e("OpenTable : getIntentData", ex.getMessage().toString());
		}
	}

	// initialize layout
	public void initComponents() {
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);

		// The dialog can be dismissed with back but not by tapping outside it, and the web client
		// closes it when a page finishes.
		pDialog = new ProgressDialog(thisCurrentActivity);
		pDialog.setMessage("Please Wait..");
		pDialog.setCancelable(true);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();

		lnrWebViewContainer = (LinearLayout) findViewById(R.id.lnrWebViewContainer);
		// Adding the WebView with MATCH_PARENT in both directions makes it fill the container from
		// the layout.
		newWebView = new WebView(thisCurrentActivity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		newWebView.setLayoutParams(layoutParams);
		newWebView.setWebViewClient(new myWebClient());
		WebSettings webSettings = newWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		newWebView.loadUrl(OpenTableSiteURL);
		lnrWebViewContainer.addView(newWebView);

		refreshImageView = (ImageButton) findViewById(R.id.refreshImageView);

		screenTitle = (TextView) findViewById(R.id.screenTitle);
	}

	// prepare views
	private void prepareViews() {
		screenTitle.setText(tabTitle);
	}

	// set action listeners
	private void setActionListeners() {
		btnBack.setOnClickListener(this);
		refreshImageView.setOnClickListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// key down
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When the page has history, back goes to the previous page. Otherwise back closes the
		// activity, and either way the key is consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (newWebView.canGoBack()) {
					newWebView.goBack();
					return true;
				} else {
					try {
						finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return true;
				}
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	// on click listener
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.refreshImageView:
			newWebView.loadUrl(OpenTableSiteURL);
			break;

		default:
			break;
		}
	}

	public class myWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The dialog is shown only once, in initComponents, so on later page loads and
			// refreshes this check finds it already closed.
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();

			
		}
	}
}
