/*
 * Shows one tab's contact details and turns each row into an action: dial, SMS, e-mail or browser.
 * onCreate reads the "tabIndex" extra and parses that tab's JSON from Global's _appData. It fills
 * the text views and keeps the phone, SMS, e-mail and website strings in fields that onClick uses
 * later. Dialling needs the CALL_PHONE runtime permission, so checkCallPermission either dials at
 * once or asks for it, and onRequestPermissionsResult dials once it is granted. The name and
 * address rows have listeners but no action.
 */
package com.pelsalin.zuzapp.ayreshotels.contact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;

public class ContactUsContentType extends Activity implements View.OnClickListener {

	private LinearLayout lnrContactNameContainer;
	private LinearLayout lnrContactPhoneContainer;
	private LinearLayout lnrContactEmailContainer;
	private LinearLayout lnrContactWebsiteContainer;
	private LinearLayout lnrContactAddressContainer;
	private LinearLayout lnrContactSMSContainer;
	
	/**
	 * These start as "" so a tap after a failed parse passes an empty string, not null; onCreate
	 * fills them and the click handlers read them.
	 */
	private String contactNumber = "";
	private String emailAddress = "";
	private String strUrlToOpen = "";
	private String strSMSNumber = "";
	LinearLayout mainLayoutView;
	
	Activity thisCurrentActivity;

	Button btnBack;

	/**
	 * Tells an SMS permission result apart from REQUEST_CALL_PHONE (1001) in
	 * onRequestPermissionsResult.
	 */
	private static final int PERMISSION_SEND_SMS = 123;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactuscontenttype);
		
		btnBack = (Button) findViewById(R.id.btnBack);
		// A hosting AppMainTabActivity hides the back button, since the tab bar handles navigation
		// there.
		if (getParent() != null) {

			thisCurrentActivity = getParent();
			if (thisCurrentActivity.getClass().equals(AppMainTabActivity.class)) {
				
				btnBack.setVisibility(View.GONE);
				
			}

		} else {
			thisCurrentActivity = this;
		}
		
		// Whatever the branch above chose, this activity is used as context from here on, for the
		// background helper, toasts and permission checks.
		thisCurrentActivity = this;
		
		if(!getResources().getString(R.string.application_type).equals("tabview"))
		{
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}
		
		// Must come before setActionListeners and the data loading, which both use the containers
		// it assigns, such as lnrContactSMSContainer.
		initComponents();
		setActionListeners();

		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// A missing or non-numeric index throws and skips all filling; the fields keep "".
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));

				if (tabIndex >= 0) {

					String strTabData = Global.getInstance()._appData.get(tabIndex).getTabData();
					JSONObject objTabContent = new JSONObject(strTabData);
					TextView screenTitle = (TextView) findViewById(R.id.screenTitle);
					screenTitle.setText(objTabContent.getString("TabScreenTitle"));

					TextView contactName = (TextView) findViewById(R.id.contactName);
					contactName.setText(objTabContent.getString("ContactName"));

					TextView pheonNumber = (TextView) findViewById(R.id.phoneNumber);
					pheonNumber.setText(objTabContent.getString("PhoneNumber"));
					
					// The displayed number is left as given; only the stored copy used for
					// dialling is trimmed.
					contactNumber = objTabContent.getString("PhoneNumber").trim();
					// The SMS row appears only for a non-blank SMSNumber; for example, "  " trims
					// to empty, so the row is hidden and strSMSNumber stays "".
					if(objTabContent.has("SMSNumber") && objTabContent.getString("SMSNumber").trim().length() > 0){
						strSMSNumber = objTabContent.getString("SMSNumber").trim();
						TextView smsNumber = (TextView) findViewById(R.id.SMSNumber);
						smsNumber.setText(strSMSNumber);
					}
					else{
						lnrContactSMSContainer.setVisibility(View.GONE);
					}
					TextView email = (TextView) findViewById(R.id.email);
					email.setText(objTabContent.getString("Email"));
					
					emailAddress = objTabContent.getString("Email");
					
					TextView website = (TextView) findViewById(R.id.website);
					website.setText(objTabContent.getString("Website"));
					
					// Stored raw; openBrowser adds a scheme if it has none.
					strUrlToOpen = objTabContent.getString("Website");
					
					TextView address = (TextView) findViewById(R.id.address);
					// The address arrives HTML-escaped. &lt; and &gt; are decoded first so the
					// <br> forms can match, then each break becomes a newline. Example: "1 Main
					// St&lt;br /&gt;Town" gives "1 Main St\nTown". Other tags stay as literal
					// text.
					String temp=objTabContent.getString("Address");
					temp=temp.replace("&lt;", "<");
					temp=temp.replace("&gt;", ">");
					temp=temp.replace("<br />", "\n");
					temp=temp.replace("<br>", "\n");
					address.setText(temp);
					
					// The back button gets its handler only after every field above has parsed; an
					// earlier JSONException leaves it without one.
					btnBack.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							ContactUsContentType.this.finish();
						}
					});

				}

			}
		} catch (Exception ex) {
			// Any missing key stops the filling at that point, so later views keep their layout
			// text and later fields keep "".
			ex.printStackTrace();
		}
	}

	private void initComponents() {
		lnrContactNameContainer = (LinearLayout) findViewById(R.id.lnrContactNameContainer);
		lnrContactPhoneContainer = (LinearLayout) findViewById(R.id.lnrContactPhoneContainer);
		lnrContactEmailContainer = (LinearLayout) findViewById(R.id.lnrContactEmailContainer);
		lnrContactWebsiteContainer = (LinearLayout) findViewById(R.id.lnrContactWebsiteContainer);
		lnrContactAddressContainer = (LinearLayout) findViewById(R.id.lnrContactAddressContainer);
		lnrContactSMSContainer = (LinearLayout) findViewById(R.id.lnrContactSMSContainer);
		mainLayoutView = (LinearLayout) findViewById(R.id.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);
	}

	private void setActionListeners() {
		lnrContactNameContainer.setOnClickListener(this);
		lnrContactPhoneContainer.setOnClickListener(this);
		lnrContactEmailContainer.setOnClickListener(this);
		lnrContactWebsiteContainer.setOnClickListener(this);
		lnrContactAddressContainer.setOnClickListener(this);
		lnrContactSMSContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The name and address rows are clickable but fall through with no action.
		switch (v.getId()) {
		case R.id.lnrContactNameContainer:
			break;
		case R.id.lnrContactPhoneContainer:
			checkCallPermission();
			break;
		case R.id.lnrContactSMSContainer:
			sendSMS(strSMSNumber);
			break;
		case R.id.lnrContactEmailContainer:
			sendEmail(emailAddress);
			break;
		case R.id.lnrContactWebsiteContainer:
			openBrowser(strUrlToOpen);
			break;
		case R.id.lnrContactAddressContainer:
			break;
		}
	}

	/**
	 * On an SMS grant the composer opens for strSMSNumber; on a call grant contactNumber is
	 * dialled.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_SEND_SMS:
			// The length check guards against an empty result array before reading the first
			// grant.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				sendSMS(strSMSNumber);
			} else {
				Toast.makeText(thisCurrentActivity, "Please grant the SMS permission from Settings", Toast.LENGTH_LONG).show();
			}
			break;
		// The case label compiles because REQUEST_CALL_PHONE is final with a constant initializer;
		// making it non-final would break this switch.
		case REQUEST_CALL_PHONE:
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				// A denied call permission is ignored silently, unlike the SMS case, which shows a
				// toast.
				callContactNumber(contactNumber);
			}
			break;
		}
	}
	
	private void requestSmsPermission() {
		// check permission is given
		if (ContextCompat.checkSelfPermission(thisCurrentActivity, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
			// request permission (see result in onRequestPermissionsResult() method)
			ActivityCompat.requestPermissions(thisCurrentActivity, new String[] { Manifest.permission.SEND_SMS }, PERMISSION_SEND_SMS);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	protected void sendSMSUsingAPI(String phoneNumber, String smsBody) {

		try {
			Intent eventIntentMessage = null;
			eventIntentMessage = getPackageManager().getLaunchIntentForPackage(Telephony.Sms.getDefaultSmsPackage(this));
			startActivity(eventIntentMessage);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected void sendSMS(String strPhoneNumber) {
		// Opens the messaging app with an empty body so the user sends the message there; this
		// launch itself needs no SEND_SMS permission.
		Intent intent = new Intent(Intent.ACTION_VIEW, 
				   Uri.fromParts("sms", strPhoneNumber, null)); 
		startActivity(intent.putExtra("sms_body", ""));
	}
	
	private void openBrowser(String url) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri uri;
			if (!(url.startsWith("http://") || url.startsWith("https://")))
				uri = Uri.parse("http://"+url);
			else
				uri = Uri.parse(url);
			i.setData(uri);
			startActivity(i);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void sendEmail(String emailAddress) {
		try {
		 	Intent intentSendMail = new Intent(Intent.ACTION_SEND);
	      	intentSendMail.setData(Uri.parse("mailto:"));
	        // The MIME type limits the chooser to apps that handle that type, and the chooser
	        // titled "E-mail" is shown every time.
	        intentSendMail.setType("message/rfc822");
	        // EXTRA_EMAIL expects an array, so the single address is wrapped in one.
	        intentSendMail.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
	        intentSendMail.putExtra(Intent.EXTRA_SUBJECT, "Contact Us");
	        intentSendMail.putExtra(Intent.EXTRA_TEXT, "");
	        startActivity(Intent.createChooser(intentSendMail, "E-mail"));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	//*********** function to make call from the app
	//Request code for phone call
	final int REQUEST_CALL_PHONE =1001;
		/**
		 * If CALL_PHONE is missing, it is requested, and dialling waits for the grant in
		 * onRequestPermissionsResult.
		 */
		private void checkCallPermission()
		{
			int checkPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.CALL_PHONE);
			if (checkPermission != PackageManager.PERMISSION_GRANTED)
			{
				//If the permission is not granted, request to user
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CALL_PHONE);
				return;
			}
			// Reached only when the permission is already held, so the call starts without asking.
			callContactNumber(contactNumber);
		}

		public void customDialog(Context ctx)
		{

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(ctx,android.R.style.Theme_Material_Light_Dialog_Alert);
				builder.setMessage("Call permissions are needed to demonstrate access")
						.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								ActivityCompat.requestPermissions(ContactUsContentType.this,
										new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
							}
						});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();

			} else {
				AlertDialog.Builder alertBox = new AlertDialog.Builder(ctx);
				alertBox.setMessage("Call permission is needed to make a call").setNeutralButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {

					}
				});

				AlertDialog alertDialog = alertBox.create();
				alertDialog.show();
			}
		
		}

		//Call the contact number
		private void callContactNumber(String number){
			try{
			// ACTION_CALL places the call without the dialler asking first, so it needs
			// CALL_PHONE; for example, "5550100" becomes "tel:5550100". A SecurityException, if
			// thrown, is caught and logged.
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + number));
			startActivity(intent);
			}catch (Exception e){
				e.printStackTrace();
			}
		}


		//***********//function to make call from the app

	
}
