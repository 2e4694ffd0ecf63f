package com.pelsalin.zuzapp.ayreshotels.globals;

import android.content.Context;
import android.provider.Settings;

import com.pelsalin.zuzapp.ayreshotels.R;

import org.json.JSONObject;

/**
 * Calls to the app's server API manager.
 */
public class ServerUtilities
{
	/**
	 * The body of an API manager call, built as the analytics upload builds it: app id, device id,
	 * platform, token, version, the call's data and its action, each after its REFF_ID_n name.
	 */
	public static String getRequestBody(Context context, String data, String action)
	{
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return context.getString(R.string.REFF_ID_1) + context.getString(R.string.application_id)
				+ "&" + context.getString(R.string.REFF_ID_2) + deviceId
				+ "&" + context.getString(R.string.REFF_ID_3) + "android"
				+ "&" + context.getString(R.string.REFF_ID_4) + Global.strSCApplicationToken
				+ "&" + context.getString(R.string.REFF_ID_5) + context.getString(R.string.application_version_code)
				+ "&" + context.getString(R.string.REFF_ID_6) + data
				+ "&" + context.getString(R.string.REFF_ID_7) + action;
	}

	/**
	 * Asks the app's server for the app token the store page is opened with; an answer sets
	 * Global.strSCApplicationToken and Global.isAPPTokenReadSuccess. Blocks, so it runs off the
	 * main thread.
	 */
	public static void checkAppTokenForStore(Context context)
	{
		JSONObject json = Constants.HTTPSPostForDevice(getRequestBody(context, "", "token"), context);
		String token = json.optString("AppToken");
		if (json.optString("MessageCode").equals("100") && token.length() > 0)
		{
			Global.strSCApplicationToken = token;
			Global.isAPPTokenReadSuccess = true;
		}
	}
}
