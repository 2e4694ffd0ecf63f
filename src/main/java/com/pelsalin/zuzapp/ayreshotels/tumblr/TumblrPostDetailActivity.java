/*
 * Shows a single Tumblr post, whose URL arrives as the "TumblrShortURL" intent extra, in a
 * video-capable web view. A progress dialog stays up until the web view client reports the page
 * finished, and onPause also dismisses it. Both the on-screen back button and the hardware back
 * key ask the VideoEnabledWebChromeClient first. Only when it does not consume the press is the
 * web view torn down by destroyVideo and the activity left. Without that extra the activity
 * finishes at once.
 */
package com.pelsalin.zuzapp.ayreshotels.tumblr;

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

/**
 * 
 * Purpose: Tumblr Post Web Detail View
 *
 */
public class TumblrPostDetailActivity extends Activity
{
    private TextView screenTitle;
    private Button btnBack;
    /**
     * Set to the parent activity when this one is hosted inside another, otherwise to itself. It
     * is the context for the progress dialog and the background helper.
     */
    Activity thisCurrentActivity;
    private VideoEnabledWebView TumblrPostWebView;
    private ProgressDialog pDialog;
    RelativeLayout	mainLayoutView;
    VideoEnabledWebChromeClient webChromeClient;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tumblr_post_detail_layout_view);
        
        btnBack = (Button) findViewById(R.tumblr.btnBack);
        
        if(getParent()!=null)
            thisCurrentActivity = getParent();
        else
            thisCurrentActivity = this;
        
        // initComponents has to run first because it looks up the web view that the next lines
        // configure.
        initComponents();
        // An initial scale of 1, together with overview mode and a wide viewport, opens the page
        // zoomed out to fit the screen width, and the zoom controls let the user zoom back in.
        TumblrPostWebView.setInitialScale(1);
        TumblrPostWebView.getSettings().setLoadWithOverviewMode(true);
        TumblrPostWebView.getSettings().setUseWideViewPort(true);
        TumblrPostWebView.getSettings().setBuiltInZoomControls(true);

        //Init Layout with data
        initEcomContent();
    }
    
    @Override
    public void onPause() 
    {
        super.onPause();
        if(pDialog != null && pDialog.isShowing())
        {
            pDialog.dismiss();
        }
        // Nulling the dialog here makes the null check in onPageFinished skip a dialog that was
        // already dismissed when the page finishes after a pause.
        pDialog=null;
    }
    
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
    }
    
    private void initEcomContent()
    {
        // The dialog is shown before the extras are inspected, so it appears even when the
        // activity goes on to finish for lack of a URL.
        pDialog = new ProgressDialog(thisCurrentActivity);
        try
        {
            pDialog.setMessage("Please Wait..");
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
           
            Bundle extras = getIntent().getExtras(); 
            if(extras !=null)
            {
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) 
                    {
                        // When no URL was supplied, webChromeClient stays null and this button
                        // does nothing.
                        if(webChromeClient!=null)
                        {
                            // A true result means the chrome client handled the press itself, so
                            // the page stays open. Otherwise the web view is detached and the
                            // activity closes.
                            if(!webChromeClient.onBackPressed())
                            {
                                destroyVideo();
                                finish();
                            }
                        }
                        
                    }
                });
                
                if(extras.containsKey("TumblrShortURL"))
                {
                    //URL Is Provided
                    String strSiteURL = extras.getString("TumblrShortURL");
                    
                    View nonVideoLayout = findViewById(R.tumblr.nonVideoLayout);
                    ViewGroup videoLayout = (ViewGroup) findViewById(R.tumblr.videoLayout);
                    View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
                    
                    // The client is handed the normal layout, the video container, a loading view
                    // and the web view, so it has the views it needs to move video playback out of
                    // the normal layout. Progress updates are deliberately ignored.
                    webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, TumblrPostWebView) 
                    {
                        @Override
                        public void onProgressChanged(WebView view, int progress) 
                        {
                        }
                    };
                    
                    // JavaScript and the chrome client are set before loadUrl, so the first page
                    // load already runs with them.
                    TumblrPostWebView.getSettings().setJavaScriptEnabled(true);
                    TumblrPostWebView.setWebChromeClient(webChromeClient);
                    TumblrPostWebView.loadUrl(strSiteURL);
                    
                    // loadUrl only starts the load, so a client installed right after it still
                    // receives onPageFinished for this page.
                    WebViewClient client = new WebViewClient() {
                        
                        @Override
                        public void onPageFinished(WebView view, String url) 
                        {
                            if(pDialog != null && pDialog.isShowing())
                            {
                                pDialog.dismiss();
                            }
                            Log.d("MYAPP", "Page loaded");
                        }
                        
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url)
                        {
                            // Defers to the default behaviour, so links open inside this web view
                            // rather than being handed elsewhere.
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    };
                    
                    TumblrPostWebView.setWebViewClient(client);

                    // The title extra is optional and is only read when a URL was given.
                    if(extras.containsKey("ScreenTitle"))
                    {
                        screenTitle.setText(extras.getString("ScreenTitle"));
                    }
                }
                else
                {
                    //URL Not Provided closed view
                    finish();
                }
            }
        }
        catch(Exception ex)
        {
            // Any failure during setup is logged and swallowed, so the dialog can remain on
            // screen.
            ex.printStackTrace();
            
        }
    }
    
    @Override
    public void onBackPressed() 
    {
        // With no chrome client, which happens when no URL was given, the back key is ignored
        // entirely.
        if(webChromeClient!=null)
        {
            if(!webChromeClient.onBackPressed())
            {
                // The activity is finished first and the web view is torn down afterwards, so
                // video playback stops as the screen closes.
                super.onBackPressed();
                destroyVideo();
            }
        }
    }
    
    /**
     * Removes the web view from its parent, clears its child views and pauses it. Any exception
     * during this is ignored.
     */
    public void destroyVideo()
    {
        try
        {
            if(TumblrPostWebView != null)
            {
                ViewGroup parent = (ViewGroup) TumblrPostWebView.getParent();
                if(parent != null)
                {
                    parent.removeView(TumblrPostWebView);
                }
                
                TumblrPostWebView.removeAllViews();
                TumblrPostWebView.onPause();
            } 
        }
        catch(Exception ex)
        {
            
        }
        
    }
    
    private void initComponents() 
    {
        screenTitle=(TextView)findViewById(R.tumblr.screenTitle);
        TumblrPostWebView=(VideoEnabledWebView)findViewById(R.tumblr.TumblrPostWebView);
        
        //Set Background Image
        mainLayoutView			= (RelativeLayout)findViewById(R.tumblr.mainLayoutView);
        // Applies the background using the host activity, which is why thisCurrentActivity must be
        // set before this method is called.
        Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        
        //Kill previous loading in webview
        if(TumblrPostWebView != null)
        {
            // Stops any load still in progress once the screen is no longer visible.
            TumblrPostWebView.stopLoading();
        }
    }
}
