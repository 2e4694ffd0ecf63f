/*
 * Performs a blocking GET on the given URL and returns the whole response body decoded as UTF-8.
 */
package com.pelsalin.zuzapp.ayreshotels.vinscanner;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class HttpClass {

	/**
	 * 15000*1000 gives 15,000,000 ms, that is 15,000 seconds or about four hours and ten minutes.
	 */
	private static final int CONNECTION_TIMEOUT = 15000*1000;

	public static String getJSONfromURL(String str) {

		String result = "";
		try {
			URL url = new URL(str);
			System.out.println("URL to be called is : " + str);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			InputStream is = new BufferedInputStream(
					connection.getInputStream());
			result = IOUtils.toString(is, "UTF-8");
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		}
		return result;
	}

}
