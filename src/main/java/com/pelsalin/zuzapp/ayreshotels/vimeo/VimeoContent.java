/*
 * One parsed Vimeo list item; fields the response lacks stay empty.
 */
package com.pelsalin.zuzapp.ayreshotels.vimeo;

public class VimeoContent 
{
	public String strID = "";
	public String strTitle = "";
	public String strThumbnail = "";
	public String strDescription = "";
	public String strPostURL = "";
}
