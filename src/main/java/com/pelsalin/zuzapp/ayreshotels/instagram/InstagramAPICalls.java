package com.pelsalin.zuzapp.ayreshotels.instagram;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class InstagramAPICalls {

	private static final int CONNECTION_TIMEOUT = 15000;

	/**
	 * GETs the URI with param appended and parses the body as JSON. Returns an empty JSONObject,
	 * never null, when the body is empty or any step throws (an error status included).
	 */
	public static JSONObject CallFunction(String uriToBeCalled, String param) {

		JSONObject json = new JSONObject();

		if (param != null && param.length() > 0) {
			uriToBeCalled += param;
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uriToBeCalled).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECTION_TIMEOUT);

			String strInput = IOUtils.toString(new BufferedInputStream(conn.getInputStream()), "UTF-8");

			if (strInput != null && strInput.length() > 0) {
				json = new JSONObject(strInput);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}
}
