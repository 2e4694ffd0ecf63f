package com.bees4honey.vinscanner;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Bees4Honey VIN scanner SDK's camera scanner screen (a device). It has no
 * camera: it returns no code (RESULT_CANCELED without data). A run or test hands back the String
 * extra "scanned_code" as the camera would.
 */
public class ScannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
