package com.pelsalin.zuzapp.ayreshotels.globals;

import android.content.Context;
import android.provider.Settings;

import com.pelsalin.zuzapp.ayreshotels.R;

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
}
