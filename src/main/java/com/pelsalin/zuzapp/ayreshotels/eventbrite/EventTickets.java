/*
 * Holds one ticket's fields as strings, each starting empty; the fields are package-private, so
 * only this package reads or fills them.
 */
package com.pelsalin.zuzapp.ayreshotels.eventbrite;

public class EventTickets {

	String ticket_description="";
	String ticket_end_date="";
	String ticket_min="";
	String ticket_max="";
	String ticket_price="";
	String ticket_visible="";
	String ticket_currency="";
	String ticket_display_price="";
	String ticket_id="";
	String ticket_include_fee="";
	String ticket_name="";
	
}
