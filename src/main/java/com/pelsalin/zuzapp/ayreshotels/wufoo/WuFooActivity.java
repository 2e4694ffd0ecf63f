/*
 * Shows the external site set up for one tab in a full-screen WebView. The tab's index arrives as
 * the "tabIndex" intent extra, and the page address and screen title come from that tab's JSON in
 * the global app data. onCreate inflates the layout, chooses which activity hosts dialogs and sets
 * up zooming, then calls initEcomContent. initEcomContent shows a blocking progress dialog, wires
 * the back button and starts the load, and its WebViewClient closes the dialog when a page
 * finishes. onDestroy blanks the WebView.
 */
package com.pelsalin.zuzapp.ayreshotels.wufoo;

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

public class WuFooActivity extends Activity {

    private WebView WuFooWebView;
    private TextView screenTitle;

    AlertDialog dialog, dialog1;
    AlertDialog alertDialog, alertDialog1;
    AlertDialog.Builder builder, builder1;
    URL url;
    ImageView storeImage;
    public static final int MEDIA_TYPE_IMAGE = 1;
    Bitmap bmp;
    String Url;

    public static String PAYPAL_CUSTOMER_ID = "";
    public static String PAYPAL_EMAIL_ID = "";
    public static String PAYMENT_OPTION = "";
    /**
     * Index into the global app data; it stays 0 until initEcomContent parses the extra.
     */
    int tabId = 0;
    private Button btnBack;
    /**
     * Context for the progress dialog: the parent activity when this one runs embedded in another,
     * otherwise this activity.
     */
    Activity thisCurrentActivity;
    private ProgressDialog pDialog;


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wufoo_web_layout);
        btnBack = (Button) findViewById(R.id.btnBack);
        // getParent is non-null only when this activity is embedded; under AppMainTabActivity the
        // back button is hidden, and under any other parent it stays visible.
        if (getParent() != null) {
            thisCurrentActivity = getParent();
            if (getParent().getClass().equals(AppMainTabActivity.class)) {
                btnBack.setVisibility(View.GONE);
            }
        } else {
            thisCurrentActivity = this;
        }

        // For any application type other than "tabview", the back button shows the home drawable
        // instead of its layout background.
        if (!getResources().getString(R.string.application_type).equals("tabview")) {
            btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
        }
        // Must run before the lines below, because the settings and initEcomContent use the views
        // it looks up and would hit null fields otherwise.
        initComponents();
        // A tiny initial scale, overview mode and a wide viewport together lay pages out at their
        // own width and zoom out until that width fits the screen; built-in controls let the user
        // zoom back in.
        WuFooWebView.setInitialScale(1);
        WuFooWebView.getSettings().setLoadWithOverviewMode(true);
        WuFooWebView.getSettings().setUseWideViewPort(true);
        WuFooWebView.getSettings().setBuiltInZoomControls(true);
        initEcomContent();
    }

    @Override
    protected void onDestroy() {
        try {
            // Swaps in a blank page so the site's scripts and loading stop before teardown; any
            // exception is ignored so that super.onDestroy still runs.
            WuFooWebView.loadUrl("about:blank");
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initEcomContent() {
        // The dialog cannot be cancelled by the user. onPageFinished dismisses it, or the lines
        // below at once when no page is loaded.
        pDialog = new ProgressDialog(thisCurrentActivity);
        try {
            pDialog.setMessage("Please Wait..");
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The index comes as a string, e.g. "3" gives tabId 3 and the fourth app data
                // entry; a missing or non-numeric value makes parseInt throw, and the catch below
                // handles it.
                tabId = Integer.parseInt(extras.getString("tabIndex"));
                // A negative index means there is no tab to show, so the dialog closes at once and
                // the WebView stays empty.
                if (tabId >= 0) {
                    btnBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    // The tab's data is a JSON string; a missing WufooWebURL or TabScreenTitle key
                    // throws JSONException, which is caught below.
                    JSONObject tabData = new JSONObject(Global.getInstance()._appData.get(tabId).getTabData());
                    String strSiteURL = tabData.getString("WufooWebURL");
                    // JavaScript is switched on before loadUrl so the page's scripts run from the
                    // first load.
                    WuFooWebView.getSettings().setJavaScriptEnabled(true);
                    WuFooWebView.setWebChromeClient(new WebChromeClient());
                    WuFooWebView.loadUrl(strSiteURL); //loading external site url
                    WebViewClient client = new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Called for every finished page, including later navigations; the
                            // isShowing check makes the calls after the first dismissal do
                            // nothing.
                            if (pDialog != null) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                            Log.d("MYAPP", "Page loaded");
                        }
                    };
                    WuFooWebView.setWebViewClient(client);
                    screenTitle.setText(tabData.getString("TabScreenTitle"));
                } else {
                    pDialog.dismiss();
                }
            } else {
                pDialog.dismiss();
            }
        } catch (Exception ex) {
            // Any failure in parsing, lookup, JSON reading or loading lands here, and the
            // dismissal keeps the non-cancellable dialog from staying on screen.
            ex.printStackTrace();
            pDialog.dismiss();
        }
    }


    private void initComponents() {
        screenTitle = (TextView) findViewById(R.id.screenTitle);
        WuFooWebView = (WebView) findViewById(R.id.WuFooWebView);
    }
}
