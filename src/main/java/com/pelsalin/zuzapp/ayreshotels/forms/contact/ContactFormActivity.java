/*
 * Shows a contact form where only work phone and comments are required, and passes all six trimmed
 * fields to an email app through an ACTION_SEND chooser. onCreate looks up the tab's JSON in
 * Global by the "tabIndex" extra to get the recipient and title. initComponent then binds the
 * views, and dialog() prepares the alert builder that checkValidation reuses for error messages.
 * The builder takes its title when dialog() runs, so strTitleText has to be set before that call.
 * When the chooser returns with request code 1, every field is cleared.
 */
package com.pelsalin.zuzapp.ayreshotels.forms.contact;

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
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ContactFormActivity extends Activity implements View.OnClickListener {

	/**
	 * Parent activity when this screen is hosted, otherwise this one; it is the context for the
	 * alert builder and the background call.
	 */
	Activity thisCurrentActivity;
	Button btnBack, btnSubmit;
	LinearLayout ShowBackgroundImage;
	AlertDialog alertDialog;

	EditText edtFirstname, edtLastName, edtCompanyName, edtWorkphone,
			edtEmail, edtComments;
	String edtFirstnameValue, edtLastNameValue, edtCompanyValue,
			edtWorkphoneValue, edtEmailValue, edtCommentValue;
	AlertDialog.Builder builder1;
	AlertDialog dialog1;
	LinearLayout mainLayoutView;

	String toEmailAddress = "";
	/**
	 * Left null here; checkValidation reads it only after allMandatoryFieldsFilled returns false,
	 * and that path always assigns it first.
	 */
	String messageToUser;
	AlertDialog alertDialog1;
	AlertDialog dialog;
	String strTitleText = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_form);

		try {
			Bundle extras = getIntent().getExtras();

			btnBack = (Button) findViewById(R.contactform.btnBack);

			if (getParent() != null) {
				thisCurrentActivity = getParent();
				// The back button is hidden only when the parent's class is exactly
				// AppMainTabActivity, so a subclass would keep it.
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
				// A missing or non-numeric tabIndex throws here, and the catch below then leaves
				// toEmailAddress and strTitleText at their defaults.
				int tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				if (tabIndex >= 0) {
					JSONObject object = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
					if (object.has("EmailAddress"))
						toEmailAddress = object.getString("EmailAddress")
								.toString();
					// Without a TabScreenTitle key the title falls back to Contact Form; with no
					// extras or a negative index, strTitleText stays empty for both the dialog
					// title and the mail subject.
					if (object.has("TabScreenTitle")) {
						strTitleText = object.getString("TabScreenTitle");
						((TextView) findViewById(R.contactform.screenTitle))
								.setText(object.getString("TabScreenTitle"));
					} else {
						strTitleText = "Contact Form";
					}

				}
			}
		} catch (Exception e) {
			// Failures are only logged; initComponent still runs with whatever values were set
			// before the exception.
			e.printStackTrace();
		}
		initComponent();
	}

	void initComponent() {

		mainLayoutView = (LinearLayout) findViewById(R.contactform.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

		edtFirstname = (EditText) findViewById(R.contactform.edtFirstname);
		edtLastName = (EditText) findViewById(R.contactform.edtLastname);
		edtCompanyName = (EditText) findViewById(R.contactform.edtCompanyname);
		edtWorkphone = (EditText) findViewById(R.contactform.edtWorkNumber);
		edtEmail = (EditText) findViewById(R.contactform.edtEmailAddress);
		edtComments = (EditText) findViewById(R.contactform.edtComments);

		edtFirstname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		edtLastName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		edtCompanyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		edtWorkphone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		edtEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		edtComments.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		btnSubmit = (Button) findViewById(R.contactform.btnSubmitForm);
		btnSubmit.setOnClickListener(this);

		dialog();
	}

	@Override
	public void onClick(View v) {

		if (v.equals(btnSubmit)) {
			checkValidation();
		}

	}

	/**
	 * Kept in builder1 so each failed submit can set a new message and create a fresh dialog1 with
	 * the same title and OK button, which dismisses whichever dialog1 is current.
	 */
	public void dialog() {

		builder1 = new AlertDialog.Builder(thisCurrentActivity);

		this.builder1.setTitle(strTitleText);
		builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog1.dismiss();

			}
		});

		dialog1 = builder1.create();

	}

	/**
	 * Work phone is checked before comments, so with both empty the user sees the work phone
	 * message first; whitespace-only input counts as empty because of trim.
	 */
	private boolean allMandatoryFieldsFilled() {
		boolean blnReturnValue = false;

		if (edtWorkphone.getText().toString().trim().length() == 0) {
			messageToUser = "Please enter work phone.";
		} else if (edtComments.getText().toString().trim().length() == 0) {
			messageToUser = "Please enter comments.";
		} else
			blnReturnValue = true;

		return blnReturnValue;
	}

	void checkValidation() {
		if (allMandatoryFieldsFilled()) {

			edtFirstnameValue = edtFirstname.getText().toString().trim();
			edtLastNameValue = edtLastName.getText().toString().trim();
			edtCompanyValue = edtCompanyName.getText().toString().trim();
			edtWorkphoneValue = edtWorkphone.getText().toString().trim();
			edtEmailValue = edtEmail.getText().toString().trim();
			edtCommentValue = edtComments.getText().toString().trim();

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

		if (toEmailAddress.length() > 0) {
		}

		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strTitleText);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { toEmailAddress });
		// For first name Ann, last name Lee and no company, the body starts "Name : Ann
		// Lee\nCompany : " followed by the work phone line, so empty optional fields show as blank
		// after their labels.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, ("Name : "
				+ edtFirstnameValue + " " + edtLastNameValue + "\nCompany : "
				+ edtCompanyValue + "\nWork Phone : " + edtWorkphoneValue
				+ "\nEmail : " + edtEmailValue + "\nComments : " + edtCommentValue)
				.toString());
		startActivityForResult(
				Intent.createChooser(emailIntent, "Send Email"), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Fields are cleared whatever resultCode the chooser returns, including when the user
		// backs out without sending.
		if (requestCode == 1) {
			edtFirstname.setText("");
			edtLastName.setText("");
			edtCompanyName.setText("");
			edtWorkphone.setText("");
			edtEmail.setText("");
			edtComments.setText("");
		}
	}

	/**
	 * Static and independent of the form; the text needs word characters, dots or hyphens, then an
	 * @, then dot-ended labels, then a final part of 2 to 4 letters in either case, so an ending
	 * of uk passes and a six-letter ending fails.
	 */
	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

}
