/*
 * Holds one parsed RSS audio entry: title, media URL, full and short descriptions, date, author
 * and thumbnail, plus feedId, its position in the feed. Every string field starts as an empty
 * string, so unset values read as "" rather than null.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.audio;

public class RSSAudioItem {
	/**
	 * Package-private; the list activity's parser sets it to the item's index in document order.
	 */
	int feedId;
	private String itemTitle = "";
	private String itemMediaURL = "";
	private String itemDesc = "";
	private String itemPubDate = "";
	private String itemAuthor = "";
	private String itemShortDesc = "";
	/**
	 * The parser checks this empty default to decide whether to try fallback thumbnail sources.
	 */
	private String itemThumbImageURL ="";
	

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

	public int getFeedId() {
		return feedId;
	}

	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}

	public String getTitle() {
		return itemTitle;
	}

	public void setTitle(String title) {
		this.itemTitle = title;
	}

	public String getMediaURL() {
		return itemMediaURL;
	}

	public void setMediaURL(String mediaURL) {
		this.itemMediaURL = mediaURL;
	}
	
	public String getItemAuthor() {
		return itemAuthor;
	}

	public void setItemAuthor(String itemAuthor) {
		this.itemAuthor = itemAuthor;
	}

	public String getItemShortDesc() {
		return itemShortDesc;
	}

	/**
	 * The parser passes itunes:subtitle here, or the full description when the subtitle is empty.
	 */
	public void setItemShortDesc(String itemShortDesc) {
		this.itemShortDesc = itemShortDesc;
	}

	public String getItemThumbImageURL() {
		return itemThumbImageURL;
	}

	public void setItemThumbImageURL(String itemThumbImageURL) {
		this.itemThumbImageURL = itemThumbImageURL;
	}
}
