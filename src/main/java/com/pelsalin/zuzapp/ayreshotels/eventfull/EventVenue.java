/*
 * Holds a venue's location fields as package-private strings that default to empty, and joins the
 * readable ones into a one-line address.
 */
package com.pelsalin.zuzapp.ayreshotels.eventfull;

import java.util.ArrayList;
import java.util.List;

public class EventVenue {
	String venue_city = "";
	String venue_name = "";
	String venue_country = "";
	String venue_region = "";

	String venue_longitude = "";
	String venue_postal_code = "";
	String venue_address_2 = "";

	String venue_address = "";
	String venue_latitude = "";
	String venue_country_code = "";
	String venue_id = "";

	/**
	 * Collects, in this order, name, address, second address line, city, region, country and
	 * postal code, skipping null or empty ones. Latitude, longitude, country code and id are never
	 * included. Parts A, B and C give "A, B, C.", and with no parts the result is "".
	 */
	public String getFullAddressString() {
		String strFullAddress = "";
		List<String> arrAddress = new ArrayList<String>();
		if (venue_name != null && venue_name.length() > 0) {
			arrAddress.add(venue_name);
		}
		if (venue_address != null && venue_address.length() > 0) {
			arrAddress.add(venue_address);
		}
		if (venue_address_2 != null && venue_address_2.length() > 0) {
			arrAddress.add(venue_address_2);
		}

		if (venue_city != null && venue_city.length() > 0) {
			arrAddress.add(venue_city);
		}

		if (venue_region != null && venue_region.length() > 0) {
			arrAddress.add(venue_region);
		}
		if (venue_country != null && venue_country.length() > 0) {
			arrAddress.add(venue_country);
		}
		if (venue_postal_code != null && venue_postal_code.length() > 0) {
			arrAddress.add(venue_postal_code);
		}

		for (int i = 0; i < arrAddress.size(); i++) {
			if (i == arrAddress.size() - 1) {
				strFullAddress += arrAddress.get(i) + ".";
			} else {
				strFullAddress += arrAddress.get(i) + ", ";
			}
		}
		return strFullAddress;
	}
}
