/*
 * One pin's parsed values as package-visible fields, read by the list screen.
 */
package com.pelsalin.zuzapp.ayreshotels.pinterest;

public class Pinterest {

	String strDescription="";
	int repinCount=0;
	String strLikeCount="";
	String strImageLink="";
	String strID="";
}
