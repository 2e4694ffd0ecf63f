package com.pelsalin.zuzapp.ayreshotels.instagram;

/**
 * An Instagram user as the users endpoint describes one, with the counts of posts, followed
 * users and followers as text. Every field starts as "".
 */
public class InstagramUserInfo {
	String id = "";
	String username = "";
	String full_name = "";
	String profile_picture = "";
	String media = "";
	String follows = "";
	String followed_by = "";

	public void setId(String id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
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
	public String getProfile_picture() {
		return profile_picture;
	}
	public void setProfile_picture(String profile_picture) {
		this.profile_picture = profile_picture;
	}
	public String getMedia() {
		return media;
	}
	public void setMedia(String media) {
		this.media = media;
	}
	public String getFollows() {
		return follows;
	}
	public void setFollows(String follows) {
		this.follows = follows;
	}
	public String getFollowed_by() {
		return followed_by;
	}
	public void setFollowed_by(String followed_by) {
		this.followed_by = followed_by;
	}
}
