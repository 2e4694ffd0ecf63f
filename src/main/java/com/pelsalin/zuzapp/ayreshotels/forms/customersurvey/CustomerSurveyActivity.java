/*
 * Shows a survey of six spinner questions plus name and email fields, and sends the answers as an
 * email through an ACTION_SEND chooser. onCreate looks up the tab's JSON in Global by the
 * "tabIndex" extra for the recipient and title. initComponents binds the views and builds the
 * error dialog, and setSpinnerValue attaches listeners that copy each spinner's chosen item into a
 * string field. On submit, allMandatoryFieldsFilled checks those fields against "Select Value";
 * checkValidation then rereads every spinner directly and builds the mail body. Returning from the
 * chooser with request code 1 clears the text fields and puts every spinner back at position 0.
 */
package com.pelsalin.zuzapp.ayreshotels.forms.customersurvey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;

public class CustomerSurveyActivity extends Activity implements View.OnClickListener {

	/**
	 * Parent activity when hosted, otherwise this one; it is the context for the alert builder and
	 * the background call.
	 */
	Activity thisCurrentActivity;
	Button btnBack, btnSubmit;
	LinearLayout ShowBackgroundImage;
	AlertDialog alertDialog;

	EditText edtFirstname, edtLastname,  edtEmail;
	String edtFirstnameValue, edtLastnameValue,  edtEmailValue;
	/**
	 * Filled by the spinner listeners and read by allMandatoryFieldsFilled, so each must hold a
	 * value before submit; checkValidation then overwrites them from getSelectedItem.
	 */
	String spQuestion1Value, spQuestion2Value, spQuestion3Value, spQuestion4Value, spQuestion5Value,
	spQuestion6Value;
	
	AlertDialog.Builder builder1;
	AlertDialog dialog1;
	LinearLayout mainLayoutView;
	
	Spinner spQuestion1, spQuestion2, spQuestion3, spQuestion4, spQuestion5, spQuestion6;
	String toEmailAddress = "";

	/**
	 * Starts empty, and every failing check in allMandatoryFieldsFilled assigns it before
	 * checkValidation reads it.
	 */
	String messageToUser = "";

	AlertDialog alertDialog1;

	AlertDialog dialog;
	String strTitleText = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_customer_survey);

		try {
			Bundle extras = getIntent().getExtras();

			btnBack = (Button) findViewById(R.customerform.btnBack);

			if (getParent() != null) {
				thisCurrentActivity = getParent();
				// Only a parent whose class is exactly AppMainTabActivity hides the back button.
				if (thisCurrentActivity.getClass().equals(AppMainTabActivity.class))
					btnBack.setVisibility(View.GONE);
			} else {
				thisCurrentActivity = this;
			}
			if ( !getResources().getString(R.string.application_type).equals("tabview")) {

				btnBack.setBackground(getResources().getDrawable(
						R.drawable.btn_home));
			}
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
		
					finish();
				}
			});
			if (extras != null) {

				// A missing or non-numeric tabIndex throws here, and the catch below skips the
				// rest, leaving the recipient and title empty.
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				if (tabIndex >= 0) {
					JSONObject object = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
					if (object.has("EmailAddress"))
						toEmailAddress = object.getString("EmailAddress")
								.toString();
					// Falls back to Customer Satisfaction Survey when the key is absent; with no
					// extras or a negative index, the title stays empty for both the dialog and
					// the subject.
					if (object.has("TabScreenTitle")) {
						strTitleText = object.getString("TabScreenTitle");
						((TextView) findViewById(R.customerform.screenTitle))
								.setText(object.getString("TabScreenTitle"));
					} else {
						strTitleText = "Customer Satisfaction Survey";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// initComponents has to run first, since setSpinnerValue attaches listeners to the
		// spinners it finds.
		initComponents();
		setSpinnerValue();
	}

	private void initComponents() {
		mainLayoutView = (LinearLayout) findViewById(R.customerform.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

		edtFirstname = (EditText) findViewById(R.customerform.edtFirstname);
		edtLastname = (EditText) findViewById(R.customerform.edtLastname);
		edtEmail = (EditText) findViewById(R.customerform.edtEmailAddress);

		edtFirstname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		edtLastname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		edtEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		spQuestion1 = (Spinner) findViewById(R.customerform.spinerQuestion1);
		spQuestion2 = (Spinner) findViewById(R.customerform.spinerQuestion2);
		spQuestion3 = (Spinner) findViewById(R.customerform.spinerQuestion3);
		spQuestion4 = (Spinner) findViewById(R.customerform.spinerQuestion4);
		spQuestion5 = (Spinner) findViewById(R.customerform.spinerQuestion5);
		spQuestion6 = (Spinner) findViewById(R.customerform.spinerQuestion6);

		btnSubmit = (Button) findViewById(R.customerform.btnSubmitForm);
		btnSubmit.setOnClickListener(this);
		dialog();
	}
	/**
	 * Each listener stores the chosen item's toString in its field, and onNothingSelected leaves
	 * the previous value. Calling this again replaces the listeners, as a spinner holds one
	 * item-selected listener.
	 */
	void setSpinnerValue()
	{
		spQuestion1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) {
				String item = adapter.getItemAtPosition(position).toString();
				spQuestion1Value = item;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spQuestion2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) {
				String item = adapter.getItemAtPosition(position).toString();
				spQuestion2Value = item;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spQuestion3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) {
				String item = adapter.getItemAtPosition(position).toString();
				spQuestion3Value = item;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spQuestion4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) {
				String item = adapter.getItemAtPosition(position).toString();
				spQuestion4Value = item;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spQuestion5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) {
				String item = adapter.getItemAtPosition(position).toString();
				spQuestion5Value = item;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		spQuestion6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View v,
					int position, long id) {
				String item = adapter.getItemAtPosition(position).toString();
				spQuestion6Value = item;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	/**
	 * Returns true without adding any items to the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {

		if (v.equals(btnSubmit)) {
			checkValidation();
		}

	}

	void checkValidation() {
		// Validation uses the listener-stored values; only after it passes are the six answers
		// reread from the spinners, along with the trimmed text fields.
		if (allMandatoryFieldsFilled()) {

			edtFirstnameValue = edtFirstname.getText().toString().trim();
			edtLastnameValue = edtLastname.getText().toString().trim();
			edtEmailValue = edtEmail.getText().toString().trim();
			spQuestion1Value = spQuestion1.getSelectedItem().toString();
			spQuestion2Value = spQuestion2.getSelectedItem().toString();
			spQuestion3Value = spQuestion3.getSelectedItem().toString();
			spQuestion4Value = spQuestion4.getSelectedItem().toString();
			spQuestion5Value = spQuestion5.getSelectedItem().toString();
			spQuestion6Value = spQuestion6.getSelectedItem().toString();
			
			submitMailData();

		} else {
			if (messageToUser.trim().length() != 0) {

				builder1.setMessage(messageToUser);
				dialog1 = builder1.create();
				dialog1.show();
			}
		}

	}

	void submitMailData() {

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strTitleText);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { toEmailAddress });
	
		// With name Ann Lee and answer Good for question 1, the body begins "Name : Ann Lee\nEmail
		// : " then the email, then "\nThe purchase you made: Good", with one labelled line per
		// question in spinner order.
		String mailBody = "Name : "
				+ edtFirstnameValue + " " + edtLastnameValue + "\nEmail : "
				+ edtEmailValue + "\nThe purchase you made: "
				+ spQuestion1Value + "\nThe service you recevied: "
				+ spQuestion2Value + "\nOur company Overall: "
				+ spQuestion3Value + "\nBuy from us again: "
				+ spQuestion4Value + "\nRecommend our product/service to others: "
				+ spQuestion5Value + "\nRecommend our company to other: "
				+ spQuestion6Value;
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailBody);
		startActivityForResult(
				Intent.createChooser(emailIntent, "Send Email"), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The text fields are cleared here and again in setDefaultText, which also moves each
		// spinner to position 0; setSpinnerValue re-attaches the listeners before that happens.
		if (requestCode == 1) {
			edtEmail.setText("");
			edtFirstname.setText("");
			edtLastname.setText("");
			setSpinnerValue();
			setDefaultText();
		}
	}

	/**
	 * Position 0 is the first entry in each spinner's adapter; the name and email fields are
	 * emptied as well.
	 */
	public void setDefaultText() {
		edtEmail.setText("");
		edtFirstname.setText("");
		edtLastname.setText("");
		spQuestion1.setSelection(0);
		spQuestion2.setSelection(0);
		spQuestion3.setSelection(0);
		spQuestion4.setSelection(0);
		spQuestion5.setSelection(0);
		spQuestion6.setSelection(0);		
	}

	/**
	 * Questions are checked in order 1 to 6 and every match gives the same message. The comparison
	 * ignores case, so "select value" also fails. Name and email are never required.
	 */
	private boolean allMandatoryFieldsFilled() {
		boolean blnReturnValue = false;

		if (spQuestion1Value.equalsIgnoreCase("Select Value")) {
			messageToUser = "Please select your opinion";
		} else if (spQuestion2Value.equalsIgnoreCase("Select Value")) {
			messageToUser = "Please select your opinion";
		} else if (spQuestion3Value.equalsIgnoreCase("Select Value")) {
			messageToUser = "Please select your opinion";
		} else if (spQuestion4Value.equalsIgnoreCase("Select Value")) {
			messageToUser = "Please select your opinion";
		} else if (spQuestion5Value.equalsIgnoreCase("Select Value")) {
			messageToUser = "Please select your opinion";
		} else if (spQuestion6Value.equalsIgnoreCase("Select Value")) {
			messageToUser = "Please select your opinion";
		}
		else
			blnReturnValue = true;

		return blnReturnValue;
	}

	public void dialog() {

		// Created after onCreate has set strTitleText, so the title is fixed here; checkValidation
		// later changes only the message and creates a new dialog1, which the OK button dismisses.
		builder1 = new AlertDialog.Builder(thisCurrentActivity);

		this.builder1.setTitle(strTitleText);
		this.builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog1.dismiss();

			}
		});

		dialog1 = builder1.create();

	}

}
