package com.pelsalin.zuzapp.ayreshotels.foursquare;

import java.util.HashMap;

/**
 * Foursquare API v2 address and keys, and the venues fetched per tab venue name.
 */
public class FourSquareGlobal
{
	public static String FOURSQUARE_VENUES_URL = "https://api.foursquare.com/v2/venues/";
	public static String FOURSQUARE_CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
	public static String FOURSQUARE_CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";
	// Version date the answers are shaped by.
	public static String FOURSQUARE_VERSION = "20140806";
	// Metres around the tab's place that count as near.
	public static int FOURSQUARE_SEARCH_RADIUS = 2000;

	public static HashMap<String, FourSquareHelper> fourSquareMainDictionary = new HashMap<String, FourSquareHelper>();
}
