package com.pelsalin.zuzapp.ayreshotels.foursquare;

/**
 * One venue of the nearby list.
 */
public class FourSquareVenue
{
	public String strID = "";
	public String strName = "";
}
