/*
 * Opens a chooser for an email with a fixed subject, the caller's EXTRA_TEXT as body (empty when
 * none is given) and the URIs in VINScannerMainActivity.ImageUri as attachments. It sets the
 * shared FromEmailIntent flag before launching, then returns RESULT_OK and closes whatever the
 * chooser reports.
 */
package com.pelsalin.zuzapp.ayreshotels.vinscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EmailTransparentActivity extends Activity {

	private String Body="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().hasExtra(Intent.EXTRA_TEXT)){
			Body =getIntent().getStringExtra(Intent.EXTRA_TEXT);
		}
		Intent intentEmail = new Intent(android.content.Intent.ACTION_SEND);
		intentEmail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{});
		intentEmail.setType("plain/text/image/jpg");
		// ACTION_SEND_MULTIPLE is the action that accepts a list of URIs in EXTRA_STREAM, so the
		// action set in the constructor is replaced here.
		intentEmail.setAction(Intent.ACTION_SEND_MULTIPLE);
		intentEmail.putParcelableArrayListExtra(Intent.EXTRA_STREAM, VINScannerMainActivity.ImageUri);
		intentEmail.putExtra(android.content.Intent.EXTRA_SUBJECT, "VIN Details");
		intentEmail.putExtra(Intent.EXTRA_TEXT, Body);
		VIN_Global.FromEmailIntent = true;		
		startActivityForResult(Intent.createChooser(intentEmail, "Send Email"), VIN_Global.EMAIL_INTENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(RESULT_OK);
		finish();
	}
}
