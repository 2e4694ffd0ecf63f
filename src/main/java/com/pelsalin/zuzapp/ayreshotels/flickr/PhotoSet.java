package com.pelsalin.zuzapp.ayreshotels.flickr;

/**
 * One Flickr photo set (with its photo count) or one photo (with its file URL). Farm, server, id
 * and secret are the parts Flickr builds file URLs from.
 */
public class PhotoSet {

	private String id;
	private String farm;
	private String secret;
	private String server;
	private String title;
	private String photoCount;
	private String photoURL;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setFarm(String farm) {
		this.farm = farm;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(String photoCount) {
		this.photoCount = photoCount;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}
}
