/*
 * Plain data holder for one event: every text field starts as an empty string, the ticket list
 * starts empty and the venue stays null until assigned.
 */
package com.pelsalin.zuzapp.ayreshotels.eventbrite;

import java.util.ArrayList;
import java.util.List;

public class EventBrite {

	String event_logo = "";
	String event_id = "";
	String event_category = "";
	String event_capacity = "";
	String event_title = "";
	String event_start_date = "";
	String event_status = "";
	String event_description = "";
	String event_end_date = "";
	List<EventTickets> arrTickets = new ArrayList<EventTickets>();
	String event_url = "";
	String venue_id = "";
	EventVenue event_venue = null;

}
