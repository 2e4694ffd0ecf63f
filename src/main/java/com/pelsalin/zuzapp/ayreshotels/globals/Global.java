package com.pelsalin.zuzapp.ayreshotels.globals;

import android.content.Context;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.facebookevents.FacebookEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import facebook4j.Facebook;
import facebook4j.Media;

/**
 * App-wide data holder: the tabs of the app definition on the singleton, the guest's choices and
 * fixed lists as statics.
 */
public class Global
{
	private static Global instance;

	public static final String KEY_DRAWABLE = "drawable";

	// Highest tab index shown on the tab bar: tabs 0 to this index sit on the bar, the rest in More.
	public static int _maxAllowedTabsAtBottom = 3;

	public static String[] Languagearray = { "English", "French" };
	public static String[] LanguageCodearray = { "en", "fr" };
	public static String[] MultiLocationarray = { "Anaheim", "Lodge Alpine" };

	public static String strLaguageSelected = "";
	public static String strLaguageCode = "";
	public static String strMultilocation = "";
	public static int strSelectIndex = 0;
	public static boolean isRmbLang = false;
	public static boolean isRmcLoca = false;
	public static boolean isFromBack = false;
	public static int yPos = 0;

	// Token the app's server issued for this device; sent with analytics and store calls.
	public static String strSCApplicationToken = "";

	// Set once ServerUtilities.checkAppTokenForStore has read the token; polled from a background thread.
	public static volatile boolean isAPPTokenReadSuccess = false;

	// Every tab of the app definition in server order; the index is the "tabIndex" extra.
	public ArrayList<ApplicationDetail> _appData = new ArrayList<ApplicationDetail>();

	// Tab index of the store tab last opened.
	public int EcommerceTabIndex = 0;

	// Facebook events per page name; refresh puts null to fetch them again.
	public HashMap<String, FacebookEvents> _FacebookUserEvents = new HashMap<String, FacebookEvents>();

	// The facebook4j client of the last Facebook web login (OAuthActivity).
	public static Facebook mFacebook;

	// The photo OAuthActivity posts for its "picture" action.
	public static Media mediaToPost;

	public static synchronized Global getInstance()
	{
		if (instance == null)
		{
			instance = new Global();
		}
		return instance;
	}

	public static String getApplicationID(Context context)
	{
		return context.getString(R.string.application_id);
	}

	public static String getApplicationVersionCode(Context context)
	{
		return context.getString(R.string.application_version_code);
	}

	/**
	 * The date in value, read with inPattern, written with outPattern; "" when it does not read.
	 */
	public static String getFormattedDateAndTime(String value, String inPattern, String outPattern)
	{
		try
		{
			return new SimpleDateFormat(outPattern).format(new SimpleDateFormat(inPattern).parse(value));
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
