package com.pelsalin.zuzapp.ayreshotels.facebookevents;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * @Class :  FacebookEventsAPICalls
 * This is a base class for backend communication
 * It can call a webservice depending upon the URL passed in the function
 */


public class FacebookEventsAPICalls {

	private static final int CONNECTION_TIMEOUT = 15000000;
	
	/**
	 * Appends facebookId to serverURL only when it is non-empty. Returns an empty JSONObject,
	 * never null, when the body is empty or any exception occurs.
	 */
	public static JSONObject CallFunction(String serverURL, String facebookId)
	{
		JSONObject jo = new JSONObject();
		
		if(facebookId!=null && facebookId.length()>0)
			serverURL = serverURL+facebookId;
		
		/**
		 * Converting certain special charaters to  their HEX representations
		 */
		serverURL = serverURL.replace("|", "%7C").replaceAll(" ", "%20").replaceAll(">", "%3E").replaceAll("<", "%3C").replaceAll(",", "%2C");
		System.out.println("URL to be called is : "+serverURL);
		try {
			
			URL url = new URL(serverURL);
			System.out.println("URL to be called is : "+serverURL);
			HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.setRequestMethod("GET");
	        urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
	        
	        // The response body is decoded as UTF-8 before parsing.
	        String res=IOUtils.toString(new BufferedInputStream(urlConnection.getInputStream()), "UTF-8");
			if(res!=null && res.length()>0)
				jo = new JSONObject(res);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
}
