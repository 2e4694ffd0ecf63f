/*
 * Shows an event RSVP form with the guest's name, a yes/no attendance choice and a guest-count
 * spinner, then sends the answers through an email chooser. onCreate loads the recipient address
 * and title from this tab's JSON config in the global app data, chosen by the "tabIndex" extra.
 * initComponents then binds the views and builds the shared alert builder. On submit, filedValues
 * checks only the name; it reads the checked radio's label and the spinner's selection and passes
 * them to submitMailData. When the chooser returns, the form goes back to its defaults.
 */
package com.pelsalin.zuzapp.ayreshotels.forms.eventrsvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;

public class EventRSVPFormActivity extends Activity implements View.OnClickListener {

	EditText edtGuestname;
	String edtGuestNameValue;
	Spinner spinerNoofGuest;
	RadioGroup radioGroupYesNo;
	RadioButton radioButtonYesNo, radioYes, radioNo;
	String radioValue, spinnerValue;
	AlertDialog dialog1;
	AlertDialog.Builder builder1;
	Button btnBack, btnSubmit;
	/**
	 * Left empty when the config has no EmailAddress, so the intent then carries an empty
	 * recipient.
	 */
	String toEmailAddress = "";
	LinearLayout mainLayoutView, ShowBackgroundImage;
	String strTitleText = "";
	Activity thisCurrentActivity;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_event_rsvp);
		try {
			Bundle extras = getIntent().getExtras();
			btnBack = (Button) findViewById(R.eventrsvpform.btnBack);
			// The back button is hidden when the host activity is AppMainTabActivity;
			// thisCurrentActivity falls back to this activity when there is no parent.
			if (getParent() != null) {
				thisCurrentActivity = getParent();
				if (thisCurrentActivity.getClass().equals(
						AppMainTabActivity.class))
					btnBack.setVisibility(View.GONE);
			} else {
				thisCurrentActivity = EventRSVPFormActivity.this;
			}
			if (!getResources().getString(R.string.application_type).equals(
					"tabview")) {
				btnBack.setBackground(getResources().getDrawable(
						R.drawable.btn_home));
			}
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				finish();
				}
			});
			// A missing or non-numeric "tabIndex" throws inside the try. The title then stays
			// empty, since "Event RSVP" is only used when the JSON lacks TabScreenTitle.
			if (extras != null) {
				int tabIndex = Integer
						.parseInt(extras.getString("tabIndex"));
				if (tabIndex >= 0) {
					JSONObject jObj = new JSONObject(Global.getInstance()._appData
							.get(tabIndex).getTabData());
					if (jObj.has("EmailAddress"))
						toEmailAddress = jObj.getString("EmailAddress")
								.toString();
					if (jObj.has("TabScreenTitle")) {
						strTitleText = jObj.getString("TabScreenTitle");
						((TextView) findViewById(R.eventrsvpform.screenTitle))
								.setText(jObj.getString("TabScreenTitle"));
					} else {
						strTitleText = "Event RSVP";
					}
				}
			}

		} catch (Exception ex) {
			// Errors are only logged; the form is still built below.
			ex.printStackTrace();
		}
		// Runs after the title is known, because dialog() copies strTitleText into builder1.
		initComponents();
	}

	// Show Dialog
	public void dialog() {
		// builder1 lives for the activity; filedValues sets a new message on it and creates a
		// fresh dialog1 for each error.
		builder1 = new AlertDialog.Builder(thisCurrentActivity);
		builder1.setTitle(strTitleText);
		builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog1.dismiss();
			}
		});
		dialog1 = builder1.create();

	}

	private void initComponents() {
		mainLayoutView = (LinearLayout) findViewById(R.eventrsvpform.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,
				mainLayoutView);
		edtGuestname = (EditText) findViewById(R.eventrsvpform.edtNameOfGuest);
		edtGuestname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		spinerNoofGuest = (Spinner) findViewById(R.eventrsvpform.spinerGuest);
		radioGroupYesNo = (RadioGroup) findViewById(R.eventrsvpform.rGroupResSzOnline);
		radioYes = (RadioButton) findViewById(R.eventrsvpform.rResSzOnlineYes);
		radioNo = (RadioButton) findViewById(R.eventrsvpform.rResSzOnlineNo);
		btnSubmit = (Button) findViewById(R.eventrsvpform.btnSubmitForm);
		btnSubmit.setOnClickListener(this);

		dialog();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnSubmit)) {
			filedValues();
		}
	}

	void filedValues() {
		// Only the guest name is checked; the radio choice and spinner value are taken as they
		// are.
		if (edtGuestname.getText().toString().trim().length() == 0) {
			builder1.setMessage("Please enter guest name.");
			dialog1 = builder1.create();
			dialog1.show();
		} else {
			int selectedId = radioGroupYesNo.getCheckedRadioButtonId();
			// The checked radio id is looked up across the whole layout, and that button's label
			// becomes the "Able to attend" answer.
			radioButtonYesNo = (RadioButton) findViewById(selectedId);
			radioValue = (String) radioButtonYesNo.getText();
			// Uses the selected spinner item's toString(), so an entry shown as "2" is sent as
			// "No. of guests attending : 2".
			spinnerValue = spinerNoofGuest.getSelectedItem().toString();
			edtGuestNameValue = edtGuestname.getText().toString().trim();
			submitMailData();
		}
	}

	// Send Mail
	void submitMailData() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_SUBJECT, strTitleText);
		intent.putExtra(
				Intent.EXTRA_EMAIL,
				new String[] { toEmailAddress });

		// For guest "A", answer "Yes" and count "2" the body has three lines: the names, "Able to
		// attend : Yes" and "No. of guests attending : 2".
		String str = "Name(s) of guest(s) : " + edtGuestNameValue
				+ "\nAble to attend : " + radioValue
				+ "\nNo. of guests attending : " + spinnerValue;
		intent.putExtra(Intent.EXTRA_TEXT, str);

		// Request code 1 matches the check in onActivityResult.
		startActivityForResult(Intent.createChooser(intent, "Send Email"),
				1);
	}

	
	  @Override protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
		  // Resets whatever resultCode is: the name is cleared, Yes is selected again and the
		  // spinner returns to its first entry.
		  if(requestCode == 1){
			  edtGuestname.setText("");
				radioYes.setChecked(true);
				radioNo.setChecked(false);
				spinerNoofGuest.setSelection(0);
		  }
			
		}
}
