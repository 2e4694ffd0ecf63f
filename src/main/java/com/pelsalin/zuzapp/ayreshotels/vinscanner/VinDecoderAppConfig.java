package com.pelsalin.zuzapp.ayreshotels.vinscanner;

public class VinDecoderAppConfig {
	
	public static String ChannelName ="";
	/**
	 * Base url by which get data using vin number
	 */
	public static String BaseUrl ="https://vpic.nhtsa.dot.gov/api/vehicles/DecodeVinValues/";
	public static String BakeUrl ="&api_key=YOUR_API_KEY&fmt=json";
	
	
	/**
	 * Empty until assigned; both parser methods request whatever URL it holds at call time.
	 */
	public static String VinApi = "";
}
