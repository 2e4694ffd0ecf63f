/*
 * Shows a tab's donation page. onCreate picks the activity that hosts dialogs, adjusts the back
 * button, then calls initComponents to bind the views before initDonateContent uses them.
 * initDonateContent reads the tab index from the intent extras and looks up that tab's JSON in the
 * global app data. It loads the PaypalDonateButtonUrl into the WebView and also hands the same URL
 * to an external viewer through an ACTION_VIEW intent. onDestroy blanks the WebView before the
 * activity is torn down.
 */
package com.pelsalin.zuzapp.ayreshotels.donatepaypal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Constants;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.net.URL;

import org.json.JSONObject;

/**
 * The Class DonatePaypalActivity for Complete Donate Paypal Data view.
 */
public class DonatePaypalActivity extends Activity {

	/** The btn back. */
	private Button btnBack;
	
	/** The WebView WebViewDonatePaypal. */
	private WebView WebViewDonatePaypal;
	ImageView storeImage;
	String Url;
	public static final int MEDIA_TYPE_IMAGE = 1;

	/** The alert dialog. */
	AlertDialog alertDialog, alertDialog1;
	
	/** The tab id. */
	int tabId = 0;

	URL url;
	
	/** The thisCurrentActivity. */
	Activity thisCurrentActivity;

	/** The dialog. */
	AlertDialog dialog;
	AlertDialog dialog1;
	
	 /** The builder1. */
	 AlertDialog.Builder builder1;

	/** The builder. */
	AlertDialog.Builder builder;

	/** The p dialog. */
	private ProgressDialog pDialog;
	
	/** The screen title. */
	private TextView screenTitle;

	public static String PAYPAL_EMAIL_ID = "";
	public static String PAYPAL_CUSTOMER_ID = "";
	public static String PAYMENT_OPTION = "";
	Bitmap bmp;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donate_paypal_view);

		// initialize control
		btnBack = (Button) findViewById(R.id.btnBack);
		
		// Inside a tab host the parent owns the window, so it becomes the context for dialogs.
		// Under AppMainTabActivity the tab bar covers navigation, so the back button is hidden.
		if (getParent() != null) {

			thisCurrentActivity = getParent();

			if (getParent().getClass().equals(AppMainTabActivity.class)) {

				btnBack.setVisibility(View.GONE);
			}

		} else {
			thisCurrentActivity = this;
		}

		
		// Any application_type other than "tabview" keeps the back button but gives it the home
		// drawable.
		if (!(getResources().getString(R.string.application_type).equals(
				"tabview"))) {

			btnBack.setBackground(getResources().getDrawable(
					R.drawable.btn_home));
		}

		// Get Intent Data
		getIntentData();
		// Initialize Components
		initComponents();

		// Scale 1 starts the page fully zoomed out, and the zoom controls let the user enlarge it.
		// This must follow initComponents, which assigns WebViewDonatePaypal.
		WebViewDonatePaypal.setInitialScale(1);
		WebViewDonatePaypal.getSettings().setBuiltInZoomControls(true);
		initDonateContent();
	}

	@Override
	protected void onDestroy() {
	    try
	    {
	        // A blank page stops any page still loading or running script before the view goes
	        // away. Exceptions are swallowed so super.onDestroy always runs.
	        WebViewDonatePaypal.loadUrl("about:blank");
	    } catch(Exception e){}
	    super.onDestroy();
	}


	/**
	 * Loads the donate page of the selected tab and opens it in the browser.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@JavascriptInterface
	private void initDonateContent() {

		// The dialog is built on thisCurrentActivity, the tab parent when embedded, because that
		// activity owns the window.
		pDialog = new ProgressDialog(thisCurrentActivity);
		try {
			pDialog.setMessage("Please Wait..");
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);

			Bundle extras = getIntent().getExtras();
			if (extras != null) {

				// tabIndex arrives as a string extra. A missing or non-numeric value throws, is
				// caught below, and leaves the page unloaded. For example, "2" selects the third
				// entry of _appData.
				int tabIndex = Integer
						.parseInt(extras.getString("tabIndex"));
				tabId = tabIndex;

				if (tabIndex >= 0) {
					btnBack.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});

					
					// Each tab keeps its settings as a JSON string. A missing
					// PaypalDonateButtonUrl or TabScreenTitle key throws and skips every later
					// step.
					JSONObject tabData = new JSONObject(Global.getInstance()._appData
							.get(tabIndex).getTabData());
					String strSiteURL = tabData
							.getString("PaypalDonateButtonUrl");
					
					WebViewDonatePaypal.getSettings().setJavaScriptEnabled(true);
					WebViewDonatePaypal.getSettings().setLoadWithOverviewMode(true); 
					WebViewDonatePaypal.getSettings().setUseWideViewPort(true);
					WebViewDonatePaypal.loadUrl(strSiteURL);
					
					// The same URL is also opened by whatever app handles ACTION_VIEW for it, and
					// that app comes to the front over this screen.
					Intent i = new Intent(Intent.ACTION_VIEW);
					  i.setData(Uri.parse(strSiteURL));
					  startActivity(i);
					  
					// Setting any WebViewClient keeps link navigation inside this WebView instead
					// of the system browser. The error callback only defers to the default.
					WebViewClient webViewClient = new WebViewClient() {
						
						@Override
						public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
							super.onReceivedError(view, errorCode, description,
									failingUrl);
						}
					};
					WebViewDonatePaypal.setWebViewClient(webViewClient);
					
					screenTitle.setText(tabData.getString("TabScreenTitle"));
					
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * get Data from TabIntent
	 */
	private void getIntentData() {
		
		// "Exit" set to "YES" asks this screen to close. finish() does not return early, so
		// onCreate still runs the rest of its setup.
		if (getIntent().getStringExtra("Exit") != null
				&& getIntent().getStringExtra("Exit").equals("YES")) {
			finish();
		}
	}


	/**
	 * Inits the components.
	 */
	private void initComponents() {

		// Must run before initDonateContent, which uses screenTitle and the WebView assigned here.
		screenTitle = (TextView) findViewById(R.id.screenTitle);
		WebViewDonatePaypal = (WebView) findViewById(R.id.WebViewDonatePaypal);
		
		// The screen size goes into static Constants fields, which any other screen can read.
		Constants.windowwidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		Constants.windowheight = getWindowManager().getDefaultDisplay()
				.getHeight();

	}

	
}
