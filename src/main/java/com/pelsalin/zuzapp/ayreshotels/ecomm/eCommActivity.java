/*
 * Shows a tab's store page inside a WebView. onCreate picks the host activity and wires the back
 * button through getIntentData. It then binds the views in initComponents, sets zoom and viewport
 * options, and calls initEcomContent. That method shows a blocking progress dialog, reads the
 * tab's ECommerceSiteURL, rewrites it for PDFs and for one site, and loads it. A WebViewClient
 * dismisses the dialog when a page finishes and sends PDF links to an external app; each path that
 * loads nothing dismisses the dialog itself.
 */
package com.pelsalin.zuzapp.ayreshotels.ecomm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.pelsalin.zuzapp.ayreshotels.globals.Constants;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.net.URL;

import org.json.JSONObject;

/**
 * The Class eCommActivity for Store Data view.
 */
public class eCommActivity extends Activity {

	/** The btn back. */
	private Button btnBack;
	
	/** The WebView Store. */
	private WebView WebViewStore;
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
		
		setContentView(R.layout.storecontenttype);

		// initialize control
		btnBack = (Button) findViewById(R.id.btnBack);
		
		// Inside a tab host the parent owns the window and serves as the context for the dialog.
		// Under AppMainTabActivity the back button is hidden.
		if (getParent() != null) {

			thisCurrentActivity = getParent();

			if (getParent().getClass().equals(AppMainTabActivity.class)) {

				btnBack.setVisibility(View.GONE);

			}
		
		
		} else {
			thisCurrentActivity = this;
		}

		
		// Any application_type other than "tabview" gives the back button the home drawable.
		if (!(getResources().getString(R.string.application_type).equals(
				"tabview"))) {

			btnBack.setBackground(getResources().getDrawable(
					R.drawable.btn_home));
		}

		// Get Intent Data
		getIntentData();
		// Initialize Components
		initComponents();

		// Scale 1 together with overview mode and a wide viewport starts the page zoomed out to
		// its full width. This must follow initComponents, which assigns WebViewStore.
		WebViewStore.setInitialScale(1);
		WebViewStore.getSettings().setLoadWithOverviewMode(true);
		WebViewStore.getSettings().setUseWideViewPort(true);
		WebViewStore.getSettings().setBuiltInZoomControls(true);
		
		initEcomContent();
		
	}

	@Override
	protected void onDestroy() {
	    try
	    {
	        // A blank page stops loading and script before teardown. Exceptions are ignored so
	        // super.onDestroy always runs.
	        WebViewStore.loadUrl("about:blank");
	    } catch(Exception e){}
	    super.onDestroy();
	}


	/**
	 * Loads the store page of the selected tab into the web view.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@JavascriptInterface
	private void initEcomContent() {
		
		// The dialog is built on the host activity, because the tab parent owns the window when
		// this screen is embedded.
		pDialog = new ProgressDialog(thisCurrentActivity);
		try {
			pDialog.setMessage("Please Wait..");
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			
			// The dialog cannot be cancelled. onPageFinished below dismisses it, or the lines
			// below at once when no page is loaded.
			pDialog.show();
			
			Bundle extras = getIntent().getExtras();
			if (extras != null) {

				// A missing or non-numeric tabIndex throws and reaches the catch block, which
				// dismisses the dialog.
				int tabIndex = Integer
						.parseInt(extras.getString("tabIndex"));
				tabId = tabIndex;

				if (tabIndex >= 0) {
					
					JSONObject tabData = new JSONObject(Global.getInstance()._appData
							.get(tabIndex).getTabData());
					String strSiteURL = tabData
							.getString("ECommerceSiteURL");
					
					if(strSiteURL.toLowerCase().endsWith(".pdf")){
						strSiteURL = ("http://docs.google.com/gview?embedded=true&url=" + strSiteURL);
					}
					
					// For addresses containing that site's domain, the WebView identifies itself
					// to the site as a desktop Firefox browser.
					if(strSiteURL.toLowerCase().contains("tripadvisor.com")){
						WebViewStore.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:36.0) Gecko/20100101 Firefox/36.0");
					}
					
					
					WebViewStore.getSettings().setJavaScriptEnabled(true);
					WebViewStore.setWebChromeClient(new WebChromeClient());
					// The WebViewClient that dismisses the dialog is attached just after this
					// call, in the same method.
					WebViewStore.loadUrl(strSiteURL);
					
					WebViewClient webViewClient = new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							if(pDialog != null && pDialog.isShowing()){
								pDialog.dismiss();	
							}
				            Log.d("MYAPP","Page loaded");
				        }
						
						@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								Boolean urlHandled = false;
								
								// Links ending in ".pdf" go to an external app via ACTION_VIEW,
								// and returning true stops the WebView from loading them. Other
								// links return false and load in place, so "guide.pdf" opens
								// outside and "rooms.html" stays in the view.
								if (url.toLowerCase().endsWith(".pdf")) {
									Uri path = Uri.parse(url);
									Intent intent = new Intent(Intent.ACTION_VIEW, path);
									startActivity(intent);
									urlHandled = true;
								}

								// Return "false" if you have not handled things
								return urlHandled;
							}
					};
					
					WebViewStore.setWebViewClient(webViewClient);

					// The title is set last, so a missing TabScreenTitle throws after the page has
					// started loading. The catch block then closes the dialog early.
					screenTitle.setText(tabData.getString("TabScreenTitle"));
					
				} else {
					// A negative tabIndex loads nothing, so the dialog is closed here rather than
					// waiting for a page.
					pDialog.dismiss();
				}

			} else {
				// With no extras there is no tab to load.
				pDialog.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Without this line a failure would leave the non-cancellable dialog covering the
			// screen.
			pDialog.dismiss();
		}

	}

	/**
	 * get Data from TabIntent
	 */
	private void getIntentData() {
		
		// "Exit" set to "YES" closes the screen, but setup still continues afterwards.
		if (getIntent().getStringExtra("Exit") != null
				&& getIntent().getStringExtra("Exit").equals("YES")) {
			finish();
		}
		// Back finishes thisCurrentActivity, so inside a tab parent it closes the parent, not only
		// this screen.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thisCurrentActivity.finish();
			}
		});
	}


	/**
	 * Inits the components.
	 */
	private void initComponents() {

		// Must run before the WebView settings in onCreate and before initEcomContent, which both
		// use these views.
		screenTitle = (TextView) findViewById(R.id.screenTitle);
		WebViewStore = (WebView) findViewById(R.id.WebViewStore);
		
		// The screen size is shared with other screens through static Constants fields.
		Constants.windowwidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		Constants.windowheight = getWindowManager().getDefaultDisplay()
				.getHeight();

	}

	
}
