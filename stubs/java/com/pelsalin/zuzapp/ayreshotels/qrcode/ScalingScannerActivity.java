package com.pelsalin.zuzapp.ayreshotels.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the barcode scanner library's scaling camera scanner screen (a device). It has no
 * camera: it returns RESULT_CANCELED with its ERROR_INFO text. A run or test hands back a scan as
 * the camera would, RESULT_OK with SCAN_RESULT.
 */
public class ScalingScannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra(ZBarConstants.ERROR_INFO, "No camera to scan with."));
		finish();
	}
}
