/*
 * Lets the user pick one hotel location from a column of square logo buttons, then opens the main
 * screen for that location. onCreate applies the language in Global.strLaguageSelected, inflates
 * the layout and calls initComponents, which builds one button per entry of
 * Global.MultiLocationarray. The activity shares its state with other screens through static
 * fields on Global: the chosen name and index, the remember-location flag and whether the back
 * button returns to the language screen. When remembering is on, the choice is also written to the
 * "my_pref" preferences, and any push-message extras are passed on to the next screen.
 */
package com.pelsalin.zuzapp.ayreshotels.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.util.ArrayList;
import java.util.Locale;

public class MultiLocationSelectActivity extends Activity implements View.OnClickListener {
	TextView title; 
	String SelectLanguageName;
	int tagvalue = 100;
	RelativeLayout RootLayout;
	LinearLayout.LayoutParams params;
	int marginval;
	int laywidth;
	int selectLanguageId = 0;
	LinearLayout  mainLay;
	ScrollView scrollview;
	String ua;
	AlertDialog.Builder builder;
	Button btn;
	DisplayMetrics displaymetrics;
	/**
	 * Holds one entry per location button, so its size is the button count that onClick loops
	 * over.
	 */
	ArrayList<String> list;
	private Button btnBack;
	CheckBox chkRmbLoc;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale must be set before setContentView, because the layout's strings are resolved
		// when it is inflated.
		setlocalization();
		setContentView(R.layout.multi_location_select_activity);
		initComponents();
		// Only the non-tab variant gives the back button the home drawable.
		if(!getResources().getString(R.string.application_type).equals("tabview"))
		{
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}
	}
	
	/**
	 * Any language value other than exactly "English", including null, falls through to Spanish
	 * ("es").
	 */
	public void setlocalization()
	{
		
		Configuration config = new Configuration();
		
		if("English".equals(Global.strLaguageSelected))
		{
			config.locale = Locale.ENGLISH;
		}
		else
		{
			 Locale locale = new Locale( "es" ); 
		     config.locale = locale; 
		}
        
        getResources().updateConfiguration(config, null);
	
	}
	@SuppressLint("NewApi")
	public void initComponents()
	{
		Configuration config = new Configuration();
		
		
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		chkRmbLoc = (CheckBox)findViewById(R.id.chkRmbLocation);
		chkRmbLoc.setOnClickListener(this);
		
		// Shows the remember-location choice already held in Global, so the box matches what
		// onClick will save.
		if(Global.isRmcLoca)
		{
			chkRmbLoc.setChecked(true);
		}
		// The layout is already inflated with the chosen language, so switching the resources back
		// to English here changes only strings loaded after this point.
		config.locale = Locale.ENGLISH;
		getResources().updateConfiguration(config, null);
		// A throwaway WebView is built only to read the device's user agent string, which
		// setCustomRadioButtons checks for "Mobile" to pick the text size.
		WebView webView = new WebView(this); 
		ua= webView.getSettings().getUserAgentString();
		builder = new AlertDialog.Builder(this);
		btn = (Button)findViewById(R.id.btn);
		btn.setOnClickListener(this);
		
		scrollview = (ScrollView)findViewById(R.id.scrollView);
		
		RootLayout = (RelativeLayout)findViewById(R.id.RootLayout);
		mainLay = (LinearLayout)findViewById(R.id.lnrBtn);	
		 
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		  laywidth = displaymetrics.widthPixels;
		 
			
			setCustomRadioButtons(laywidth);
	 
		Bitmap bgr = BitmapFactory.decodeResource(getResources(), R.drawable.sp_480x800);      
		BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bgr);
		// Alpha 80 of 255 leaves the background image about a third opaque, so the buttons stand
		// out over it.
		bmpDrawable.setAlpha(80);
		 RootLayout.setBackground(bmpDrawable);   
	}
	
	
	/**
	 * Adds one vertical container per location to lnrBtn, each holding one square button whose id
	 * and tag equal its index in Global.MultiLocationarray. Must run after initComponents has set
	 * ua, displaymetrics and laywidth.
	 */
	@SuppressLint("NewApi")
	public void setCustomRadioButtons(int layoutwidth)
	{
		
		 
		int btnMarging =10;  			//Margin for each button.
		int horiLayoutMarging = 2; 				// Margin for each LinearLayout.
		int numOfButtonsinRow = 1;			//Initial loading values.
		int totalbuttons = 1 ;				// Limit of items in each LinearLayout.
		// Squares are sized from the screen width: on a 720-pixel-wide screen (720-80)/2 gives 320
		// by 320 pixels.
		int rdbuttonHeightwidth= (laywidth-80)/2;		//calculation for Buttons Heightwidth/weight.
		/**
		 * Based on the device type. Changes the fonts size. 
		 */
		int textSize=0;
		 
		list = new ArrayList<String>();

		for (int row = 0; row < 1; row++)
		{
			// Mobile user agents get size 10 text and all others 18, whatever the screen height.
			if(ua.contains("Mobile"))
			{
				if(displaymetrics.heightPixels>500)
				{
					textSize = 10;
					Log.e("Global.yPos", String.valueOf(Global.yPos));
				}
				else
				{
					textSize = 10;
					Log.e("Global.yPos", String.valueOf(Global.yPos));
				}
			}
			else
			{
				textSize = 18;
				Log.e("Global.yPos", String.valueOf(Global.yPos));
			}
			LinearLayout lnrhori = new LinearLayout(this);
			LinearLayout.LayoutParams lnrHoriZontalParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lnrHoriZontalParam.setMargins(0, 5, horiLayoutMarging, 0);
			lnrHoriZontalParam.gravity=Gravity.CENTER_HORIZONTAL;
			lnrhori.setLayoutParams(lnrHoriZontalParam);
			lnrhori.setOrientation(LinearLayout.VERTICAL);
			// Only indexes 0 and 1 get a logo background; any further location gets a plain
			// button.
			for (int i = 0; i < Global.MultiLocationarray.length; i++) 
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rdbuttonHeightwidth,rdbuttonHeightwidth);
				params.setMargins(btnMarging,  20, btnMarging, 20);
				Button rdbtn = new Button(this);
				// The id is the location's index, and onClick relies on this both to find each
				// button and to read the selected location.
				rdbtn.setId(i);
				rdbtn.setTag(i);
				if(i == 0)
					 rdbtn.setBackgroundResource(R.drawable.logo_hotelanaheim);
				else if(i == 1)
					 rdbtn.setBackgroundResource(R.drawable.logo_lodgealpine);
				rdbtn.setGravity(Gravity.CENTER);
				rdbtn.setSingleLine(true); // keep text on one line.
				Typeface boldTypeface =  Typeface.defaultFromStyle(Typeface.BOLD);
				rdbtn.setTypeface(boldTypeface);
				rdbtn.setLayoutParams(params);
				rdbtn.setTextSize(textSize);
				rdbtn.setOnClickListener(this); 
				list.add(String.valueOf(rdbtn));
				lnrhori.addView(rdbtn);
				 
				// With a row limit of one, numOfButtonsinRow becomes i+1 at each step after the
				// first. For two locations: at i=0 the first container is added, then at i=1 the
				// limit becomes 2, so i equals 2-1 and the second container is added. Each button
				// ends up in its own container.
				if(i > numOfButtonsinRow-1)
				{
					int val = ((Global.MultiLocationarray.length) - (i-1));
					
					if(val > totalbuttons)
					{
						numOfButtonsinRow = totalbuttons + i ;
					}
					else
					{
						numOfButtonsinRow = Global.MultiLocationarray.length ;
						lnrhori.setGravity(Gravity.CENTER);
						lnrhori.setLayoutParams(lnrHoriZontalParam);
					}
						
				}
				// A single location takes the else branch instead and is added centered as the
				// last item.
				if(Global.MultiLocationarray.length > totalbuttons)
				{
					if(i ==numOfButtonsinRow-1)
					{
						mainLay.addView(lnrhori);
						lnrhori = new LinearLayout(this);					 
						lnrhori.setOrientation(LinearLayout.VERTICAL);
						lnrhori.setLayoutParams(lnrHoriZontalParam);
					}
				}
				else
				{
					if(i==Global.MultiLocationarray.length-1)
					{
						lnrhori.setGravity(Gravity.CENTER);
						mainLay.addView(lnrhori);
						lnrhori = new LinearLayout(this);					 
						lnrhori.setOrientation(LinearLayout.VERTICAL);
						lnrhori.setLayoutParams(lnrHoriZontalParam);
					}
					
				}
				tagvalue +=1;
			}
		}
	 
		
		
	}
	
	 
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) 
	{
		// Back either restarts the language screen on top of a cleared stack or simply closes this
		// one, depending on Global.isFromBack.
		if(v.equals(btnBack))
		{
			if(Global.isFromBack)
			{
				Intent mainIntent = new Intent(MultiLocationSelectActivity.this, LanguageSelectActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mainIntent);
			}
			else
			{
				finish();
			}
		}
		else if(v.equals(chkRmbLoc))
		{
			// Only the Global flag changes here; nothing is saved until a location is tapped.
			if(chkRmbLoc.isChecked())
			{
				Global.isRmcLoca = true;
			}
			else
			{
				Global.isRmcLoca = false;
			}
			
		}
		else if(!v.equals(btn))
		{
		    // Any other view except btn is taken to be a location button. Each button gets its
		    // pressed-style background, and the selection is taken from the tapped view's id.
		    for (int i = 0; i < list.size(); i++) 
		    {
		    	Button radioButton = (Button) findViewById(i);
		    	if(i == 0)
				 {
					 radioButton.setBackgroundResource(R.drawable.btn_background_anaheim);
				 }
				 else if(i == 1)
				 {
					 radioButton.setBackgroundResource(R.drawable.btn_background_lodgealpine);
				 }
				Global.strMultilocation = Global.MultiLocationarray[v.getId()];
				Global.selectedLocationIndex = v.getId(); 
				// With remembering on, the location name and flag are saved with commit, which
				// writes them synchronously before the next screen starts.
				if(Global.isRmcLoca)
				{
					@SuppressWarnings("static-access")
					SharedPreferences pref =getSharedPreferences("my_pref",MODE_PRIVATE);
					SharedPreferences.Editor edtMultiLocation = pref.edit();
				    edtMultiLocation.putString("LocationName", Global.strMultilocation);
				    edtMultiLocation.putBoolean("isRmcLoca", Global.isRmcLoca);
				    edtMultiLocation.commit();
				}
			 
			}
		    
			Intent mainIntent;
			
			// The tab variant opens AppMainTabActivity and all others open AppMainActivity.
			if(getResources().getString(R.string.application_type).equalsIgnoreCase("tabview"))
			{
				 mainIntent = new Intent(MultiLocationSelectActivity.this, AppMainTabActivity.class);
				 
			}
			else
			{
				 mainIntent = new Intent(MultiLocationSelectActivity.this, AppMainActivity.class);
			}
			
			// Each push extra is copied to the next screen and removed from this activity's
			// intent, so a later tap here does not pass it on a second time. Null or empty strings
			// are never copied.
			if(getIntent().getBooleanExtra("FromPushMessage", false))
			{
				mainIntent.putExtra("FromPushMessage", true);
				getIntent().removeExtra("FromPushMessage");
			}
			
			 if(getIntent().getStringExtra("PushExtraURL")!=null&&getIntent().getStringExtra("PushExtraURL").length()>0)
			 {
				 mainIntent.putExtra("PushExtraURL",getIntent().getStringExtra("PushExtraURL"));
				 getIntent().removeExtra("PushExtraURL");
			 }
			 
			 if(getIntent().getStringExtra("PushTabType")!=null&&getIntent().getStringExtra("PushTabType").length()>0)
			 {
				 mainIntent.putExtra("PushTabType",getIntent().getStringExtra("PushTabType"));
				 getIntent().removeExtra("PushTabType");
			 }
			 
			 if(getIntent().getStringExtra("PushTabIndex")!=null&&getIntent().getStringExtra("PushTabIndex").length()>0)
			 {
				 mainIntent.putExtra("PushTabIndex",getIntent().getStringExtra("PushTabIndex"));
				 getIntent().removeExtra("PushTabIndex");
			 }
			
			// The next screen is placed on a cleared stack above this activity.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Log.e("Select Language",Global.strLaguageSelected);
			Log.e("Select Location",Global.strMultilocation);
			startActivity(mainIntent);
		}
	}

	 

}
