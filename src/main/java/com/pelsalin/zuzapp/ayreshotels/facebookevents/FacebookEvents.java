/*
 * Holds one user's Facebook events: an id, a map of paging links, and three event lists, namely
 * all, upcoming and past. The detail screen reads the upcoming or past list from instances of this
 * class kept in Global.
 */
package com.pelsalin.zuzapp.ayreshotels.facebookevents;

import java.util.ArrayList;
import java.util.HashMap;

public class FacebookEvents {
	String id;
	HashMap<String,String> paging;
	ArrayList<Event> fbEvents;
	ArrayList<Event> fbUpcomingEvents;
	ArrayList<Event> fbPastEvents;
	
	/**
	 * All fields start empty instead of null, so the getters return usable values unless a setter
	 * stores null.
	 */
	public FacebookEvents()
	{
		id = "";
		paging = new HashMap<String,String>();
		fbEvents = new ArrayList<Event>();
		fbUpcomingEvents = new ArrayList<Event>();
		fbPastEvents = new ArrayList<Event>();
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Returns the stored map itself, not a copy, so changes the caller makes affect this object.
	 */
	public HashMap<String,String> getPreviousAndNextLinks() {
		return paging;
	}
	public void setPreviousAndNextLinks(HashMap<String,String> previousAndNextLinks) {
		this.paging = previousAndNextLinks;
	}
	
	
	public ArrayList<Event> getFbEvents() {
		return fbEvents;
	}

	public void setFbEvents(ArrayList<Event> fbEvents) {
		this.fbEvents = fbEvents;
	}

	public ArrayList<Event> getFbUpcomingEvents() {
		return fbUpcomingEvents;
	}

	public void setFbUpcomingEvents(ArrayList<Event> fbUpcomingEvents) {
		this.fbUpcomingEvents = fbUpcomingEvents;
	}

	public ArrayList<Event> getFbPastEvents() {
		return fbPastEvents;
	}

	public void setFbPastEvents(ArrayList<Event> fbPastEvents) {
		this.fbPastEvents = fbPastEvents;
	}
}
