/*
 * Shows a web page in a WebView, taking the URL and screen title from the JSON tab data of the app
 * tab whose index arrives as the "tabIndex" intent extra. onCreate sets up the back button, finds
 * the views, sets the WebView to start zoomed out, then calls initEcomContent, which shows a
 * blocking progress dialog until the page finishes loading. When the activity runs inside a
 * parent, dialogs are built on that parent, and the back button is hidden when the parent is
 * AppMainTabActivity. onDestroy loads a blank page before teardown.
 */
package com.pelsalin.zuzapp.ayreshotels.urbanspoon;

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

public class UrbanSpoonActivity extends Activity
{
	
	
	
	private WebView UrbanSpoonWebView;
	/**
	 * Window context for dialogs: the parent activity when embedded, otherwise this activity. It
	 * is set in onCreate before initEcomContent builds the ProgressDialog on it.
	 */
	Activity thisCurrentActivity;
	
	
	   public static final int MEDIA_TYPE_IMAGE = 1;
	    private ProgressDialog pDialog;
	   	/**
	   	 * Index parsed from the "tabIndex" extra; stays 0 when no extras arrive.
	   	 */
	   	int tabId = 0;
	   	private Button btnBack;
	   	private TextView screenTitle;
	   	public static String PAYMENT_OPTION = "";
	   	
	   	   AlertDialog.Builder builder ;
	   	    AlertDialog alertDialog ;
	   	    AlertDialog.Builder builder1 ;
	   	    AlertDialog alertDialog1;
	   	    AlertDialog dialog;
	   	    AlertDialog dialog1;
	   	    ImageView storeImage;
	   	    String Url;
	   	    URL url ;
	   	    Bitmap bmp ;
	   	    public static String PAYPAL_CUSTOMER_ID = "";
	   	    public static String PAYPAL_EMAIL_ID = "";
	
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.urban_spoon_web_layout);
	
		 	btnBack = (Button) findViewById(R.id.btnBack);
			  if(getParent() != null)
		 	{	
			  	thisCurrentActivity = getParent();
			  	if(getParent().getClass().equals(AppMainTabActivity.class))
				{
			 		btnBack.setVisibility(View.GONE);
				}
		 	}
			  else
				 thisCurrentActivity = this;
			  
			  if(!getResources().getString(R.string.application_type).equals("tabview"))
				{
					
					btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));

				}
			  
		// Must run before the WebView settings below, since it assigns UrbanSpoonWebView and
		// screenTitle, which would otherwise still be null.
		initComponents();
		
		// Scale 1 with overview mode and a wide viewport makes the page open zoomed out to the
		// screen width; the built-in controls let the user zoom in.
		UrbanSpoonWebView.setInitialScale(1);
		UrbanSpoonWebView.getSettings().setLoadWithOverviewMode(true);
		UrbanSpoonWebView.getSettings().setUseWideViewPort(true);
		UrbanSpoonWebView.getSettings().setBuiltInZoomControls(true);
		
		initEcomContent();
	}
	
	@Override
	protected void onDestroy() 
	{
		try
		{
			// A blank page replaces the current one so its scripts and media stop. Errors are
			// ignored so that super.onDestroy still runs.
			UrbanSpoonWebView.loadUrl("about:blank");
		}
		catch(Exception e)
		{
			
		}
		super.onDestroy();
	}


	@JavascriptInterface
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) private void initEcomContent() 
	{
			// This dialog cannot be cancelled; onPageFinished dismisses it, or the lines below at
			// once when no page is loaded.
			pDialog = new ProgressDialog(thisCurrentActivity);
		try
		{
			pDialog.setMessage("Please Wait..");
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
			
			Bundle extras = getIntent().getExtras();
			if (extras != null) 
			{
				// parseInt throws on a missing or non-numeric "tabIndex"; the catch below then
				// dismisses the dialog.
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				tabId = tabIndex;
				
				// A negative index loads nothing and closes the dialog at once. An index of 0 or
				// more is used on _appData, and one out of range throws into the catch.
				if(tabIndex >= 0)
				{
					btnBack.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v) 
						{
							finish();
						}
					});
				// A missing "UrbanSpoonWebURL" or "TabScreenTitle" key makes getString throw,
				// which also lands in the catch.
				JSONObject tabData = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
				String strSiteURL = tabData.getString("UrbanSpoonWebURL");
				UrbanSpoonWebView.getSettings().setJavaScriptEnabled(true);
				
				UrbanSpoonWebView.setWebChromeClient(new WebChromeClient());
				// loadUrl returns at once and the page loads later, so the client set just below
				// still receives onPageFinished.
				UrbanSpoonWebView.loadUrl(strSiteURL);
		        WebViewClient client = new WebViewClient()
				{
					
					@Override
					public void onPageFinished(WebView view, String url) 
					{
						// onPageFinished can fire more than once, for example on redirects, so the
						// dialog is dismissed only while it is still showing.
						if (pDialog != null && pDialog.isShowing()) 
						{
							pDialog.dismiss();
						}
						Log.d("MYAPP", "Page loaded");
					}
				};
				UrbanSpoonWebView.setWebViewClient(client);
				 screenTitle.setText(tabData.getString("TabScreenTitle"));
				}
				else
				{
					pDialog.dismiss();
				}
				
			}
			else
			{
				pDialog.dismiss();
			}
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any setup failure still closes the non-cancelable dialog, so the screen is not left
			// covered.
			pDialog.dismiss();
		}
	
	}
	
	/**
	 * Only valid after setContentView, which onCreate calls first; findViewById returns null
	 * before the layout is set.
	 */
	private void initComponents()
	{
		
			screenTitle = (TextView) findViewById(R.id.screenTitle);
			UrbanSpoonWebView = (WebView) findViewById(R.id.UrbanSpoonWebView);
	}
	
		        
	
}
