/*
 * Holds one photo entry of a feed. The slideshow reads its title, publication date and image URL.
 * Because the strings start empty, an unset image URL reaches the image loader as an empty URI,
 * which the slideshow shows as its placeholder.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.photo;

public class RssItem {

	private String itemTitle = "";
	private String itemImgMediaURL = "";
	private String itemDesc = "";
	private String itemPubDate = "";
	long feedId;
	
	public String getItemPubDate() {
		return itemPubDate;
	}

	public void setItemPubDate(String itemPubDate) {
		this.itemPubDate = itemPubDate;
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}

	public long getFeedId() {
		return feedId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public RssItem(){
		
	}

	public String getTitle() {
		return itemTitle;
	}

	public void setTitle(String title) {
		this.itemTitle = title;
	}

	public String getImgURL() {
		return itemImgMediaURL;
	}

	public void setImgURL(String imgURL) {
		this.itemImgMediaURL = imgURL;
	}
	
	
}
