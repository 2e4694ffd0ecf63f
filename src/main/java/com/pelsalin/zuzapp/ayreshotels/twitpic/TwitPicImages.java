/*
 * Holds one photo entry's fields as strings, filled in by the list screen from a JSON response.
 * Every field starts as an empty string, so getters return non-null unless a setter was given
 * null.
 */
package com.pelsalin.zuzapp.ayreshotels.twitpic;

public class TwitPicImages {
	
	String id = "";
	String short_id = "";
	String timestamp = "";
	String number_of_comments = "";
	String message = "";
	String thumb_url = "";
	String largef_url = "";

		
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShort_id() {
		return short_id;
	}

	public void setShort_id(String short_id) {
		this.short_id = short_id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getNumber_of_comments() {
		return number_of_comments;
	}

	public void setNumber_of_comments(String number_of_comments) {
		this.number_of_comments = number_of_comments;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	
	/**
	 * Getter for largef_url; its name differs from the field and the setter, but all three refer
	 * to the same value.
	 */
	public String getLarge_url() {
		return largef_url;
	}

	public void setLargef_url(String largef_url) {
		this.largef_url = largef_url;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
}
