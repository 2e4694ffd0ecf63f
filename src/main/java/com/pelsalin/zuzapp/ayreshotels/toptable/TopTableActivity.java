/*
 * Screen that shows a web page inside a WebView, taking the page address and screen title from the
 * JSON data of the tab whose index arrives in the tabIndex extra. onCreate resolves the host
 * activity, adjusts the back button, binds the views and sets zoom-out-to-fit web settings before
 * initEcomContent loads the page. A non-cancellable progress dialog covers loading, and onDestroy
 * blanks the WebView as the activity closes.
 */
package com.pelsalin.zuzapp.ayreshotels.toptable;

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

public class TopTableActivity extends Activity {
    private WebView TopTableWebView;
    private TextView screenTitle;
    private ProgressDialog pDialog;
    AlertDialog alertDialog;
    Activity thisCurrentActivity;
    public static String PAYPAL_EMAIL_ID = "";
    public static String PAYMENT_OPTION = "";
    public static String PAYPAL_CUSTOMER_ID = "";
    AlertDialog.Builder builder1;
    AlertDialog dialog1;
    Bitmap bmp;
    public static final int MEDIA_TYPE_IMAGE = 1;
    URL url;
    AlertDialog alertDialog1;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    String Url;
    ImageView storeImage;

    private Button btnBack;
    /**
     * Index of the tab whose data fills this screen, copied from the tabIndex extra in
     * initEcomContent; stays 0 if no extras arrive.
     */
    int tabId = 0;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_table_web_layout);
        btnBack = (Button) findViewById(R.id.btnBack);

        // When embedded, the parent activity becomes the context for the progress dialog; inside
        // the main tab host the back button is hidden.
        if (getParent() != null) {
            thisCurrentActivity = getParent();

            if (getParent().getClass().equals(AppMainTabActivity.class)) {

                btnBack.setVisibility(View.GONE);
            }
        } else {
            thisCurrentActivity = this;
        }
        if (!getResources().getString(R.string.application_type).equals("tabview")) {


            btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));

        }


        // Views must be bound before the settings below, which dereference the WebView.
        initComponents();


        // Scale 1 together with overview mode and a wide viewport makes the page open zoomed out
        // to fit the screen width, with pinch zoom left on.
        TopTableWebView.setInitialScale(1);
        TopTableWebView.getSettings().setLoadWithOverviewMode(true);
        TopTableWebView.getSettings().setUseWideViewPort(true);
        TopTableWebView.getSettings().setBuiltInZoomControls(true);


        initEcomContent();
    }


    @Override
    protected void onDestroy() {

        try {
            // Loading a blank page stops the current page and its scripts before teardown; any
            // failure here is ignored so super.onDestroy still runs.
            TopTableWebView.loadUrl("about:blank");
        } catch (Exception ex) {

        }
        super.onDestroy();


    }


    @JavascriptInterface
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initEcomContent() {
        // The dialog cannot be cancelled by the user. It is dismissed when onPageFinished fires,
        // or at once when no page is loaded.
        pDialog = new ProgressDialog(thisCurrentActivity);
        try {
            pDialog.setMessage("Please Wait..");
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();


            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing tabIndex makes getString return null and parseInt throw, which the
                // catch below handles by dismissing the dialog.
                int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
                this.tabId = tabIndex;
                if (tabIndex >= 0) {

                    btnBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopTableActivity.this.finish();
                        }
                    });


                    // The tab's data string must parse as JSON with TopTableWebURL and
                    // TabScreenTitle keys; a missing key throws JSONException into the catch.
                    JSONObject jsonData = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
                    String strSiteURL = jsonData.getString("TopTableWebURL");


                    TopTableWebView.getSettings().setJavaScriptEnabled(true);
                    TopTableWebView.setWebChromeClient(new WebChromeClient());
                    TopTableWebView.loadUrl(strSiteURL);
                    // Hides the progress dialog once the page has loaded
                    WebViewClient webViewClient = new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (pDialog != null) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                            Log.d("MYAPP", "Page loaded");
                        }
                    };

                    // loadUrl returns before the page loads, so a client set right after it still
                    // receives onPageFinished.
                    TopTableWebView.setWebViewClient(webViewClient);
                    screenTitle.setText(jsonData.getString("TabScreenTitle"));

                } else {
                    pDialog.dismiss();
                }
            } else {
                pDialog.dismiss();
            }

        } catch (Exception ex) {
            // Any failure, such as a bad index, an index outside the list or bad JSON, lands here
            // and dismisses the dialog so the screen is not blocked.
            ex.printStackTrace();
            pDialog.dismiss();
        }
    }

    private void initComponents() {


        screenTitle = (TextView) findViewById(R.id.screenTitle);
        TopTableWebView = (WebView) findViewById(R.id.TopTableWebView);

    }


}
