/*
 * Immediately launches the scanner in single-scan mode, then copies the returned scanned_code into
 * the shared VIN_NUMBER, passes the scanner's result intent back to its own caller, and closes.
 */
package com.pelsalin.zuzapp.ayreshotels.vinscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bees4honey.vinscanner.ScannerActivity;

public class CameraTransparentActivity extends Activity {
	public static final String SINGLE_SCAN = "single_scan";
	public static final int SCAN_CODE = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Start scanner activity with corresponding flag
		Intent intentScanner = new Intent(CameraTransparentActivity.this, ScannerActivity.class);
		intentScanner.putExtra(SINGLE_SCAN, true);

		startActivityForResult(intentScanner, SCAN_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null intent counts as cancelled whatever resultCode says; requestCode is not checked.
		if (data != null) {
			VIN_Global.VIN_NUMBER=data.getStringExtra("scanned_code");
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}

		finish();
	}
}
