/*
 * Plays one Vimeo item page in a VideoEnabledWebView, with the URL and title from the
 * "VimeoItemURL" and "ScreenTitle" intent extras. onCreate picks the window context, finds the
 * views, sets the WebView to start zoomed out and calls initEcomContent. That method shows a
 * cancelable progress dialog, wires back handling and loads the page, or finishes at once when the
 * extras lack a URL. The back button and the system back key both offer back to the chrome client
 * first and leave only when it declines. Leaving removes the WebView from its parent through
 * destroyVideo; onStop stops loading and onPause drops the dialog.
 */
package com.pelsalin.zuzapp.ayreshotels.vimeo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.customviews.VideoEnabledWebChromeClient;
import com.pelsalin.zuzapp.customviews.VideoEnabledWebView;

public class VimeoItemDetailActivity extends Activity 
{
	private VideoEnabledWebView VimeoPostWebView;
	private TextView  screenTitle;
	private Button btnBack;
	/**
	 * Created only in initEcomContent when a URL is given; both back paths call it.
	 */
	VideoEnabledWebChromeClient webChromeClient;
	RelativeLayout mainLayoutView;
	/**
	 * The parent activity when embedded, otherwise this one; used for the dialog and the
	 * background image.
	 */
	Activity thisCurrentActivity;
	/**
	 * Set to null in onPause, so an onPageFinished that arrives after a pause finds null and skips
	 * the dismiss.
	 */
	private ProgressDialog pDialog;
	

	    @Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.vimeo_item_detail_layout_view);
	       
	        btnBack = (Button) findViewById(R.vimeo.btnBack);
			 // Must be assigned before initComponents, which passes it to
			 // Utils.getTransparantBackgroundImage.
			 if(getParent() != null)
			 	thisCurrentActivity = getParent();
			 else
				 thisCurrentActivity = this;
			 
			initComponents();
			
			VimeoPostWebView.setInitialScale(1);
			VimeoPostWebView.getSettings().setLoadWithOverviewMode(true);
			VimeoPostWebView.getSettings().setUseWideViewPort(true);
			VimeoPostWebView.getSettings().setBuiltInZoomControls(true);
			
			initEcomContent();
	    }
	      
	    @Override
	    public void onPause() 
	    {
	       
	    	super.onPause();
	    	// Dismissed here so the dialog does not outlive the paused window.
	    	if(pDialog != null && pDialog.isShowing())
	    		pDialog.dismiss();
	    	pDialog = null;
	    }
	    
	    @Override
		protected void onDestroy() 
		{
	    	super.onDestroy();
		}
	    
	    private void initEcomContent()
		{
			pDialog = new ProgressDialog(thisCurrentActivity);
		try
		{
			pDialog.setMessage("Please Wait..");
			// The back key can cancel this dialog, but a touch outside it cannot.
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
			
				Bundle extras = getIntent().getExtras();
				if (extras != null)
				{	
					btnBack.setOnClickListener(new View.OnClickListener()
					{
	
						@Override
						public void onClick(View v) 
						{
							// The chrome client's onBackPressed returns true when it has handled
							// back itself. Only when it returns false is the WebView detached and
							// the screen closed.
							if (!webChromeClient.onBackPressed())
							{
								destroyVideo();
								finish();
							}
						}
					});
					if(extras.containsKey("VimeoItemURL"))
					{
						String strSiteURL = extras.getString("VimeoItemURL");
						
						View nonVideoLayout = findViewById(R.vimeo.nonVideoLayout);
						ViewGroup videoLayout = (ViewGroup) findViewById(R.vimeo.videoLayout);
						View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
						 
						// The anonymous subclass gives onProgressChanged an empty body, so
						// progress updates do nothing here.
						webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, VimeoPostWebView)
						{
						    @Override
						    public void onProgressChanged(WebView view, int progress)
						    {
						    }
						};
						
						VimeoPostWebView.getSettings().setJavaScriptEnabled(true);
						VimeoPostWebView.setWebChromeClient(webChromeClient);
						VimeoPostWebView.loadUrl(strSiteURL);
				        WebViewClient client = new WebViewClient()
						{
							
							@Override
							public void onPageFinished(WebView view, String url) 
							{
								if (pDialog != null && pDialog.isShowing()) 
								{
									pDialog.dismiss();
								}
								Log.d("MYAPP", "Page loaded");
							}
	
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) 
							{
								// Defers to the default, which lets the WebView load links itself
								// instead of handing them to another app.
								return super.shouldOverrideUrlLoading(view, url);
							}
						};
						
						VimeoPostWebView.setWebViewClient(client);
						
					 
						if(extras.containsKey("ScreenTitle"))
							screenTitle.setText(extras.getString("ScreenTitle"));
					}
					else
					{
						// Extras that carry no "VimeoItemURL" close the screen without loading
						// anything.
						finish();
					}
				}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		}
	    
	    
	    @Override
		public void onBackPressed()
		{
		   
			// When the chrome client does not take back itself, the activity finishes and the
			// WebView is then detached.
			if (!webChromeClient.onBackPressed())
		        { 
				super.onBackPressed();
				destroyVideo();
		        }
		   
		}

	    private void initComponents()
		{
			screenTitle = (TextView) findViewById(R.vimeo.screenTitle);
			VimeoPostWebView = (VideoEnabledWebView) findViewById(R.vimeo.VimeoPostWebView);
			mainLayoutView = (RelativeLayout) findViewById(R.vimeo.mainLayoutView);
			// Uses thisCurrentActivity, so onCreate assigns it before calling this method.
			Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
		}
	    
	    @Override
		public void onStop() 
		{
			super.onStop();
			try
			{
				if(VimeoPostWebView != null)
				{
					// Stops any page load still running once the screen is hidden; errors are
					// ignored.
					VimeoPostWebView.stopLoading();
				}
			}
			catch(Exception e)
			{
				
			}
		}
	    
	    /**
	     * Removes the WebView from its parent, clears its child views and calls its onPause so the
	     * page stops running. Any exception is swallowed so that closing the screen still goes
	     * ahead.
	     */
	    public void destroyVideo()
	    {
	    	try
			{
				if (VimeoPostWebView != null)
				{
					
					ViewGroup parent = (ViewGroup) VimeoPostWebView.getParent();
					if(parent != null)
					{
						parent.removeView(VimeoPostWebView);
					}
					VimeoPostWebView.removeAllViews();
					VimeoPostWebView.onPause();
				}
			}
			catch(Exception e)
			{
				
			}
	    }
	}
