/*
 * Shows a tab's donation screen with a button instead of an embedded page. onCreate sets up the
 * host activity and back button, then initComponents binds the title and the donate button and
 * applies the shared transparent background. initDonateContent then reads the tab's JSON from the
 * global app data into strSiteURL and the title. A click on the donate button sends strSiteURL to
 * an external viewer through ACTION_VIEW, and until strSiteURL is filled, clicks do nothing.
 */
package com.pelsalin.zuzapp.ayreshotels.donatepaypal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Constants;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;

/**
 * The Class DonatePaypalWithButtonActivity for Complete Donate Paypal Data view.
 */
public class DonatePaypalWithButtonActivity extends Activity implements View.OnClickListener  {

	/** The btn back. */
	private Button btnBack;
	
	/** btnDonatePaypal */
	private Button btnDonatePaypal;
	
	/** The strSiteURL. */
	String strSiteURL= "";
	public static final int MEDIA_TYPE_IMAGE = 1;

	/** The tab id. */
	int tabId = 0;

	/** The thisCurrentActivity. */
	Activity thisCurrentActivity;

	/** The main layout view. */
	RelativeLayout mainLayoutView;
	
	/** The screen title. */
	private TextView screenTitle;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donate_paypal_withbutton_view);

		// initialize control
		btnBack = (Button) findViewById(R.id.btnBack);
		
		// Inside a tab host the parent owns the window and is used for the background. Under
		// AppMainTabActivity the tab bar replaces the back button.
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
		// Runs after initComponents, which binds screenTitle and the button listener. The click
		// handler only acts once this call fills strSiteURL.
		initDonateContent();
	}

	/**
	 * Reads the donate URL and title of the selected tab.
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@JavascriptInterface
	private void initDonateContent() {
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {

				// A missing or non-numeric tabIndex throws and is caught below. strSiteURL then
				// stays "", so the donate button does nothing.
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				tabId = tabIndex;
				if (tabIndex >= 0) {
					btnBack.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});

					// The tab is looked up by index in the global list, and an out-of-range index
					// also ends in the catch block. strSiteURL is assigned before the title, so a
					// missing TabScreenTitle still leaves the button working.
					JSONObject tabData = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
					strSiteURL = tabData.getString("PaypalDonateButtonUrl");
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
		
		// "Exit" set to "YES" closes the screen, but setup in onCreate still continues after
		// finish().
		if (getIntent().getStringExtra("Exit") != null
				&& getIntent().getStringExtra("Exit").equals("YES")) {
			finish();
		}
	}


	/**
	 * Inits the components.
	 */
	private void initComponents() {

		screenTitle = (TextView) findViewById(R.id.screenTitle);
		
		// The donate button's id comes from a different R class than the other views. Clicks on it
		// are handled by this activity's onClick.
		btnDonatePaypal = (Button) findViewById(R.donateus.btnDonatePaypal);
		btnDonatePaypal.setOnClickListener(this);
	
		// The screen size is shared with other screens through static Constants fields.
		Constants.windowwidth = getWindowManager().getDefaultDisplay().getWidth();
		Constants.windowheight = getWindowManager().getDefaultDisplay().getHeight();
		
		mainLayoutView = (RelativeLayout) findViewById(R.id.mainLayoutView);
    	// The background is applied through the host activity, which is the tab parent when
    	// embedded.
    	Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

	}

	@Override
	public void onClick(View v) {
		
		// Only the donate button is handled, and only once the tab gave strSiteURL.
		if (v.equals(btnDonatePaypal) && strSiteURL.length() > 0) {
			  // Whatever app handles ACTION_VIEW for the URL opens it over this screen.
			  Intent i = new Intent(Intent.ACTION_VIEW);
			  i.setData(Uri.parse(strSiteURL));
			  startActivity(i);
		}
		
	}
	
}
