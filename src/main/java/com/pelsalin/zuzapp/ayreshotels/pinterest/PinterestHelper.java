/*
 * Fetches a Pinterest user's public pins and profile block over HTTPS and turns the JSON into
 * Pinterest objects plus user fields on this instance. fetchPinsFromPinterest passes the stored
 * username to getPinterestPinsByUsername, which gets the parsed body from
 * getResponseFromPinterestByURL and replaces listOfPins with a fresh list. The call blocks on the
 * network, and the list screen runs it from a background task. Profile fields are written as a
 * side effect and keep earlier values when a response lacks a user block.
 */
package com.pelsalin.zuzapp.ayreshotels.pinterest;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinterestHelper {

	public List<Pinterest> listOfPins;

	public String strUsername = "";
	public String strFullName = "";
	public String strNumberOfFollowers = "";
	public String strNumberOfPins = "";
	public String strUserImage = "";

	private static final int CONNECTION_TIMEOUT = 15000000;

	public PinterestHelper(String username) {
		strUsername = username;
		listOfPins = new ArrayList<Pinterest>();
		strFullName = "";
		strNumberOfFollowers = "";
		strNumberOfPins = "";
		strUserImage = "";
	}

	public List<Pinterest> getPinterestPinsByUsername(String username) {
		// Spaces become '+', so "my pins" is requested as "my+pins"; nothing else is escaped.
		String strUsernameInURL = username.replace(" ", "+");

		List<Pinterest> arrListOfPins = new ArrayList<Pinterest>();

		String strURL = "https://api.pinterest.com/v3/pidgets/users/" + strUsernameInURL
				+ "/pins/";

		try {

			JSONObject dicResponse = getResponseFromPinterestByURL(strURL);
			// A null result means the request or parse failed or the body was empty; an empty list
			// is returned then.
			if (dicResponse != null) {

				// getString throws if status is missing; the catch below then returns the list as
				// it stands, here still empty.
				String strStatus = dicResponse.getString("status");

				if (strStatus != null
						&& !strStatus.equalsIgnoreCase("failure")
						&& dicResponse.has("data")) {

					JSONObject dicData = dicResponse.getJSONObject("data");

					if (dicData.has("pins")) {
						JSONArray arrPins = dicData.getJSONArray("pins");

						// A JSONException on any pin ends parsing: pins before it stay in the
						// returned list, and the user block is skipped.
						for (int i = 0; i < arrPins.length(); i++) {

							Pinterest objPin = new Pinterest();

							JSONObject dicPin = arrPins.getJSONObject(i);

							boolean isVideo = false;

							if (isVideo == false) {
								objPin.strID = dicPin.getString("id");
								objPin.strDescription = dicPin
										.getString("description");
								objPin.repinCount = dicPin
										.getInt("repin_count");

								JSONObject dicImages = dicPin
										.getJSONObject("images");

								// The first key of images is used, whichever variant it names;
								// with no keys the link stays empty.
								JSONArray arrImageName = dicImages.names();

								if (arrImageName != null && arrImageName.length() > 0) {
									JSONObject dicImage = dicImages
											.getJSONObject(arrImageName
													.getString(0));

									objPin.strImageLink = dicImage
											.getString("url");
								}
								arrListOfPins.add(objPin);
							}
						}
					}

					// User fields are set one by one, so a missing key leaves the earlier ones
					// updated and the later ones unchanged.
					if (dicData.has("user")) {
						JSONObject dicUser = dicData.getJSONObject("user");
						strFullName = dicUser.getString("full_name");
						strUserImage = dicUser.getString("image_small_url");
						strNumberOfFollowers = dicUser
								.getString("follower_count");
						strNumberOfPins = dicUser.getString("pin_count");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return arrListOfPins;
	}

	/**
	 * Returns null on any failure (bad URL, connection error, HTTP error status, non-JSON body),
	 * since every exception is caught and printed.
	 */
	private JSONObject getResponseFromPinterestByURL(String apiURL) {

		JSONObject jsonObject = null;

		try {
			URL urlObj = null;

			urlObj = new URL(apiURL);
			System.out.println("URL to be called is : " + urlObj);

			HttpURLConnection conn = (HttpURLConnection) urlObj
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			String response = IOUtils.toString(new BufferedInputStream(conn
					.getInputStream()), "UTF-8");
			if (response != null && response.length() > 0) {
				jsonObject = new JSONObject(response);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Reads line by line and ends every line with \n, so "a\r\nb" becomes "a\nb\n"; the stream is
	 * closed in all cases and a read error returns the text read so far.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Blocks on network I/O; the list screen runs it in doInBackground and reads the results in
	 * onPostExecute.
	 */
	public void fetchPinsFromPinterest() {
		listOfPins = getPinterestPinsByUsername(strUsername);
	}

}
