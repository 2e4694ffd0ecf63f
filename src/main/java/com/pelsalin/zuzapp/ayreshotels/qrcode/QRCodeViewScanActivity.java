/*
 * Shows a per-tab list of scanned QR codes and lets the user scan more through
 * ZBarScannerActivity, open entries that are web URLs in a browser, clear the list, or share it by
 * email. Setup reads the tab's title and share address from the tab JSON in Global, then loads
 * that tab's saved codes from the activity's SharedPreferences. arrScannedQRCode is the single
 * list that both the ListView adapter and the saved preference set are built from. A scan result
 * arrives in onActivityResult and is added to the list and the saved set, and a web URL also
 * prompts the user to open it. Dialogs are built on thisCurrentActivity, which is the parent
 * activity when this one is embedded in one.
 */
package com.pelsalin.zuzapp.ayreshotels.qrcode;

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

public class QRCodeViewScanActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Set to the parent activity when this one is embedded, otherwise to this. Back finishes it,
	 * so inside a parent Back closes the parent.
	 */
	Activity thisCurrentActivity;
	private Button btnBack;
	String screenTitle = "";
	
	RelativeLayout mainLayoutView;
	ImageButton btnQRCodeShare;
	private Button btnScanQRCode;
	private Button btnResetQRCode;
	private ListView qrcodeListView;
	/**
	 * Holds the most recent scan result. The Yes button of the visit dialog reads it when tapped,
	 * so it must be set before that dialog is shown.
	 */
	private String lastScannedQRCode = "";
	View footer;
	private String strEmailAddress = "";
	
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	
	/**
	 * Picks the tab's JSON in Global and separates the stored codes under "QRCodeData_<tabIndex>".
	 * It stays 0 when no extras are passed.
	 */
	private int tabIndex = 0;
	
	/**
	 * Backing list for the adapter. Additions go through it, so notifyDataSetChanged makes them
	 * appear.
	 */
	ArrayList<String> arrScannedQRCode;
	ArrayAdapter<String> adapter;
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_reader_view);
        
        btnBack = (Button)findViewById(R.qrcode.btnBack);        
        if(getParent()!=null){
	    	thisCurrentActivity = getParent();
	    	
	    	// Back is hidden only when the parent is AppMainTabActivity. Any other parent keeps
	    	// Back, which then finishes that parent.
	    	if(getParent().getClass().equals(AppMainTabActivity.class)){
	    		btnBack.setVisibility(View.GONE);
	    	}
        }
        else{
        	thisCurrentActivity = this;
        }
        // Outside "tabview" applications, Back shows the home drawable instead of its layout
        // background.
        if(!getResources().getString(R.string.application_type).equals("tabview"))
        	(btnBack).setBackground(getResources().getDrawable(R.drawable.btn_home));
        
        initComponents();
        setActionListeners();
    }
	private void initComponents() {
		
		mainLayoutView = (RelativeLayout)findViewById(R.qrcode.mainLayoutView);
		
		Utils.getTransparantBackgroundImage(thisCurrentActivity, mainLayoutView);	
		
		try{
		
			Bundle extras = getIntent().getExtras();
			
			if(extras != null)
			{
				// A missing "tabIndex" extra makes parseInt throw, and the empty catch then leaves
				// tabIndex 0 with the title and email empty. If parsing succeeds but the JSON
				// lookup fails, the parsed index is kept while the title and email stay empty.
				tabIndex = Integer.parseInt(extras.getString("tabIndex"));
				
				if(tabIndex >=0)
				{
					JSONObject jsonObject = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
					(((TextView)findViewById(R.qrcode.screenTitle))).setText(jsonObject.getString("TabScreenTitle"));
					screenTitle = jsonObject.getString("TabScreenTitle");
					strEmailAddress = jsonObject.getString("QRCodeEmail");
				}
			}
			
		} catch(Exception e)
		{
			
		}
					
		btnQRCodeShare = (ImageButton)findViewById(R.qrcode.btnQRCodeShare);		
		btnScanQRCode = (Button)findViewById(R.qrcode.btnScanQRCode);
		btnResetQRCode = (Button)findViewById(R.qrcode.btnResetQRCode);
		qrcodeListView = (ListView)findViewById(R.qrcode.qrcodeListView);	

		arrScannedQRCode = new ArrayList<String>();
		// Loaded only after tabIndex is known, because the preference key depends on it.
		arrScannedQRCode = getScannedQRCodeFromPrefrences();
		adapter = new ArrayAdapter<String>(this,R.layout.qrcode_list_row, R.qrcode.qrcodeHeader, arrScannedQRCode);
		qrcodeListView.setAdapter(adapter);	
	
		qrcodeListView.setOnItemClickListener(this);
	}
	
	private void setActionListeners() {
		btnBack.setOnClickListener(this);
		btnQRCodeShare.setOnClickListener(this);
		btnScanQRCode.setOnClickListener(this);
		btnResetQRCode.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
		if (v.equals(btnBack)) {
			thisCurrentActivity.finish();
		}
		else if(v.equals(btnResetQRCode))
		{
			displayAlertDialogBoxWithYesAndNoButtonForReset("QRCode", "Do you really want to reset this data.?");
		}
		else if(v.equals(btnScanQRCode))
		{
			
				if(isCameraAvailable())
				{
					Intent intent = new Intent(this,ZBarScannerActivity.class);
					startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
				}
				else
				{
					Toast.makeText(this, "Camera is Unavailable.", Toast.LENGTH_SHORT).show();
				}
		}
		else if(v.equals(btnQRCodeShare))
		{
			sendScannedQRCodeViaMail();
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		
		if(parent.equals(qrcodeListView)){			
			
			if (position < 0 || position >= arrScannedQRCode.size() || arrScannedQRCode.size() <= 0) { return; }
			String scannedQRCode = arrScannedQRCode.get(position);
			
			// The scheme is lowercased before the URL check and before opening. Entries that don't
			// fully match WEB_URL do nothing when tapped.
			scannedQRCode = Uri.parse(scannedQRCode).normalizeScheme().toString();
			
			if(isValidUrl(scannedQRCode)) { 
				
				if(!scannedQRCode.startsWith("http://") && !scannedQRCode.startsWith("https://"))
					scannedQRCode = "http://" + scannedQRCode;
				
	            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scannedQRCode));
	            startActivity(browserIntent);
			}			  
		}
		
	}
	
	public boolean isCameraAvailable() {
		// Checks only the declared camera feature, not whether a camera can actually be opened.
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Both request codes take the same path, though this class starts the scanner only with
		// ZBAR_SCANNER_REQUEST.
		switch (requestCode) {
		case ZBAR_SCANNER_REQUEST:
		case ZBAR_QR_SCANNER_REQUEST:
			if (resultCode == RESULT_OK) 
			{				
				lastScannedQRCode = intent.getStringExtra(ZBarConstants.SCAN_RESULT);
				// The dialog appears only for a non-empty WEB_URL match, and only such a match has
				// its scheme lowercased.
				if(isValidUrl(intent.getStringExtra(ZBarConstants.SCAN_RESULT)) &&
						lastScannedQRCode != null  && lastScannedQRCode.length() > 0)
				{
					lastScannedQRCode = Uri.parse(lastScannedQRCode).normalizeScheme().toString();
					displayAlertDialogBoxWithYesAndNoButton("QRCode", "Do you want to visit this site?");
				}
				
				// Stores the code whatever it contains: scheme lowercased if it was a URL, raw
				// text otherwise. This runs before the dialog is answered, because show() does not
				// block.
				addCodeIntoPrefrences(lastScannedQRCode);
			} else if (resultCode == RESULT_CANCELED && intent != null) {
				// A cancel that has no intent, or no ERROR_INFO, shows nothing.
				String error = intent.getStringExtra(ZBarConstants.ERROR_INFO);
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
	private void displayAlertDialogBoxWithYesAndNoButton(String title, String Msg) {
		
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(thisCurrentActivity).create();
		
		alertDialog.setTitle(title);
		alertDialog.setMessage(Msg);
		alertDialog.setCancelable(false);
		alertDialog.setButton("No", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			}
		});
	
		alertDialog.setButton2("Yes", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Reads the field at tap time, so it uses the normalized value from onActivityResult.
			// The prefixed form is written back to the field but not to the saved list.
			if(!lastScannedQRCode.startsWith("http://") && !lastScannedQRCode.startsWith("https://"))
				lastScannedQRCode = "http://" + lastScannedQRCode;
			
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lastScannedQRCode));
            startActivity(browserIntent);
			}
		});
	
		alertDialog.show();
	}
	
	/**
	 * Same dialog shape as the visit prompt. Only Yes changes anything, clearing this tab's codes.
	 */
	private void displayAlertDialogBoxWithYesAndNoButtonForReset(String title, String Msg) {
		
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(thisCurrentActivity).create();
		
		alertDialog.setTitle(title);
		alertDialog.setMessage(Msg);
		alertDialog.setCancelable(false);
		alertDialog.setButton("No", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			}
		});
	
		alertDialog.setButton2("Yes", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			resetQRCodeFromPrefrences();
			}
		});
	
		alertDialog.show();
	}
	
	/**
	 * matches() requires the whole string to be a URL, so "see example.com" fails while
	 * "example.com" passes.
	 */
	private Boolean isValidUrl(String url)
	{       
	    Pattern p = Patterns.WEB_URL; 
	    Matcher m = p.matcher(url);
	    Log.e("m",String.valueOf(m));
	    if(m.matches())
	        return true;       
	    else
	        return false; 
	}
	
	@SuppressLint("NewApi")
	public void addCodeIntoPrefrences(String scannedCode)
	{		
		if(arrScannedQRCode.contains(scannedCode)) return;
		
		arrScannedQRCode.add(scannedCode);
		adapter.notifyDataSetChanged();

		// Rewrites the whole list as a set under the tab's key. A HashSet keeps no order, so after
		// reloading, the list can come back in a different order than it was scanned.
		String strKey = "QRCodeData_"+tabIndex;
		SharedPreferences sharedpreferences = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		Set <String> set = new HashSet<String>();
		set.addAll(arrScannedQRCode);		 
		editor.putStringSet(strKey,set);
		editor.commit();
	}	

	@SuppressLint("NewApi")
	public void resetQRCodeFromPrefrences()
	{
		// Replaces the list object, which leaves the old adapter holding the old list. That is why
		// a new adapter is built and set below.
		arrScannedQRCode = new ArrayList<String>();
		
		String strKey = "QRCodeData_"+tabIndex;
		SharedPreferences sharedpreferences = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		Set <String> set = new HashSet<String>();
		set.addAll(arrScannedQRCode);		 
		editor.putStringSet(strKey,set);
		editor.commit();
		
		// Reloads from the key just written, which gives an empty list.
		arrScannedQRCode = getScannedQRCodeFromPrefrences();
		adapter = new ArrayAdapter<String>(this,R.layout.qrcode_list_row, R.qrcode.qrcodeHeader, arrScannedQRCode);
		qrcodeListView.setAdapter(adapter);	
		
		adapter.notifyDataSetChanged();		
	}
	
	@SuppressLint("NewApi")
	public ArrayList<String> getScannedQRCodeFromPrefrences() 
	{
		ArrayList<String> arrList = new ArrayList<String>();
		String strKey = "QRCodeData_"+tabIndex;
		SharedPreferences sharedpreferences = getPreferences(Context.MODE_PRIVATE);
		// A missing key or a null set yields an empty list, so a tab with no scans shows nothing
		// instead of failing.
		if (sharedpreferences.contains(strKey)){
            Set<String> set = sharedpreferences.getStringSet(strKey, null);
            
            if(set != null){
            	Object[] array = set.toArray();
            	for (int i = 0; i < array.length; i++) {
            		arrList.add((String)array[i]);
            	}
            }
		}
		return arrList;
	}	
	
	public void sendScannedQRCodeViaMail()
	{
		// With the codes "a.com" and "b.com", the body is "1). a.com\n2). b.com\n". An empty list
		// sends an empty body.
		String strContent = "";
		for(int i = 0; i < arrScannedQRCode.size(); i++)
		{
			strContent = strContent + (i+1)+"). " + arrScannedQRCode.get(i) + "\n";
		}
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "QRCode");
		emailIntent.putExtra(Intent.EXTRA_TEXT, strContent);
		// The recipient comes from the tab's QRCodeEmail and is "" when that key was absent.
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { strEmailAddress });
		// The chooser lets the user pick any app that handles text/plain sends, not only mail
		// apps.
		startActivity(Intent.createChooser(emailIntent, "Share"));
	}
}
