package com.pelsalin.zuzapp.ayreshotels.tumblr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Tumblr API v2 endpoint pieces and the blocking HTTP helper. dicTumblrMainDictionary is static,
 * so the helpers stored in it live as long as the process.
 */
public class TumblrGlobal 
{
														/*CONST MANAGE*/
	public static String TUMBLR_API_URL = "https://api.tumblr.com/v2/blog";
	
	public static String TUMBLR_POSTS = "posts";
	public static String TUMBLR_API_KEYS = "api_key=YOUR_TUMBLR_API_KEY";
	public static String TUMBLR_API_LIMIT = "limit=20";
	// The post type follows directly, for example "type=text".
	public static String TUMBLR_API_TYPE = "type=";
	
	// One helper per blog URL.
	public static HashMap<String, TumblrHelper> dicTumblrMainDictionary = new HashMap<String, TumblrHelper>();
	
	/**
	 * Returns null on a malformed URL or an I/O failure, which includes an error status. Lines are
	 * joined with no separator. The body is decoded as UTF-8, and the read timeout is 120 seconds.
	 */
	public static StringBuffer getResponceForTumblr(String strurl)
	{
		try
		{
			URL myurl = new URL(strurl);
			HttpURLConnection con = (HttpURLConnection) myurl.openConnection();
			con.setReadTimeout(120000);
		
			InputStream ins = con.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
			
			String strline;
			StringBuffer inputLine = new StringBuffer();
			while ((strline = in.readLine()) != null) 
			{
		        inputLine.append(strline);
			}
			in.close();
			return inputLine;
		} 
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
}
