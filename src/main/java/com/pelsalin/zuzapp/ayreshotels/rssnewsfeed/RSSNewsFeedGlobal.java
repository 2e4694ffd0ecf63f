/*
 * Holds a process-wide cache of parsed news feeds keyed by feed URL, plus a helper that downloads
 * a URL's body as a UTF-8 string. The list screen fills the map after a download, and the detail
 * screen reads items from it.
 */
package com.pelsalin.zuzapp.ayreshotels.rssnewsfeed;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class RSSNewsFeedGlobal {
	
	public static HashMap  <String,RssNewsFeed> rssNewFeedMainDictionary = new HashMap <String,RssNewsFeed>();
	private static final int CONNECTION_TIMEOUT = 15 * 1000000;

	/**
	 * Returns the whole response body, or the initial value when any step throws. Callers treat a
	 * zero-length result as no data.
	 */
	public static String HTTPSGetForNoneJSON(String strurl){	
		String response = "";
	    try {
	    	URL urlObj = new URL(strurl);
	        System.out.println("URL to be called is : " + urlObj);

	        HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CONNECTION_TIMEOUT);
		    response = IOUtils.toString(new BufferedInputStream(conn.getInputStream()),"UTF-8"); 
	    } catch(Exception e){
	    	e.printStackTrace();
	    }
		return response;
	}
}
