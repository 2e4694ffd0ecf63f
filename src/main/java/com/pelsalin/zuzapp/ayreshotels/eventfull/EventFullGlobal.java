/*
 * Holds process-wide settings for a JSON events API: a base URL, endpoint paths, query parameter
 * pieces, the page size (20) and the starting page (1). It also holds a map from username to that
 * user's cached event data.
 */
package com.pelsalin.zuzapp.ayreshotels.eventfull;

import java.util.LinkedHashMap;

public class EventFullGlobal {

	/**
	 * Insertion-ordered and static, so entries stay until removed or the process ends; the detail
	 * screen casts each value to EventFullHelper.
	 */
	public static LinkedHashMap<String, Object> EventFullUserMaps = new LinkedHashMap<String, Object>();
	public static String EVENT_FULL_API_URL = "http://api.eventful.com/json/";
	public static String EVENT_FULL_API_USER_SEARCH = "performers/search";
	public static String EVENT_FULL_EVENTS_SEARCH_API = "events/search";
	public static String EVENT_FULL_API_USER_EVENT_LIST = "performers/events/list";
	public static String EVENT_FULL_API_USER_EVENT_Detail = "events/get";
	public static String EVENT_FULL_API_KEY = "app_key=YOUR_EVENTFUL_APP_KEY";
	public static String EVENT_FULL_API_SEARCH_KEYWORD = "keywords";
	public static String EVENT_FULL_API_LOCATION = "location=";
	public static int EVENT_FULL_API_PAGE_SIZE = 20;
	public static int EVENT_FULL_API_PAGE_NUMBER = 1;
}
