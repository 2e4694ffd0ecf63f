package com.pelsalin.zuzapp.ayreshotels.googleplus;

/**
 * The Class GooglePlusContent.
 */
public class GooglePlusContent {
	
	/** The str id. */
	public String strID="";
	
	/** The str title. */
	public String strTitle="";

	/** The str published date. */
	public String strPublishedDate="";

	/** The str page url. */
	public String strPageURL="";

	/** The str object type. */
	public String strObjectType="";

	/** The str object content. */
	public String strObjectContent="";
	
	/** The str image url. */
	public String strImageURL="";
}
