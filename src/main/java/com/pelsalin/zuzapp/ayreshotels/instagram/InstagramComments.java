package com.pelsalin.zuzapp.ayreshotels.instagram;

import java.util.HashMap;

/**
 * One comment on a post: its text and time, and the commenter under the keys username,
 * profile_picture, id and full_name.
 */
public class InstagramComments {
	String comment_created_time = "";
	String comment_text = "";
	HashMap<String, String> commentsArray = new HashMap<String, String>();

	public void setComment_created_time(String comment_created_time) {
		this.comment_created_time = comment_created_time;
	}
	public String getComment_text() {
		return comment_text;
	}
	public void setComment_text(String comment_text) {
		this.comment_text = comment_text;
	}
	public HashMap<String, String> getCommentsArray() {
		return commentsArray;
	}
	public void setCommentsArray(HashMap<String, String> commentsArray) {
		this.commentsArray = commentsArray;
	}
}
