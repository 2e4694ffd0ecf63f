/*
 * Shared Vimeo API URL pieces, a static map of VimeoHelper objects, and two blocking HTTP GET
 * helpers that return a response body as text. VimeoHelper joins the constants into request URLs
 * and reads them through getResponceForVimeo. Both helpers run network I/O on the calling thread;
 * on a failure they print the stack trace and return an empty string or null respectively.
 */
package com.pelsalin.zuzapp.ayreshotels.vimeo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class VimeoGlobal 
{
	/**
	 * Connect timeout in milliseconds, used only by getResponceFromURL.
	 */
	private static final int CONNECTION_TIMEOUT = 15000000;
	
														/*CONST MANAGE*/
	public static String VIMEO_API_URL = "http://vimeo.com/api/v2";
	
	/**
	 * The info suffix carries its own leading slash and the list names do not, so callers put "/"
	 * before the list names themselves.
	 */
	public static String VIMEO_GET_USER_INFO = "/info";
	public static String VIMEO_GET_VIDEOS = "videos";
	public static String VIMEO_GET_LIKES = "likes";
	public static String VIMEO_GET_SUBSCRIPTIONS = "subscriptions";
	public static String VIMEO_GET_ALBUMS = "albums";
	public static String VIMEO_GET_CHANNELS = "channels";
	public static String VIMEO_GET_GROUPS = "groups";
	
	/**
	 * Singular path segments for the request that lists the videos of one album, channel or group.
	 */
	public static String VIMEO_GET_ALBUM_DETAILS = "album";
	public static String VIMEO_GET_CHANNEL_DETAILS = "channel";
	public static String VIMEO_GET_GROUP_DETAILS = "group";
	
	public static String VIMEO_GET_RESPONSE_TYPE = ".json";
	
	/**
	 * Static, so its entries last for the life of the process and are shared by every caller.
	 */
	public static HashMap<String, VimeoHelper> vimeoMainDictionary = new HashMap<String, VimeoHelper>();
	
	/**
	 * Reads the whole body as UTF-8. response stays empty if any step throws, so a caller cannot
	 * tell a failure from an empty body.
	 */
	public static String getResponceFromURL(String strURL)
	{
		String response = "";
		try
		{
			URL urlObj = new URL(strURL);
            System.out.println("URL to be called is : " + urlObj);
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
           
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            response = IOUtils.toString(new BufferedInputStream(conn.getInputStream()), "UTF-8");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return response;
	}
	
	/**
	 * Line breaks are dropped, because readLine strips them and the lines are appended directly;
	 * JSON still parses the same. The reader uses the platform default charset. Returns null on a
	 * URL or I/O error, and callers check for that before parsing.
	 */
	public static StringBuffer getResponceForVimeo(String strurl)
	{
		try
		{
			URL myurl = new URL(strurl);
			HttpURLConnection con = (HttpURLConnection) myurl.openConnection();
			// 120000 ms, two minutes, allowed between reads; no connect timeout is set here.
			con.setReadTimeout(120000);
		
			InputStream ins = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(ins);
			BufferedReader in = new BufferedReader(isr);
			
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
