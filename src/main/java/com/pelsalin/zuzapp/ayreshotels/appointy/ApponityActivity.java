/*
 * Shows a web page configured for one app tab, with a progress dialog over it until the page
 * finishes loading. onCreate picks the context for dialogs and sets up the back button and WebView
 * zoom settings. It then calls initEcomContent, which reads the "tabIndex" extra and fetches that
 * tab's JSON from Global's _appData. From that JSON it loads "AppointyWebURL" with JavaScript on
 * and sets the title from "TabScreenTitle". onDestroy swaps the page for about:blank before the
 * activity goes away.
 */
package com.pelsalin.zuzapp.ayreshotels.appointy;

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

public class ApponityActivity extends Activity {

	String Url;
	int tabId = 0;
	public static final int MEDIA_TYPE_IMAGE = 1;
	AlertDialog alertDialog;
	AlertDialog alertDialog1;
	Activity thisCurrentActivity;
	private ProgressDialog pDialog;
	Bitmap bmp;
	AlertDialog.Builder builder;
	AlertDialog.Builder builder1;
	AlertDialog dialog;
	AlertDialog dialog1;
	private TextView screenTitle;
	private Button btnBack;
	public static String PAYPAL_CUSTOMER_ID = "", PAYPAL_EMAIL_ID = "", PAYMENT_OPTION = "";
	ImageView storeImage;
	private WebView AppointyWebView;

	URL url;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointy_web_layout);
		btnBack = (Button) findViewById(R.id.btnBack);
		// When embedded in another activity, the parent becomes the context for the progress
		// dialog, and the back button is hidden only if that parent is AppMainTabActivity.
		if (getParent() != null) {

			thisCurrentActivity = getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class)) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}
		
		// Any application_type other than "tabview" gives the back button the home drawable
		// instead.
		if(!getResources().getString(R.string.application_type).equals("tabview"))
		{
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}

		// Must run before the WebView settings below, since it is what assigns AppointyWebView.
		initComponents();
		AppointyWebView.setInitialScale(1);// This is use for zoom out the web screen based on width of the screen.
		AppointyWebView.getSettings().setLoadWithOverviewMode(true);
		AppointyWebView.getSettings().setUseWideViewPort(true);
		AppointyWebView.getSettings().setBuiltInZoomControls(true);
		initEcomContent();

	}

	@Override
	protected void onDestroy() {
		try {
			// Stops whatever page is loaded; any exception is swallowed so super.onDestroy still
			// runs.
			AppointyWebView.loadUrl("about:blank");
		} catch (Exception ex) {

		}
		super.onDestroy();
	}

	// ..........................EComm Content
	// Logic................................................................
	@JavascriptInterface
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initEcomContent() {

		// Only onPageFinished or the back key closes this dialog, so it stays up if there are no
		// extras or tabIndex is negative.
		pDialog = new ProgressDialog(thisCurrentActivity);
		try {

			pDialog.setMessage("Please Wait..");
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				// The index arrives as a string; a missing or non-numeric value throws
				// NumberFormatException, which the catch below only logs.
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				tabId = tabIndex;
				if (tabIndex >= 0) {

					btnBack.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ApponityActivity.this.finish();

						}
					});

					// tabIndex selects the tab's entry in the shared _appData list; an
					// out-of-range index throws and is caught.
					String strTabData = Global.getInstance()._appData.get(tabIndex).getTabData();
					JSONObject objTabContent = new JSONObject(strTabData);

					String strSiteURL = objTabContent.getString("AppointyWebURL");

					AppointyWebView.getSettings().setJavaScriptEnabled(true);

					AppointyWebView.setWebChromeClient(new WebChromeClient());
					AppointyWebView.loadUrl(strSiteURL);

					WebViewClient viewClient = new WebViewClient() {

						@Override
						public void onPageFinished(WebView view, String url) {
							// The check stops a second dismiss when several page loads each report
							// finished.
							if (pDialog != null && pDialog.isShowing())
								pDialog.dismiss();

							Log.d("MYAPP", "Page loaded");

						}

					};
					AppointyWebView.setWebViewClient(viewClient);

					// Runs after loading has started, so a missing "TabScreenTitle" leaves the
					// default title while the page still loads.
					screenTitle.setText(objTabContent.getString("TabScreenTitle"));
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initComponents() {
		screenTitle = (TextView) findViewById(R.id.screenTitle);
		AppointyWebView=(WebView)findViewById(R.id.AppointyWebView);

	}

}
