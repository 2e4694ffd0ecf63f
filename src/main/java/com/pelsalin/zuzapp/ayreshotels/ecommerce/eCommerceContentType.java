/*
 * Shows a store web page for one app tab and links page actions to native image handling. onCreate
 * wires the back button and zoom settings, then starts WaitingForAppToken. That task polls for an
 * app token off the UI thread and then calls initEcomContent. initEcomContent builds the store URL
 * from resource strings, the application ID, the version code and the token, records its host and
 * loads it. It also registers MyOwnJavaScriptInterface as "MyAndroidFunction". Page-start
 * callbacks keep currentPageUrl current, and the bridge acts only while that page is on the store
 * host. A returned image URL starts LoadImageFromUrl, which downloads into
 * Constants.ProductImageBitmap and opens TryThisImageActivity.
 */
package com.pelsalin.zuzapp.ayreshotels.ecommerce;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Constants;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.ServerUtilities;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class eCommerceContentType extends Activity {

	String Url;
	/**
	 * Static, so values set by one instance stay visible to every later one; the two PayPal fields
	 * are filled from the tab's JSON in initEcomContent.
	 */
	public static String PAYMENT_OPTION = "";
	public static String PAYPAL_CUSTOMER_ID = "";
	public static String PAYPAL_EMAIL_ID = "";

	/* view references */
	private Button btnBack; // tab back button in page
	private TextView screenTitle; // title of the page
	private WebView WebViewStore;

	/**
	 * Shown while the store page loads and dismissed by the first client's onPageFinished.
	 */
	private ProgressDialog pDialog;
	/**
	 * The parent activity when hosted inside a tab container, otherwise this activity; used as the
	 * context for every progress dialog.
	 */
	Activity thisCurrentActivity;

	AlertDialog.Builder builder, builder1;
	AlertDialog alertDialog, alertDialog1;
	AlertDialog dialog, dialog1;
	private Uri fileUri;
	private static final String IMAGE_DIRECTORY_NAME = "Bma Camera";
	public static final int MEDIA_TYPE_IMAGE = 1;
	URL url;
	Bitmap bmp;
	ImageView storeImage;
	int tabId = 0;
	/**
	 * Both are written on the UI thread and read by bridge methods, which the WebView calls on a
	 * background thread, so volatile makes the latest values visible there.
	 */
	private volatile String currentPageUrl;
	private volatile String storeHost;

	@JavascriptInterface
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storecontenttype);
		btnBack = (Button) findViewById(R.id.btnBack);
		if (this.getParent() != null) {
			thisCurrentActivity = this.getParent();
			if (getParent().getClass().equals(AppMainTabActivity.class)) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}

		if (!getResources().getString(R.string.application_type).equals("tabview")) {
			btnBack.setBackground(this.getResources().getDrawable(R.drawable.btn_home));
		}

		/* get the intent data */
		getIntentData();

		/* initialize the components used in current class */
		initComponents();

		// Initial scale 1 with overview mode and a wide viewport starts the page zoomed out to fit
		// the screen width.
		WebViewStore.setInitialScale(1);
		WebViewStore.getSettings().setLoadWithOverviewMode(true);
		WebViewStore.getSettings().setUseWideViewPort(true);
		WebViewStore.getSettings().setBuiltInZoomControls(true);

		// The string argument is ignored by doInBackground.
		new WaitingForAppToken().execute("");

	}

	@Override
	protected void onDestroy() {
		try {
			// Loading a blank page stops the current page before the activity goes away; any
			// failure is ignored.
			WebViewStore.loadUrl("about:blank");
		} catch (Exception e) {

		}

		super.onDestroy();
	}

	@JavascriptInterface
	private void initEcomContent() {
		pDialog = new ProgressDialog(thisCurrentActivity);

		try {

			pDialog.setMessage("Please Wait..");
			pDialog.show();

			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				// A missing or non-numeric "tabIndex" throws here and lands in the outer catch, so
				// no page is loaded.
				tabId = Integer.parseInt(extras.getString("tabIndex"));
				if (tabId >= 0) {
					Global.getInstance().EcommerceTabIndex = tabId;
					btnBack.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});

					JSONObject tabData = new JSONObject(Global.getInstance()._appData.get(tabId).getTabData());

					if (tabData.has("PaypalCustomerID")) {
						PAYPAL_CUSTOMER_ID = tabData.getString("PaypalCustomerID");
					}
					if (tabData.has("PaypalEmailID")) {
						PAYPAL_EMAIL_ID = tabData.getString("PaypalEmailID");
					}

					WebViewStore.getSettings().setJavaScriptEnabled(true);
					WebViewStore.setWebChromeClient(new WebChromeClient());

					// load the url
					String strExtraURL = "";
					if (extras.containsKey("PushExtraURL")) {
						strExtraURL = extras.getString("PushExtraURL");
					}
					// Each REFF_ID resource is followed by its value, and the first two values are
					// followed by "&". A push extra, if present, is appended after the host is
					// taken.
					String strURL = Utils.getStringFromResources(R.string.ZUZAPP_MOBILE_APP_URL, getApplicationContext())
							+ Utils.getStringFromResources(R.string.MOBILE_STORE_URL, getApplicationContext())
							+ Utils.getStringFromResources(R.string.REFF_ID_1, getApplicationContext()) + Global.getApplicationID(getApplicationContext()) + "&"
							+ Utils.getStringFromResources(R.string.REFF_ID_2, getApplicationContext()) + Global.getApplicationVersionCode(getApplicationContext()) + "&"
							+ Utils.getStringFromResources(R.string.REFF_ID_3, getApplicationContext()) + Global.strSCApplicationToken;
					// The host is read before the extra is appended, and isStorePage compares page
					// hosts against it.
					storeHost = Uri.parse(strURL).getHost();
					strURL = strURL + strExtraURL;

					WebViewStore.loadUrl(strURL);

					WebViewStore.addJavascriptInterface(new MyOwnJavaScriptInterface(thisCurrentActivity), "MyAndroidFunction");

					// On every touch this swaps in a new client, replacing the one set below and
					// its dialog dismissal. Returning false lets the WebView still handle the
					// touch.
					WebViewStore.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							WebViewStore.setWebViewClient(new WebViewClient() {
								@Override
								public boolean shouldOverrideUrlLoading(WebView v, String url) {
									// Any URL containing "ios:" runs three scripts in order:
									// gettitle() goes to returnTitle, the page selection call
									// runs, then gettext() goes to returnResult. Other URLs load
									// in this same WebView.
									if (url.contains("ios:")) {
										WebViewStore.loadUrl("javascript:var result1 = gettitle(); MyAndroidFunction.returnTitle(result1)");
										WebViewStore.loadUrl("javascript:android.selection.longTouch();");
										WebViewStore.loadUrl("javascript:var result = gettext(); MyAndroidFunction.returnResult(result)");
									} else {

										v.loadUrl(url);
									}
									return true;
								}

								@Override
								public void onPageStarted(WebView view, String url, Bitmap favicon) {
									currentPageUrl = url;
									super.onPageStarted(view, url, favicon);
									Log.e("OnPageStarted Listener", view.getProgress() + "");
								}

								@Override
								public void onPageFinished(WebView view, String url) {
									Log.e("OnPageFinished Listener", view.getProgress() + "");

								}

							});
							return false;
						}

					});

					// The client used until the first touch; it closes the progress dialog when a
					// page finishes.
					WebViewClient webViewClient = new WebViewClient() {
						@Override
						public void onPageStarted(WebView view, String url, Bitmap favicon) {
							currentPageUrl = url;
							super.onPageStarted(view, url, favicon);
						}

						public void onPageFinished(WebView view, String url) {

							if (pDialog != null && pDialog.isShowing())
								pDialog.dismiss();

							Log.d("MYAPP", "Page loaded");
						}

					};
					WebViewStore.setWebViewClient(webViewClient);

					// getString throws if "TabScreenTitle" is absent, and the outer catch then
					// skips the title.
					screenTitle.setText(tabData.getString("TabScreenTitle"));

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	/* Whether the page currently shown comes from the store host */
	private boolean isStorePage() {
		// Copies the volatile fields once so the check uses one consistent pair of values.
		String page = currentPageUrl;
		String host = storeHost;
		if (page == null || host == null) {
			return false;
		}
		String pageHost = Uri.parse(page).getHost();
		// Hostless pages, such as about:blank, give a null host and count as not from the store.
		return pageHost != null && pageHost.equalsIgnoreCase(host);
	}

	/* To get the intent value */
	private void getIntentData() {

		// finish() only schedules closing, so onCreate still goes on setting up the screen.
		if ((getIntent().getStringExtra("Exit") != null)
				&& (getIntent().getStringExtra("Exit").equals("YES"))) {
			finish();
		}

		if (btnBack == null) {
			btnBack = (Button) findViewById(R.id.btnBack);
		}

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/* Initialize the components */
	private void initComponents() {
		// load components references
		screenTitle = (TextView) findViewById(R.id.screenTitle);
		WebViewStore = (WebView) findViewById(R.id.WebViewStore);

		// Screen size is saved in shared Constants for other screens.
		Constants.windowwidth = getWindowManager().getDefaultDisplay().getWidth();
		Constants.windowheight = getWindowManager().getDefaultDisplay().getHeight();

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	/**
	 * Calls ServerUtilities.checkAppTokenForStore until Global.isAPPTokenReadSuccess is true or
	 * the counter passes 10. The counter goes 1..11, so there are at most 11 calls.
	 */
	private class WaitingForAppToken extends AsyncTask<String, Integer, Long> {
		ProgressDialog apDialog = null;

		@Override
		protected Long doInBackground(String... params) {

			long totalSize = 0;
			while (!Global.isAPPTokenReadSuccess && totalSize <= 10) {
				totalSize++;
				ServerUtilities.checkAppTokenForStore(getApplicationContext());
			}

			return totalSize;
		}

		@Override
		protected void onPreExecute() {

			apDialog = new ProgressDialog(thisCurrentActivity);
			apDialog.setMessage("Please Wait..");
			apDialog.show();

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Long result) {
			if (apDialog != null && apDialog.isShowing())
				apDialog.dismiss();
			// Runs whether or not the token was read; the URL then uses whatever
			// Global.strSCApplicationToken holds.
			initEcomContent();
		}
	}

	// To get the bitmap image from url
	private Bitmap downloadFile(String imageUrl) {

		// Returns null for a null or empty URL, a malformed URL, an I/O error, or bytes that do
		// not decode to a bitmap. It blocks, so it is only called from LoadImageFromUrl's
		// background step.
		Bitmap bmImg = null;

		if (imageUrl != null && imageUrl.length() > 0) {
			URL myFileUrl = null;
			try {

				myFileUrl = new URL(imageUrl);
			}

			catch (MalformedURLException e) {
				e.printStackTrace();
				return bmImg;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bmImg = BitmapFactory.decodeStream(is);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bmImg;

	}

	/**
	 * Creating file uri to store image
	 */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * returning image file
	 */
	private static File getOutputMediaFile(int type) {

		File mediaFile = null;
		// A "Bma Camera" folder under the public Pictures directory, created on first use; null is
		// returned if it cannot be created.
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME
						+ " directory");
				return null;
			}
		}

		// Names are second-precision timestamps, such as IMG_yyyyMMdd_HHmmss.jpg. Any type other
		// than MEDIA_TYPE_IMAGE gives null.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
				.format(new Date());
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp
					+ ".jpg");
		}
		return mediaFile;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the capture URI across activity recreation; onRestoreInstanceState reads it back
		// under the same key.
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	/**
	 * Exposed to page scripts as "MyAndroidFunction"; each method returns at once unless
	 * isStorePage is true.
	 */
	public class MyOwnJavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		MyOwnJavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void returnResult(String result) {
			if (!isStorePage()) {
				return;
			}
			Constants.KEY_GlobalImage_Url = result;
			Log.e("EcommerceConstants.KEY_GlobalImage_Url", Constants.KEY_GlobalImage_Url);
			// The URL goes through the shared Constants field, which the task's background step
			// reads.
			new LoadImageFromUrl().execute();

		}

		@JavascriptInterface
		public void returnTitle(String result1) {
			if (!isStorePage()) {
				return;
			}
			Constants.KEY_GlobalTitle = result1;
			Log.e("EcommerceConstants.KEY_GlobalTitle", Constants.KEY_GlobalTitle);

		}

		@JavascriptInterface
		public void returnMessage(String message) {
			if (!isStorePage()) {
				return;
			}
			Constants.KEY_GlobalMessage = Utils.replaceStringWithSpecialCharacter(message);
			Log.e("EcommerceConstants.KEY_GlobalTitle", Constants.KEY_GlobalTitle);

		}
	}

	private class LoadImageFromUrl extends AsyncTask<Void, Void, Boolean> {

		ProgressDialog pDialog;
		boolean success = false;
		ConnectivityManager connectivity = null;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(thisCurrentActivity);
			pDialog.setMessage("Please Wait..");
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... args) {
			if (isNetworkAvailable()) {
				Constants.ProductImageBitmap = downloadFile(Constants.KEY_GlobalImage_Url);
				// Success means a bitmap was actually decoded, not just that a network was
				// present.
				success = Constants.ProductImageBitmap != null;

			} else {
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}

				// TryThisImageActivity picks up the downloaded bitmap from Constants in its
				// LoadData.
				if (result) {
					try {
						Intent intent = new Intent(eCommerceContentType.this, TryThisImageActivity.class);
						startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(eCommerceContentType.this, "Something went wrong. Please try again later.",
						Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * True as soon as any network reports CONNECTED; false if the service or its list is null.
		 */
		public boolean isNetworkAvailable() {
			connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						Log.i("Class", info[i].getState().toString());
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
			return false;
		}
	}
}
