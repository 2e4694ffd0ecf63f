/*
 * Screen that scans QR codes with a camera activity, keeps the scanned texts per tab in this
 * activity's shared preferences, and lists them. Scanning goes through launchActivity, the camera
 * permission callback when needed, then onActivityResult, which stores the text and, for web URLs,
 * asks whether to open it. Tapping a list row opens a URL entry directly, the reset button wipes
 * the stored list after a confirmation, and the share button sends all entries as numbered plain
 * text. The list field, its adapter and the preference key built from tabIndex must stay in step,
 * so every change to the list is written back under that key.
 */
package com.pelsalin.zuzapp.ayreshotels.qrcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NewQRCodeViewScanActivity extends AppCompatActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	String screenTitle = "";
	/**
	 * Set by onActivityResult and read later by the Yes handler of the visit dialog, which runs
	 * after the result has been stored.
	 */
	private String lastScannedQRCode = "";
	private String strEmailAddress = "";

	private Button btnBack;
	private Button btnScanQRCode;
	private Button btnResetQRCode;
	ImageButton btnQRCodeShare;

	private ListView qrcodeListView;
	ArrayAdapter<String> adapter;
	ArrayList<String> arrScannedQRCode;

	RelativeLayout mainLayoutView;

	Activity thisCurrentActivity;

	View footer;

	/**
	 * Picks the tab's entry in the global app data and suffixes the preference key, so each tab
	 * keeps its own list; stays 0 when no extras arrive.
	 */
	private int tabIndex = 0;

	/**
	 * When hosted inside another activity, that parent becomes the context for dialogs and the
	 * target of finish, and back is hidden under the main tab activity.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_reader_view);

		btnBack = (Button) findViewById(R.qrcode.btnBack);

		if (getParent() != null) {
			thisCurrentActivity = getParent();

			if (getParent().getClass().equals(AppMainTabActivity.class)) {
				btnBack.setVisibility(View.GONE);
			}
		} else {
			thisCurrentActivity = this;
		}

		// Outside the tabview application type, the back button shows the home drawable instead.
		if (!getResources().getString(R.string.application_type).equals("tabview")) {
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}

		// Components must be found first, because setActionListeners attaches to the buttons that
		// initComponents looks up.
		initComponents();
		setActionListeners();
	}

	/**
	 * Initialize the UI components
	 */
	private void initComponents() {
		mainLayoutView = (RelativeLayout) findViewById(R.qrcode.mainLayoutView);

		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);

		// A failure while parsing the index or reading tab data is swallowed, leaving the title
		// and email empty; tabIndex keeps any value parsed before the failure.
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				if (tabIndex >= 0) {

					JSONObject tabData = new JSONObject(Global.getInstance()._appData.get(tabIndex)
							.getTabData());
					TextView tvScreenTitle = (TextView) findViewById(R.qrcode.screenTitle);
					tvScreenTitle.setText(tabData.getString("TabScreenTitle"));
					screenTitle = tabData.getString("TabScreenTitle");

					strEmailAddress = tabData.getString("QRCodeEmail");
				}

			}
		} catch (Exception e) {
		}

		btnQRCodeShare = (ImageButton) findViewById(R.qrcode.btnQRCodeShare);

		btnScanQRCode = (Button) findViewById(R.qrcode.btnScanQRCode);
		btnResetQRCode = (Button) findViewById(R.qrcode.btnResetQRCode);

		qrcodeListView = (ListView) findViewById(R.qrcode.qrcodeListView);

		arrScannedQRCode = new ArrayList<String>();
		// The first list is replaced at once by the one loaded for the current tabIndex, so the
		// extras must be read before this line.
		arrScannedQRCode = getScannedQRCodeFromPrefrences();

		// The adapter wraps this same list instance, so later adds followed by
		// notifyDataSetChanged show up without rebuilding it.
		adapter = new ArrayAdapter<String>(this, R.layout.qrcode_list_row, R.qrcode.qrcodeHeader,
				arrScannedQRCode);

		qrcodeListView.setAdapter(adapter);
		qrcodeListView.setOnItemClickListener(this);
	}

	/**
	 * Sets the action listeners for the buttons
	 */

	private void setActionListeners() {

		btnBack.setOnClickListener(this);
		btnQRCodeShare.setOnClickListener(this);
		btnResetQRCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnBack)) {
			thisCurrentActivity.finish();
		} else if (v.equals(btnResetQRCode)) {
			displayAlertDialogBoxWithYesAndNoButtonForReset("QRCode", "Do you really want to reset this data.?");
		} else if (v.equals(btnQRCodeShare)) {
			sendScannedQRCodeViaMail();
		}
	}

	// ///////// code for scan qr code

	public void launchScalingScannerActivity(View v) {
		launchActivity(ScalingScannerActivity.class);
	}

	private Class<?> mClss;

	/**
	 * Without camera permission, the requested class is kept in mClss so the permission callback
	 * can start the same scanner once access is granted.
	 */
	public void launchActivity(Class<?> clss) {

		// check if received relevant permission in marshmallow
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// ask for permission
			mClss = clss;
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
					ZXING_CAMERA_PERMISSION);
		} else {
			// we have permission, so simply open the camera
			Intent intent = new Intent(this, clss);
			startActivityForResult(intent, ZBAR_QR_SCANNER_REQUEST);
		}
	}

	private static final int ZXING_CAMERA_PERMISSION = 1;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case ZXING_CAMERA_PERMISSION:
			// An empty grant array, as on a cancelled request, counts as a denial and only shows
			// the toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (mClss != null) {
					Intent intent = new Intent(this, mClss);
					startActivityForResult(intent, ZBAR_QR_SCANNER_REQUEST);
				}
			} else {
				Toast.makeText(this, "Please grant camera permission to use the QR Scanner",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position checks keep the list lookup within bounds.
		if (parent.equals(qrcodeListView) && position >= 0 && position < arrScannedQRCode.size()
				&& arrScannedQRCode.size() > 0) {

			String scannedQRCode = arrScannedQRCode.get(position);
			// Only the scheme is lowercased, for the scheme check and launch; the stored entry is
			// not changed.
			scannedQRCode = Uri.parse(scannedQRCode).normalizeScheme().toString();

			if (isValidUrl(scannedQRCode)) {
				if (!scannedQRCode.startsWith("http://") && !scannedQRCode.startsWith("https://")) {
					scannedQRCode = "http://" + scannedQRCode;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scannedQRCode));
				startActivity(intent);
			}
		}
	}

	public boolean isCameraAvailable() {
		return (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ZBAR_QR_SCANNER_REQUEST:
			if (resultCode == RESULT_OK) {
				// The scanner reports its text in the SCAN_RESULT extra.
				lastScannedQRCode = data.getStringExtra("SCAN_RESULT");

				if (isValidUrl(data.getStringExtra("SCAN_RESULT"))
						&& lastScannedQRCode != null && lastScannedQRCode.length() > 0) {
					// Only the scheme of URL results is lowercased, so path and query keep their
					// case; other text is stored exactly as scanned.
					lastScannedQRCode = Uri.parse(lastScannedQRCode).normalizeScheme().toString();
					displayAlertDialogBoxWithYesAndNoButton("QRCode", "Do you want to visit this site?");
				}
				addCodeIntoPrefrences(lastScannedQRCode);
			} else if (resultCode == RESULT_CANCELED && data != null) {
				String error = data.getStringExtra("ERROR_INFO");
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
				}
			}

			break;
		}
	}

	/*
	 * Display Alert Dialog Box With Yes And No Button
	 */
	private void displayAlertDialogBoxWithYesAndNoButton(String title, String Msg) {
		// Uses the hosting activity as context so the dialog attaches to the visible window when
		// this screen runs inside a tab.
		AlertDialog alertDialog = new AlertDialog.Builder(thisCurrentActivity).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(Msg);
		alertDialog.setCancelable(false);

		alertDialog.setButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});
		alertDialog.setButton2("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (!lastScannedQRCode.startsWith("http://") && !lastScannedQRCode.startsWith("https://")) {
					lastScannedQRCode = "http://" + lastScannedQRCode;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lastScannedQRCode));
				startActivity(intent);
			}
		});
		alertDialog.show();
	}

	private void displayAlertDialogBoxWithYesAndNoButtonForReset(String title, String Msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(thisCurrentActivity).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(Msg);
		alertDialog.setCancelable(false);

		alertDialog.setButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});
		alertDialog.setButton2("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Runs only on Yes, and the dialog cannot be dismissed any other way.
				resetQRCodeFromPrefrences();
			}
		});
		alertDialog.show();
	}

	/**
	 * matches requires the whole text to be a web URL, so "visit example.com" is rejected while
	 * "example.com" passes.
	 */
	private Boolean isValidUrl(String url) {
		Pattern p = Patterns.WEB_URL;
		Matcher m = p.matcher(url);

		Log.e("m", String.valueOf(m));

		if (m.matches())
			return true;
		else
			return false;
	}

	@SuppressLint("NewApi")
	public void addCodeIntoPrefrences(String scannedCode) {
		// Duplicates are skipped entirely, so scanning the same text twice neither changes the
		// list nor writes preferences.
		if (!arrScannedQRCode.contains(scannedCode)) {
			arrScannedQRCode.add(scannedCode);
			adapter.notifyDataSetChanged();

			String strKey = "QRCodeData_" + tabIndex;

			SharedPreferences sharedpreferences = getPreferences(Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = sharedpreferences.edit();
			// The whole list is saved as a set under the tab's key, so order is not kept; after a
			// reload entries come back in the set's iteration order, not scan order.
			Set<String> set = new HashSet<String>();
			set.addAll(arrScannedQRCode);

			editor.putStringSet(strKey, set);
			// commit writes synchronously, so the data is on disk before the method returns.
			editor.commit();
		}
	}

	@SuppressLint("NewApi")
	public void resetQRCodeFromPrefrences() {

		// Writing the empty list under the same key overwrites the stored set, so the reload below
		// yields an empty list.
		arrScannedQRCode = new ArrayList<String>();

		String strKey = "QRCodeData_" + tabIndex;

		SharedPreferences sharedpreferences = getPreferences(Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();
		Set<String> set = new HashSet<String>();
		set.addAll(arrScannedQRCode);

		editor.putStringSet(strKey, set);
		editor.commit();

		arrScannedQRCode = getScannedQRCodeFromPrefrences();

		// A new adapter is needed because the list field now points to a new instance that the old
		// adapter does not wrap.
		adapter = new ArrayAdapter<String>(this, R.layout.qrcode_list_row, R.qrcode.qrcodeHeader,
				arrScannedQRCode);

		qrcodeListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	public ArrayList<String> getScannedQRCodeFromPrefrences() {
		ArrayList<String> arrList = new ArrayList<String>();
		String strKey = "QRCodeData_" + this.tabIndex;

		SharedPreferences sharedpreferences = getPreferences(Context.MODE_PRIVATE);
		// A missing key or null set yields an empty list, which is the first-run state for each
		// tab.
		if (sharedpreferences.contains(strKey)) {
			Set<String> set = sharedpreferences.getStringSet(strKey, null);
			if (set != null) {
				Object s[] = set.toArray();

				for (int i = 0; i < s.length; i++) {
					arrList.add((String) s[i]);
				}
			}
		}

		return arrList;
	}

	public void sendScannedQRCodeViaMail() {
		String strContent = "";

		// Builds one numbered line per entry, e.g. ["a","b"] gives "1). a\n2). b\n"; an empty list
		// sends an empty body.
		for (int i = 0; i < arrScannedQRCode.size(); i++) {
			strContent += (i + 1) + "). " + arrScannedQRCode.get(i) + "\n";
		}

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "QRCode");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, strContent);
		// EXTRA_EMAIL expects an array of recipient addresses
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { strEmailAddress });
		startActivity(Intent.createChooser(intent, "Share"));
	}
}
