/*
 * Holds one post's fields as strings that all start empty, plus lists of its likers and comments.
 * The accessors only store and return values, with no parsing or checks, so counts such as
 * likes_count must be parsed by callers before any arithmetic.
 */
package com.pelsalin.zuzapp.ayreshotels.instagram;

import java.util.ArrayList;
import java.util.HashMap;

public class InstagramPhotoData {
	String thumbUrl="";
	String low_resolution="";
	String standard_resolution="";
	String created_time="";
	String caption_text="";
	String likes_count="";
	String comments_count="";
	String formatted_date_time="";
	String media_id="";
	String postType="";
	String videoURL="";
	
	/**
	 * Each map is one liker. InstagramLikesListActivity reads its full_name, id, profile_picture
	 * and username keys. The list starts empty rather than null, but setLikesArray can replace it
	 * with any reference, including null.
	 */
	ArrayList<HashMap<String, String>> likesArray=new ArrayList<HashMap<String,String>>();
	/**
	 * Starts empty. setCommentsArray stores the given reference without copying it.
	 */
	ArrayList<InstagramComments> commentsArray=new ArrayList<InstagramComments>();
	
	public String getMediaId(){
		return this.media_id;
	}
	public void setMediaId(String media_id){
		this.media_id=media_id;
	}	
	
	
	
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getLow_resolution() {
		return low_resolution;
	}
	public void setLow_resolution(String low_resolution) {
		this.low_resolution = low_resolution;
	}
	public String getStandard_resolution() {
		return standard_resolution;
	}
	public void setStandard_resolution(String standard_resolution) {
		this.standard_resolution = standard_resolution;
	}
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public String getCaption_text() {
		return caption_text;
	}
	public void setCaption_text(String caption_text) {
		this.caption_text = caption_text;
	}
	public String getLikes_count() {
		return likes_count;
	}
	public void setLikes_count(String likes_count) {
		this.likes_count = likes_count;
	}
	public String getComments_count() {
		return comments_count;
	}
	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}
	public String getFormatted_date_time() {
		return formatted_date_time;
	}
	public void setFormatted_date_time(String formatted_date_time) {
		this.formatted_date_time = formatted_date_time;
	}
	
	
	/**
	 * Returns the live list, so a caller's additions or removals change this object directly.
	 */
	public ArrayList<HashMap<String, String>> getLikesArray() {
		return likesArray;
	}
	public void setLikesArray(ArrayList<HashMap<String, String>> likesArray) {
		this.likesArray = likesArray;
	}
	
	
	public ArrayList<InstagramComments> getCommentsArray() {
		return commentsArray;
	}
	public void setCommentsArray(ArrayList<InstagramComments> commentsArray) {
		this.commentsArray = commentsArray;
	}
	
}
