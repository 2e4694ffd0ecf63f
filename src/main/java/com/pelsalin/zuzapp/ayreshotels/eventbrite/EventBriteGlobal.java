/*
 * Shared static settings for event requests: base addresses for organizer and venue lookups,
 * access tokens, an app key and a per-user event store.
 */
package com.pelsalin.zuzapp.ayreshotels.eventbrite;

import java.util.LinkedHashMap;

public class EventBriteGlobal {

	public static String EVENT_API = "https://www.eventbriteapi.com/v3/organizers/";
	
	public static String GET_EVENT_VENUE_DETAILS = "https://www.eventbriteapi.com/v3/venues/";
	
	
	public static String EVENTBRITE_ANONYMOUS_TOKEN = "YOUR_EVENTBRITE_ANONYMOUS_TOKEN";
	public static String EVENTBRITE_PERSONAL_OAUTH_TOKEN = "YOUR_EVENTBRITE_PERSONAL_OAUTH_TOKEN";
	public static String APP_Key = "YOUR_EVENTBRITE_APP_KEY";

	/**
	 * Keyed by username, in insertion order; the detail screen casts each value to
	 * EventBriteHelper.
	 */
	public static LinkedHashMap<String, Object> EventBriteUserMaps = new LinkedHashMap<String, Object>();
	
	

}
