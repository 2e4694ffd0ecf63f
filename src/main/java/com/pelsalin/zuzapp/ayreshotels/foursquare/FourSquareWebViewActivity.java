/*
 * Shows a web page whose address arrives in the launching intent's WEBURL extra, in a zoomable
 * WebView with JavaScript on, behind a progress dialog that stays until a page finishes loading.
 * onCreate binds the views and applies zoomed-out display settings, then initEcomContent reads the
 * extras, wires the back button, sets the title and loads the page. Without a WEBURL extra the
 * activity finishes at once.
 */
package com.pelsalin.zuzapp.ayreshotels.foursquare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;

public class FourSquareWebViewActivity extends Activity
{
	private WebView FourSquareWebView;
	private ProgressDialog pDialog;

	private TextView screenTitle;

	private Button btnBack;

	ImageView storeImage;
	/**
	 * The parent activity when this one is hosted inside another, otherwise this activity; the
	 * progress dialog is built on it.
	 */
	Activity thisCurrentActivity;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foursquare_webview_detail_layout);
		btnBack = (Button) findViewById(R.foursquare.btnBack);

		if (getParent() != null)
		{
			thisCurrentActivity = getParent();

		}
		else
		{
			thisCurrentActivity = this;
		}

		// Must run before the settings calls below, which dereference FourSquareWebView.
		initComponents();

		// A 1% initial scale with overview mode and a wide viewport opens the page zoomed out to
		// the screen width, and built-in zoom lets the user scale it back up.
		FourSquareWebView.setInitialScale(1);
		FourSquareWebView.getSettings().setLoadWithOverviewMode(true);
		FourSquareWebView.getSettings().setUseWideViewPort(true);
		FourSquareWebView.getSettings().setBuiltInZoomControls(true);

		initEcomContent();

	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// Loading a blank page before super.onDestroy stops the current page's work; any
			// failure here is ignored so teardown still completes.
			FourSquareWebView.loadUrl("about:blank");
		}
		catch (Exception e)
		{
		}
		super.onDestroy();
	}

	@JavascriptInterface
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initEcomContent()
	{
		pDialog = new ProgressDialog(thisCurrentActivity);

		try
		{
			pDialog.setMessage("Please Wait..");
			// Cancelable, so a back press can dismiss it if onPageFinished never fires; touches
			// outside it do not.
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();

			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
			{
				btnBack.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});

				if (bundle.containsKey("screenTitle"))
					screenTitle.setText(bundle.getString("screenTitle"));

				if (bundle.containsKey("WEBURL"))
				{
					String strSiteURL = bundle.getString("WEBURL");

					FourSquareWebView.getSettings().setJavaScriptEnabled(true);
					FourSquareWebView.setWebChromeClient(new WebChromeClient());

					FourSquareWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					FourSquareWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

					FourSquareWebView.loadUrl(strSiteURL);

					WebViewClient webViewClient = new WebViewClient()
					{
						public void onPageFinished(WebView view, String url)
						{
							if (pDialog != null && pDialog.isShowing())
							{
								pDialog.dismiss();
							}
							Log.d("MYAPP", "Page loaded");
						}
					};

					FourSquareWebView.setWebViewClient(webViewClient);

					// The same title under a differently cased key; because it runs last,
					// ScreenTitle overrides screenTitle when both are present.
					if (bundle.containsKey("ScreenTitle"))
						screenTitle.setText(bundle.getString("ScreenTitle"));
				}

				else
				{
					finish();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initComponents()
	{
		screenTitle = (TextView) findViewById(R.foursquare.screenTitle);
		FourSquareWebView = (WebView) findViewById(R.foursquare.FourSquareWebView);
	}

}
