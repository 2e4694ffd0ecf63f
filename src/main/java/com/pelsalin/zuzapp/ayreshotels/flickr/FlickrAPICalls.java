package com.pelsalin.zuzapp.ayreshotels.flickr;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.os.StrictMode;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls of Flickr's REST API, answered as JSON without the callback wrapper. Every reply carries
 * "stat": "ok", or "fail" with a code and message.
 */
public class FlickrAPICalls {

	private static final String REST_URL = "https://api.flickr.com/services/rest/";
	private static final String API_KEY = "YOUR_API_KEY";
	private static final int CONNECTION_TIMEOUT = 15000;

	/**
	 * The user's NSID (e.g. "12037949754@N01"). An unknown name has no "user" in the reply, so this
	 * throws JSONException. The album list asks on the main thread, so network calls are permitted
	 * there, as its photo-set mode permits them.
	 */
	public static String getNSIDFromName(String userName) throws JSONException {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		return call("flickr.people.findByUsername", "username", userName).getJSONObject("user").getString("nsid");
	}

	/** The user's photo sets: photosets.{total, page, perpage, photoset[]}. */
	public static JSONObject photosetsGetList(String userNsid) {
		return call("flickr.photosets.getList", "user_id", userNsid);
	}

	/** The photos of one set: photoset.{total, ownername, photo[]}. */
	public static JSONObject photosetsGetPhotos(String photosetId) {
		return call("flickr.photosets.getPhotos", "photoset_id", photosetId);
	}

	/**
	 * GETs the method with one argument. Returns an empty JSONObject, never null, when the call or
	 * the parse fails.
	 */
	private static JSONObject call(String method, String name, String value) {
		JSONObject json = new JSONObject();
		try {
			URL uri = new URL(REST_URL + "?method=" + method + "&api_key=" + API_KEY + "&" + name + "="
					+ URLEncoder.encode(value == null ? "" : value, "UTF-8") + "&format=json&nojsoncallback=1");
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			json = new JSONObject(IOUtils.toString(new BufferedInputStream(conn.getInputStream()), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
