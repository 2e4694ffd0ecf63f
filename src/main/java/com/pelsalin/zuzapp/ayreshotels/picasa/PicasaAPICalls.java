package com.pelsalin.zuzapp.ayreshotels.picasa;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * GETs a Picasa Web Albums feed (asked for with alt=json) and parses it.
 */
public class PicasaAPICalls
{
	private static final int CONNECTION_TIMEOUT = 15000;

	/**
	 * Appends param to the URI, percent-encodes the characters | space > < and comma, then GETs it.
	 * Returns an empty JSONObject, never null, when the body is empty or any step throws.
	 */
	public static JSONObject CallFunction(String uriToBeCalled, String param)
	{
		JSONObject json = new JSONObject();

		if (param != null && param.length() > 0)
		{
			uriToBeCalled += param;
		}

		uriToBeCalled = uriToBeCalled.replace("|", "%7C").replaceAll(" ", "%20").replaceAll(">", "%3E").replaceAll("<", "%3C").replaceAll(",", "%2C");

		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(uriToBeCalled).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECTION_TIMEOUT);

			String strInput = IOUtils.toString(new BufferedInputStream(conn.getInputStream()), "UTF-8");

			if (strInput != null && strInput.length() > 0)
			{
				json = new JSONObject(strInput);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return json;
	}
}
