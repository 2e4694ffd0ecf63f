package com.pelsalin.zuzapp.ayreshotels.facebookevents;

/**
 * One event of the Graph events list. Name and location start empty, since the list shows them
 * as they are and an event without a place never sets a location.
 */
public class Event {
	String id = "";
	String eventName = "";
	String description = "";
	String start_time = "";
	String end_time = "";
	String location = "";
	String updated_time = "";
	String event_picture = "";

	public void setId(String id) {
		this.id = id;
	}
	public String getEventName() {
		return eventName;
	}
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * The start, yyyy-MM-dd'T'HH:mm:ss in the device time zone, once the list has read it.
	 */
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setUpdated_time(String updated_time) {
		this.updated_time = updated_time;
	}
	public String getEvent_picture() {
		return event_picture;
	}
	public void setEvent_picture(String event_picture) {
		this.event_picture = event_picture;
	}
}
