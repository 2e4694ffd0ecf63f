/*
 * Builds Foursquare v2 request URLs from the keys in FourSquareGlobal, fetches them with
 * Constants.HTTPSGet, and copies each JSON answer into FourSquareVenue or FourSquareVenueDetail
 * objects. fetchFourSquareVenues fills listOfVenues from this helper's coordinates, while
 * fetchFourSquareVenueDetailsByID needs only a venue id. Both wait on the network and throw
 * JSONException when an expected key is missing.
 */
package com.pelsalin.zuzapp.ayreshotels.foursquare;

import android.net.Uri;

import com.pelsalin.zuzapp.ayreshotels.globals.Constants;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches from the Foursquare API v2 the venues near one place (the tab's coordinates; its venue
 * name only keys the list's cache) and the details of one of them.
 */
public class FourSquareHelper
{
	public String strLatitude = "";
	public String strLongitude = "";
	// Null until a search has answered.
	public ArrayList<FourSquareVenue> listOfVenues;

	/**
	 * venueName is not stored; only the coordinates shape the search.
	 */
	public FourSquareHelper(String venueName, String latitude, String longitude)
	{
		strLatitude = latitude;
		strLongitude = longitude;
	}

	private static String keys()
	{
		return "client_id=" + FourSquareGlobal.FOURSQUARE_CLIENT_ID + "&client_secret=" + FourSquareGlobal.FOURSQUARE_CLIENT_SECRET
				+ "&v=" + FourSquareGlobal.FOURSQUARE_VERSION;
	}

	/**
	 * Replaces listOfVenues with the venues around the place, nearest first.
	 */
	public void fetchFourSquareVenues() throws JSONException
	{
		// The coordinates are trimmed, joined as "lat,lng" and encoded; for example, " 33.8 " and
		// "-117.9" give ll=33.8%2C-117.9.
		String strURL = FourSquareGlobal.FOURSQUARE_VENUES_URL + "search?ll=" + Uri.encode(strLatitude.trim() + "," + strLongitude.trim())
				+ "&radius=" + FourSquareGlobal.FOURSQUARE_SEARCH_RADIUS + "&" + keys();
		// A reply without response.venues throws here, leaving the earlier listOfVenues unchanged.
		JSONArray venues = Constants.HTTPSGet(strURL).getJSONObject("response").getJSONArray("venues");
		ArrayList<FourSquareVenue> list = new ArrayList<FourSquareVenue>();
		for (int i = 0; i < venues.length(); i++)
		{
			FourSquareVenue venue = new FourSquareVenue();
			venue.strID = venues.getJSONObject(i).getString("id");
			venue.strName = venues.getJSONObject(i).getString("name");
			list.add(venue);
		}
		// The list is built separately and assigned only at the end, so a failure part-way through
		// leaves the previous list in place.
		listOfVenues = list;
	}

	public FourSquareVenueDetail fetchFourSquareVenueDetailsByID(String venueId) throws JSONException
	{
		JSONObject venue = Constants.HTTPSGet(FourSquareGlobal.FOURSQUARE_VENUES_URL + Uri.encode(venueId) + "?" + keys())
				.getJSONObject("response").getJSONObject("venue");
		FourSquareVenueDetail detail = new FourSquareVenueDetail();
		detail.strName = venue.getString("name");
		detail.strDescription = venue.optString("description");
		detail.strWebsiteURL = venue.optString("url");
		detail.strCanonicalUrl = venue.optString("canonicalUrl");
		JSONObject contact = venue.optJSONObject("contact");
		if (contact != null)
		{
			for (Iterator<String> keys = contact.keys(); keys.hasNext();)
			{
				String key = keys.next();
				detail.dicContacts.put(key, contact.getString(key));
			}
		}
		JSONObject location = venue.optJSONObject("location");
		if (location != null && location.has("formattedAddress"))
		{
			// The address lines are joined into one text; for example, ["1 Main St", "Anaheim"]
			// gives "1 Main St, Anaheim".
			detail.strLocation = join(location.getJSONArray("formattedAddress"), null);
		}
		if (venue.has("categories"))
		{
			// Categories are objects, so their "name" values are joined instead of the objects
			// themselves.
			detail.strCategories = join(venue.getJSONArray("categories"), "name");
		}
		if (venue.has("tags"))
		{
			detail.strTags = join(venue.getJSONArray("tags"), null);
		}
		if (venue.has("menu"))
		{
			detail.strMenuURL = venue.getJSONObject("menu").optString("url");
		}
		// Photos come as a prefix and suffix around the size wanted.
		JSONObject photo = venue.optJSONObject("bestPhoto");
		if (photo != null)
		{
			// The size goes between the two parts; for example, prefix P and suffix S give
			// P100x100S, a 100 by 100 photo.
			detail.strUserImageURL = photo.getString("prefix") + "100x100" + photo.getString("suffix");
		}
		return detail;
	}

	/**
	 * The array's texts, or its objects' values under key, joined with ", ".
	 */
	private static String join(JSONArray array, String key) throws JSONException
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < array.length(); i++)
		{
			// The separator goes before every item except the first, so an empty array gives ""
			// and a single item gives just that item.
			text.append(i > 0 ? ", " : "").append(key == null ? array.getString(i) : array.getJSONObject(i).getString(key));
		}
		return text.toString();
	}
}
