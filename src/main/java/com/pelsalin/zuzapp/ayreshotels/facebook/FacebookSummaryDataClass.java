/*
 * Holds one feed post's fields as plain strings, set and read through getter and setter pairs with
 * no checks; only the creation time is converted on the way out. Each field stays null until its
 * setter is called.
 */
package com.pelsalin.zuzapp.ayreshotels.facebook;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FacebookSummaryDataClass {
	
	String facebook_post_id;
	String facebook_key_photo;
	String total_comments_count;
	String total_likes_count;
	String type;
	String facebook_key_message;
	String facebook_key_story;
	/**
	 * Raw creation time text; only getCreatedTime interprets it.
	 */
	String key_created_time;
	String facebook_from_id;
	String facebook_from_name;
	String Source_url;
	String facebook_from_picture;
		
	public String getFacebookPostId() {
		return this.facebook_post_id;
	}

	public void setFacebookPostId(String facebook_post_id) {
		this.facebook_post_id = facebook_post_id;
	}
	
	public String getFacebookKeyPhoto() {
		return this.facebook_key_photo;
	}

	public void setFacebookKeyPhoto(String facebook_key_photo) {
		this.facebook_key_photo = facebook_key_photo;
	}
	
	public String getTotalLikesCount() {
		return this.total_likes_count;
	}

	public void setTotalLikesCount(String total_likes_count) {
		this.total_likes_count = total_likes_count;
	}
	
	public String getTotalCommentsCount() {
		return this.total_comments_count;
	}

	public void setTotalCommentsCount(String total_comments_count) {
		this.total_comments_count = total_comments_count;
	}
	
	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getFacebookKeyMessage() {
		return this.facebook_key_message;
	}

	public void setFacebookKeyMessage(String facebook_key_message) {
		this.facebook_key_message = facebook_key_message;
	}
	
	public String getFacebookKeyStory() {
		return this.facebook_key_story;
	}

	public void setFacebookKeyStory(String facebook_key_story) {
		this.facebook_key_story = facebook_key_story;
	}
	
	/**
	 * Parses the stored text with the pattern yyyy-MM-dd'T'HH:mm in the device's default time
	 * zone, returning a new Date each call. DateFormat.parse reads from the start and may ignore
	 * trailing text, so a value shaped like yyyy-MM-ddTHH:mm:ss+zone yields minute precision and
	 * its zone suffix is not applied. Text that does not match prints a stack trace and returns
	 * null, so callers must handle a null result.
	 */
	public Date getCreatedTime() {
	    Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        try {
            date = dateFormat.parse(this.key_created_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
	}

	public void setCreatedTime(String key_created_time) {
		this.key_created_time = key_created_time;
	}
	
	public String getFacebookFromId() {
		return this.facebook_from_id;
	}

	public void setFacebookFromId(String facebook_from_id) {
		this.facebook_from_id = facebook_from_id;
	}
	
	public String getFacebookFromName() {
		return this.facebook_from_name;
	}

	public void setFacebookFromName(String facebook_from_name) {
		this.facebook_from_name = facebook_from_name;
	}
	
	public String getSource() {
		return this.Source_url;
	}

	public void setSource(String Source_url) {
		this.Source_url = Source_url;
	}
	
	public String getFacebookFromPicture() {
		return this.facebook_from_picture;
	}

	public void setFacebookFromPicture(String facebook_from_picture) {
		this.facebook_from_picture = facebook_from_picture;
	}
}
