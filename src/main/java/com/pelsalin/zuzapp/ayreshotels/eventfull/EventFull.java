/*
 * Holds one listed event's fields as strings, each starting empty, and builds its address for
 * display.
 */
package com.pelsalin.zuzapp.ayreshotels.eventfull;

import java.util.ArrayList;
import java.util.List;

public class EventFull {

	String eventfull_country = "";
	String eventfull_start_time = "";
	String eventfull_city = "";
	String eventfull_url = "";
	String eventfull_id = "";
	String eventfull_title = "";
	String eventfull_postal_code = "";
	String eventfull_latitude = "";
	String eventfull_address = "";
	String eventfull_longitude = "";
	String eventfull_country_abbr = "";
	String eventfull_region = "";
	String eventfull_description = "";
	String eventfull_price = "";
	String eventfull_venue_type = "";
	String eventfull_venue_name = "";
	String eventfull_image = "";

	/**
	 * Joins only address, city, region, country and postal code, without the venue name, skipping
	 * any part that is null or empty. ", " goes between parts and a period after the last, so city
	 * "Austin" and postal code "78701" give "Austin, 78701." and no parts give "". The detail
	 * screen uses this one string for the location text, the map extra and the calendar location.
	 */
	public String getFullAddressString() {

		String strFullAddress = "";

		List<String> arrAddress = new ArrayList<String>();

		if (eventfull_address != null && eventfull_address.length() > 0) {
			arrAddress.add(eventfull_address);
		}

		if (eventfull_city != null && eventfull_city.length() > 0) {
			arrAddress.add(eventfull_city);
		}

		if (eventfull_region != null && eventfull_region.length() > 0) {
			arrAddress.add(eventfull_region);
		}

		if (eventfull_country != null && eventfull_country.length() > 0) {
			arrAddress.add(eventfull_country);
		}

		if (eventfull_postal_code != null && eventfull_postal_code.length() > 0) {
			arrAddress.add(eventfull_postal_code);
		}

		for (int i = 0; i < arrAddress.size(); i++) {

			if ((i == arrAddress.size() - 1)) {
				strFullAddress = strFullAddress + arrAddress.get(i) + ".";
			} else {
				strFullAddress = strFullAddress + arrAddress.get(i) + ", ";
			}

		}

		return strFullAddress;
	}
}
