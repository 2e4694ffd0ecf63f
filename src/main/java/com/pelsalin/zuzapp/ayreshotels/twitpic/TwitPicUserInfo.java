/*
 * Holds a TwitPic user's profile fields as plain strings, photo_count included, together with the
 * list of images fetched for that user.
 */
package com.pelsalin.zuzapp.ayreshotels.twitpic;

import java.util.ArrayList;

/**
 * A TwitPic user with the images fetched so far. Every string field starts as "".
 */
public class TwitPicUserInfo {

	String id = "";
	String twitter_id = "";
	String username = "";
	String full_name = "";
	String photo_count = "";
	ArrayList<TwitPicImages> lstTwitPicImages = new ArrayList<TwitPicImages>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTwitter_id(String twitter_id) {
		this.twitter_id = twitter_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(String photo_count) {
		this.photo_count = photo_count;
	}

	/**
	 * Returns the live list. The TwitPic slideshow builds its slides from it in order, so an
	 * image's index here is its slide index.
	 */
	public ArrayList<TwitPicImages> getLstTwitPicImages() {
		return lstTwitPicImages;
	}

	/**
	 * Replaces the reference; a caller still holding the old list from getLstTwitPicImages keeps
	 * seeing the old contents.
	 */
	public void setLstTwitPicImages(ArrayList<TwitPicImages> lstTwitPicImages) {
		this.lstTwitPicImages = lstTwitPicImages;
	}
}
