/*
 * Shows a mailing-list sign-up form with email, first name, last name and an agreement checkbox,
 * and hands the entries to an email app through a send chooser. onCreate uses the "tabIndex" extra
 * to pick this tab's JSON config from the global app data, and reads the recipient address and
 * screen title from it. initComponents then binds the views and prepares the shared alert builder.
 * On submit, allMandatoryFieldsFilled checks the fields in a fixed order and leaves the first
 * failure in messageToUser, which checkValidation shows in a dialog. If every check passes, the
 * trimmed values go to submitMailData. Returning from the chooser clears the form.
 */
package com.pelsalin.zuzapp.ayreshotels.forms.directmarketing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class DirectMarketingFormActivity extends Activity implements View.OnClickListener {

	EditText edtEmail, edtFirstName, edtLastName;
	String edtEmailValue, edtFirstNameValue, edtLastNameValue, checkValue;
	CheckBox chkAgree;
	AlertDialog alertDialog1, alertDialog, dialog1, dialog;
	AlertDialog.Builder builder1;
	Button btnBack, btnSumbit;
	/**
	 * toEmailAddress starts empty, so the mail intent gets an empty recipient when the config has
	 * no EmailAddress.
	 */
	String messageToUser, toEmailAddress = "";
	LinearLayout mainLayoutView, ShowBackgroundImage;
	String strTitleText = "";
	/**
	 * Holds the parent activity when this one is hosted inside another, else this activity; it is
	 * the context for dialogs and the background image.
	 */
	Activity thisCurrentActivity;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_direct_marketing);
		try {
			Bundle extras = getIntent().getExtras();
			btnBack = (Button) findViewById(R.directmarketingform.btnBack);
			if (getParent() != null) {
				thisCurrentActivity = getParent();
				if (thisCurrentActivity.getClass().equals(
						AppMainTabActivity.class))
					btnBack.setVisibility(View.GONE);
			} else {
				thisCurrentActivity = DirectMarketingFormActivity.this;
			}
			// Outside the "tabview" application type the back button shows the home drawable, but
			// it still only calls finish().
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
			// A missing or non-numeric "tabIndex" makes parseInt throw and the catch below skips
			// the config. strTitleText then stays empty, because the "Direct Marketing Sign up"
			// fallback applies only when the JSON lacks TabScreenTitle.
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
						((TextView) findViewById(R.directmarketingform.screenTitle))
								.setText(jObj.getString("TabScreenTitle"));
					} else {
						strTitleText = "Direct Marketing Sign up";
					}
				}
			}

		} catch (Exception ex) {
			// Config failures are only logged; initComponents still runs with whatever values were
			// already set.
			ex.printStackTrace();
		}
		// Must run after the title is read, because dialog() copies strTitleText into the
		// builder's title.
		initComponents();
	}

	private void initComponents() {
		mainLayoutView = (LinearLayout) findViewById(R.directmarketingform.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,mainLayoutView);
		edtEmail = (EditText) findViewById(R.directmarketingform.edtEmailAddress);
		edtFirstName = (EditText) findViewById(R.directmarketingform.edtFirstname);
		edtLastName = (EditText) findViewById(R.directmarketingform.edtLastname);
 
		edtEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		edtFirstName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		edtLastName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		btnSumbit = (Button) findViewById(R.directmarketingform.btnSubmitForm);
		btnSumbit.setOnClickListener(this);
		chkAgree = (CheckBox) findViewById(R.directmarketingform.checkAgree);
		dialog();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnSumbit)) {
			checkValidation();
		}
	}

	/**
	 * builder1 is built once; checkValidation reuses it, setting a new message and creating a
	 * fresh dialog1 each time. OK dismisses whichever dialog1 is current.
	 */
	public void dialog() {
		builder1 = new AlertDialog.Builder(thisCurrentActivity);
		builder1.setTitle(strTitleText);
		builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog1.dismiss();
			}
		});
		dialog1 = builder1.create();

	}

	/**
	 * The first failing check wins, so empty email and empty names yield only "Please enter email
	 * address.". The format check uses the untrimmed text, so surrounding spaces make an otherwise
	 * valid address fail.
	 */
	private boolean allMandatoryFieldsFilled() {
		if (edtEmail.getText().toString().trim().length() == 0) {
			messageToUser = "Please enter email address.";
			return false;
		} else if (!(isEmailValid(edtEmail.getText().toString()))) {
			messageToUser = "Please enter valid email address.";
			return false;
		} else if (edtFirstName.getText().toString().trim().length() == 0) {
			messageToUser = "Please enter first name.";
			return false;
		} else if (edtLastName.getText().toString().trim().length() == 0) {
			messageToUser = "Please enter last name.";
			return false;
		} else if (chkAgree.isChecked() == false) {
			messageToUser = "You need to select/checkmark the option of adding to mailing list.";
			return false;
		}
		return true;
	}

	void checkValidation() {
		if (allMandatoryFieldsFilled() == true) {
			edtEmailValue = edtEmail.getText().toString().trim();
			edtFirstNameValue = edtFirstName.getText().toString().trim();
			edtLastNameValue = edtLastName.getText().toString().trim();
			submitMailData();
		} else if (messageToUser.trim().length() != 0) {
			builder1.setMessage(messageToUser);
			dialog1 = builder1.create();
			dialog1.show();
		}
	}

	void submitMailData() {
		// Validation already requires the checkbox, so on the normal submit path this is true.
		if (chkAgree.isChecked()) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_SUBJECT, strTitleText );
			intent.putExtra(
					Intent.EXTRA_EMAIL,
					new String[] { toEmailAddress });

			String str = "Name : " + edtFirstNameValue + " "
					+ edtLastNameValue + "\nEmail : " + edtEmailValue;
			intent.putExtra(Intent.EXTRA_TEXT, str);
			// Request code 1 is the one onActivityResult looks for before resetting the form.
			startActivityForResult(Intent.createChooser(intent, "Send Email"),
					1);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The form is cleared whatever resultCode is, so it resets even when the chooser is
		// cancelled.
		if(requestCode == 1){
			edtFirstName.setText("");
			edtLastName.setText("");
			edtEmail.setText("");
			chkAgree.setChecked(false);
		}
		
	}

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
