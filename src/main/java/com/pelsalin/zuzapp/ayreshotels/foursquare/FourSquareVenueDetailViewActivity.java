/*
 * Shows the details of one venue picked from a list held in
 * FourSquareGlobal.fourSquareMainDictionary. The intent supplies a venue name, which is the
 * dictionary key, and an index into that helper's venue list. onCreate reads these extras, then
 * initializeView looks up the venue, sets the title and starts an AsyncTask that fetches the full
 * detail record off the main thread behind a progress dialog that cannot be cancelled. When the
 * fetch returns, fillDataInLayout adds one bordered row per non-empty field to innerView through
 * createViewForDetails. Phone, email and link rows are tagged and routed through onClick, which
 * reads the value label back by its tag and starts a call, a mail chooser or the in-app web view.
 */
package com.pelsalin.zuzapp.ayreshotels.foursquare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;

public class FourSquareVenueDetailViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Venue chosen from the helper's list; its strID is the key for the background detail fetch.
	 */
	public FourSquareVenue objVenue;
	public String strVenueName = "";
	
	RelativeLayout mainLayoutView;
	
	LinearLayout innerView;
	

	Button btnBack;

	FourSquareHelper objFourSquareHelper;

	/**
	 * Set by the background task; it stays null until the fetch succeeds.
	 */
	FourSquareVenueDetail objVenueDetail;

	/**
	 * Embedding activity when one exists, otherwise this activity; used as the context for the
	 * dialog, every built view and each startActivity call.
	 */
	Activity thisCurrentActivity;

	/**
	 * Position in the helper's listOfVenues; stays 0 when the intent carries no selectedIndex
	 * extra.
	 */
	int currentIndex = 0;
	String _screenTitle = "";

	ProgressDialog pDialog;

	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foursquare_venue_detail_layout);
		imageLoader = new ImageLoader(getApplicationContext());

		btnBack = (Button) findViewById(R.foursquare.btnBack);

		// When this screen is hosted inside another activity, the dialog and launched intents must
		// go through the parent.
		if (getParent() != null)
			thisCurrentActivity = this.getParent();
		else
			thisCurrentActivity = this;

		mainLayoutView = (RelativeLayout) findViewById(R.foursquare.mainLayoutView);
		
		Utils.getTransparantBackgroundImage(thisCurrentActivity,mainLayoutView);
		
		pDialog = new ProgressDialog(thisCurrentActivity);

		// Order matters: btnBack must be found before getIntentData attaches its listener, and
		// initializeView relies on strVenueName and currentIndex being read first.
		getIntentData();

		initializeView();
	}

	void getIntentData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("selectedIndex")) {
				currentIndex = extras.getInt("selectedIndex");
			}
			if (extras.containsKey("VenueName")) {
				strVenueName = extras.getString("VenueName");
			}
		}

		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void initializeView() {

		innerView = (LinearLayout) findViewById(R.foursquare.innerView);

		// No helper stored under this name means there is nothing to show, so the screen closes;
		// the return keeps the rest of the method from running.
		objFourSquareHelper = FourSquareGlobal.fourSquareMainDictionary.get(strVenueName);
		if (objFourSquareHelper == null) {
			finish();
			return;
		}

		// Precondition: currentIndex must be a valid position in listOfVenues.
		objVenue = objFourSquareHelper.listOfVenues.get(currentIndex);
		_screenTitle = objVenue.strName;
		
		TextView screenTitle = (TextView) findViewById(R.foursquare.screenTitle);
		screenTitle.setText(_screenTitle);

		// The layout is not filled here; fillDataInLayout runs from onPostExecute after the fetch.
		new InitFourSquareVenueDetailContent().execute();
	}

	/**
	 * Builds the whole detail block in one vertical layout and adds it to innerView once. It needs
	 * objVenueDetail to be set; if it is null, the exception is caught in onPostExecute and
	 * nothing is added.
	 */
	public void fillDataInLayout() {

		LinearLayout subView = new LinearLayout(thisCurrentActivity);
		subView.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		int ScreenWidth = Utils.getDeviceScreenWidth(thisCurrentActivity);
		// Width of the header column in every detail row, 37% of the screen; for example, 1080 px
		// gives 399 px.
		int leftWidth = (int) (ScreenWidth * .37);

		int padding = 14;

		
		// With a user image, the image takes a 20% square and the name gets the rest; for example,
		// 1080 px gives a 216 px image and an 864 px label.
		if (objVenueDetail.strUserImageURL != null && objVenueDetail.strUserImageURL.length() > 0) {
			int imageWidth = (int) (ScreenWidth * .20);
			int lableWidth = ScreenWidth - imageWidth;

			LinearLayout topView = new LinearLayout(thisCurrentActivity);

			topView.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams topParams = new LayoutParams(ScreenWidth, LayoutParams.WRAP_CONTENT);

			ImageView UserProfileView = new ImageView(thisCurrentActivity);
			UserProfileView.setPadding(padding, padding, padding, padding);

			LayoutParams paramI = new LayoutParams(imageWidth, imageWidth);
			imageLoader.DisplayImage(objVenueDetail.strUserImageURL, UserProfileView);
			topView.addView(UserProfileView, paramI);

			LayoutParams headerParams = new LayoutParams(lableWidth, LayoutParams.WRAP_CONTENT);
			TextView lblHeader = new TextView(thisCurrentActivity);
			lblHeader.setPadding(padding, padding, padding, padding);
			lblHeader.setTextColor(R.color.application_base_color);
			lblHeader.setText(objVenueDetail.strName);
			lblHeader.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			lblHeader.setTextSize(20);
			lblHeader.setMaxLines(3);
			lblHeader.setTypeface(null, Typeface.BOLD);
			lblHeader.setTextColor(Color.BLACK);
			topView.addView(lblHeader, headerParams);

			topView.setBackgroundResource(R.drawable.foursquare_row_border);
			subView.addView(topView, topParams);
		} else {
			
			// Without an image, the name label spans the full screen width.
			LinearLayout topView = new LinearLayout(thisCurrentActivity);

			topView.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams topParams = new LayoutParams(ScreenWidth, LayoutParams.WRAP_CONTENT);

			LayoutParams headerParams = new LayoutParams(ScreenWidth, LayoutParams.WRAP_CONTENT);
			TextView lblHeader = new TextView(thisCurrentActivity);
			lblHeader.setPadding(padding, padding, padding, padding);
			lblHeader.setTextColor(R.color.application_base_color);
			lblHeader.setText(objVenueDetail.strName);
			lblHeader.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			lblHeader.setTextSize(20);
			lblHeader.setMaxLines(3);
			lblHeader.setTypeface(null, Typeface.BOLD);
			lblHeader.setTextColor(Color.BLACK);
			topView.addView(lblHeader, headerParams);

			topView.setBackgroundResource(R.drawable.foursquare_row_border);
			subView.addView(topView, topParams);
			
			
		}

		if (objVenueDetail.strDescription != null && objVenueDetail.strDescription.length() > 0) {
			int lableWidth = ScreenWidth - 10;
			// An empty head makes createViewForDetails hide the header label and give the
			// description the full width.
			createViewForDetails("",objVenueDetail.strDescription, false, subView, leftWidth, lableWidth, true, padding);
		}

		

		// Filling contact info
		if (objVenueDetail.dicContacts != null && objVenueDetail.dicContacts.keySet().size() > 0) {
			// Keys are matched without regard to case, and unknown keys add no row. The try inside
			// the loop keeps one failing entry from stopping the rest; row order follows the map's
			// key order.
			for (String strHead : objVenueDetail.dicContacts.keySet()) {
				int lableWidth = ScreenWidth - 10;
				String strText = "";
				try {
					if (strHead.equalsIgnoreCase("phone")) {

						strText = objVenueDetail.dicContacts.get(strHead);

						// isClick adds the arrow icon; the "CALL" tag is what onClick dispatches
						// on.
						View v = createViewForDetails("Phone", strText, true, subView, leftWidth, lableWidth, true, padding);
						v.setTag("CALL");
						v.setOnClickListener(this);
					} else if (strHead.equalsIgnoreCase("twitter")) {
						strText = objVenueDetail.dicContacts.get(strHead);
						createViewForDetails("Twitter", strText, false, subView, leftWidth, lableWidth, true, padding);

					} else if (strHead.equalsIgnoreCase("facebookname")) {
						strText = objVenueDetail.dicContacts.get(strHead);
						createViewForDetails("Facebook", strText, false, subView, leftWidth, lableWidth, true, padding);

					} else if (strHead.equalsIgnoreCase("email")) {
						strText = objVenueDetail.dicContacts.get(strHead);
						// Email has no arrow, since isClick is false, but the row is still
						// clickable through its tag.
						View v = createViewForDetails("Email", strText, false, subView, leftWidth, lableWidth, true, padding);
						v.setTag("EMAIL");
						v.setOnClickListener(this);
					}
				} catch (Exception e) {

				}
			}

		}

		
		if (objVenueDetail.strLocation != null && objVenueDetail.strLocation.length() > 0) {
			int lableWidth = ScreenWidth - 10;
			String strText = "";
			try {
				strText = objVenueDetail.strLocation;
				createViewForDetails("Address", strText, false, subView, leftWidth, lableWidth, true, padding);
			} catch (Exception e) {

			}
		}
		
		
		if (objVenueDetail.strCategories != null && objVenueDetail.strCategories.length() > 0) {
			int lableWidth = ScreenWidth - 10;
			String strText = "";
			try {
				strText = objVenueDetail.strCategories;
				createViewForDetails("Category", strText, false, subView, leftWidth, lableWidth, true, padding);
			} catch (Exception e) {

			}
		}
		
		
		if (objVenueDetail.strWebsiteURL != null && objVenueDetail.strWebsiteURL.length() > 0) {
			int lableWidth = ScreenWidth - 10;
			String strText = "";
			try {
				strText = objVenueDetail.strWebsiteURL;
				// isDisplay false hides the URL text, so the row shows only "Website:" and the
				// arrow. The text is still set, so onClick can read it.
				View v = createViewForDetails("Website", strText, true, subView, leftWidth, lableWidth, false, padding);
				v.setTag("LINK");
				v.setOnClickListener(this);
			} catch (Exception e) {

			}
		}
		else if(objVenueDetail.strCanonicalUrl !=null && objVenueDetail.strCanonicalUrl.length()>0)
		{
			int lableWidth = ScreenWidth - 10;
			String strText = "";
			try {
				strText = objVenueDetail.strCanonicalUrl;
				View v = createViewForDetails("Website", strText, true, subView, leftWidth, lableWidth, false, padding);
				v.setTag("LINK");
				v.setOnClickListener(this);
			} catch (Exception e) {

			}
		}
				
		if (objVenueDetail.strMenuURL != null && objVenueDetail.strMenuURL.length() > 0) {
			int lableWidth = ScreenWidth - 10;
			String strText = "";
			try {
				strText = objVenueDetail.strMenuURL;
				View v = createViewForDetails("Menu", strText, true, subView, leftWidth, lableWidth, false, padding);
				v.setTag("LINK");
				v.setOnClickListener(this);
			} catch (Exception e) {

			}
		}
		
		
		if (objVenueDetail.strTags != null && objVenueDetail.strTags.length() > 0) {
			int lableWidth = ScreenWidth - 10;
			String strText = "";
			try {
				strText = objVenueDetail.strTags;
				createViewForDetails("Tag", strText, false, subView, leftWidth, lableWidth, true, padding);
			} catch (Exception e) {

			}
		}
		
		

		subView.setBackgroundColor(Color.WHITE);

		innerView.addView(subView, params);
	}

	/**
	 * Builds one horizontal row of header label, value label and, when isClick is set, an 18 px
	 * arrow. It appends the row to parentView and returns it so the caller can tag it and attach a
	 * listener.
	 */
	public LinearLayout createViewForDetails(String strHead, String strText, boolean isClick, LinearLayout parentView, int leftWidth, int lableWidth, boolean isDisplay, int padding) {

		LinearLayout viewTemp = new LinearLayout(thisCurrentActivity);
		viewTemp.setGravity(Gravity.CENTER_VERTICAL);
		viewTemp.setOrientation(LinearLayout.HORIZONTAL);
		int ScreenWidth = Utils.getDeviceScreenWidth(thisCurrentActivity);
		int imgSize = 0;
		if (isClick) {
			imgSize = 18;
		}
		LayoutParams headerParams = new LayoutParams(leftWidth, LayoutParams.WRAP_CONTENT);
		// Value width is the screen width minus the header column and the arrow; for example, 1080
		// - 399 - 18 = 663 px.
		LayoutParams DescriptionParams = new LayoutParams(ScreenWidth - leftWidth - imgSize, LayoutParams.WRAP_CONTENT);

		TextView lblHeader = new TextView(thisCurrentActivity);
		lblHeader.setPadding(padding, padding, padding, padding);

		lblHeader.setText(strHead + ": ");
		lblHeader.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		lblHeader.setTextSize(16);
		lblHeader.setTypeface(null, Typeface.BOLD);
		lblHeader.setTextColor(Color.BLACK);
		// Numeric tags mark the row's children; onClick finds the value label with 222222.
		lblHeader.setTag(111111);

		TextView lblDescription = new TextView(thisCurrentActivity);
		lblDescription.setPadding(padding, padding, padding, padding);
		lblDescription.setText(strText);
		lblDescription.setTextSize(14);
		lblDescription.setTextColor(Color.GRAY);
		lblDescription.setTag(222222);

		// With a header, the value is right-aligned. Without one, the header is removed from
		// layout and the value takes the whole width less the arrow.
		if (strHead.length() > 0) {
			lblDescription.setGravity(Gravity.RIGHT);
		} else {
			lblHeader.setVisibility(View.GONE);
			DescriptionParams = new LayoutParams(ScreenWidth - imgSize, LayoutParams.WRAP_CONTENT);
		}

		if (!isDisplay) {
			lblDescription.setVisibility(View.GONE);
		}

		viewTemp.addView(lblHeader, headerParams);
		viewTemp.addView(lblDescription, DescriptionParams);

		if (isClick) {
			ImageView imgView = new ImageView(thisCurrentActivity);
			LayoutParams imgParams = new LayoutParams(imgSize, imgSize);
			imgView.setImageResource(R.drawable.btn_arrow);
			if (!isDisplay) {
				imgView.setPadding(0, 0, 5, 0);
				// With the value hidden, the left margin pushes the arrow past the empty value
				// column to the row's right end, 663 px in the example above.
				imgParams.setMargins(ScreenWidth - leftWidth - imgSize, 0, 0, 0);
			} else {
				imgView.setPadding(0, 0, 5, 0);
			}

			imgView.setTag(333333);

			viewTemp.addView(imgView, imgParams);
		}

		viewTemp.setBackgroundResource(R.drawable.foursquare_row_border);
		parentView.addView(viewTemp);
		return viewTemp;

	}

	@Override
	public void onClick(View v) {
		// Only rows tagged in fillDataInLayout register this listener, so the tag is one of the
		// three strings below.
		if (v.getTag().equals("CALL")) {
			try {
				// findViewWithTag searches this row's own subtree, so it returns this row's value
				// label.
				TextView tv = (TextView) v.findViewWithTag(222222);
				callContactNumber(tv.getText().toString());
			} catch (Exception e) {

			}
		} else if (v.getTag().equals("EMAIL")) {
			try {
				TextView tv = (TextView) v.findViewWithTag(222222);
				sendEmail(tv.getText().toString());
			} catch (Exception e) {

			}
		} else if (v.getTag().equals("LINK")) {
			try {
				TextView tv = (TextView) v.findViewWithTag(222222);
				openBrowser(tv.getText().toString());
			} catch (Exception e) {

			}
		}

	}

	private void openBrowser(String url) {
		try {
			Intent i = new Intent(thisCurrentActivity, FourSquareWebViewActivity.class);
			String mainURL = "";
			if (!url.startsWith("http://") && !url.startsWith("https://"))
				mainURL = "http://" + url;
			else
				mainURL = url;

			i.putExtra("WEBURL", mainURL);
			// The venue name becomes the title of the web view screen.
			i.putExtra("screenTitle", objVenueDetail.strName);
			thisCurrentActivity.startActivity(i);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void sendEmail(String emailAddress) {
		try {
			Intent intentSendMail = new Intent(android.content.Intent.ACTION_SEND);

			intentSendMail.setType("image/text");

			intentSendMail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailAddress });
			intentSendMail.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contact Us");
			intentSendMail.putExtra(android.content.Intent.EXTRA_TEXT, "");

			// The chooser lets the user pick which app sends the message; the address is passed as
			// a one-element recipient array.
			thisCurrentActivity.startActivity(Intent.createChooser(intentSendMail, "E-mail"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void callContactNumber(String number) {
		try {
			Intent intent = new Intent(Intent.ACTION_CALL);
			// ACTION_CALL with a tel: URI places the call directly instead of opening the dialer.
			intent.setData(Uri.parse("tel:" + number));
			thisCurrentActivity.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs the detail fetch off the main thread and fills the layout on the main thread
	 * afterwards.
	 */
	private class InitFourSquareVenueDetailContent extends AsyncTask<Void, Void, Void> {

		

		@Override
		protected void onPreExecute() {
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {

			try {
				// Any failure is swallowed, which leaves objVenueDetail null, so fillDataInLayout
				// then fails and is caught.
				objVenueDetail = objFourSquareHelper.fetchFourSquareVenueDetailsByID(objVenue.strID);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			try {
				// The dialog is dismissed before the layout is built, so it closes even if filling
				// throws.
				if (pDialog != null && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				fillDataInLayout();
			} catch (Exception e) {

			}
		}

	}
	
}
