package com.pelsalin.zuzapp.ayreshotels.foursquare;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One venue's details; empty fields are left out of the detail card.
 */
public class FourSquareVenueDetail
{
	public String strUserImageURL = "";
	public String strName = "";
	public String strDescription = "";
	public String strLocation = "";
	public String strCategories = "";
	public String strWebsiteURL = "";
	public String strCanonicalUrl = "";
	public String strMenuURL = "";
	public String strTags = "";
	// The venue's contact fields (phone, twitter, facebookName, ...) in the order of the answer.
	public Map<String, String> dicContacts = new LinkedHashMap<String, String>();
}
