package com.pelsalin.zuzapp.ayreshotels.rss.photo;

import java.util.ArrayList;

/**
 * Holds one channel of a photo feed. The string fields start as "" rather than null until a setter
 * is called, so callers can call toString() or length() on a fresh instance.
 */
public class RSSFeed {
	private String FeedTitle = "";
	private String FeedPubDate = "";
	private String FeedDesc = "";
	private String FeedThumbURL = "";
	private ArrayList<RssItem> rssItemList = new ArrayList<RssItem>();

	/**
	 * @return the feedThumbURL
	 */
	public String getFeedThumbURL() {
		return FeedThumbURL;
	}

	/**
	 * @param feedThumbURL
	 *            the feedThumbURL to set
	 */
	public void setFeedThumbURL(String feedThumbURL) {
		FeedThumbURL = feedThumbURL;
	}

	/**
	 * @return the feedTitle
	 */
	public String getFeedTitle() {
		return FeedTitle;
	}

	/**
	 * @param feedTitle
	 *            the feedTitle to set
	 */
	public void setFeedTitle(String feedTitle) {
		this.FeedTitle = feedTitle;
	}

	/**
	 * @return the feedPubDate
	 */
	public String getFeedPubDate() {
		return FeedPubDate;
	}

	/**
	 * @param feedPubDate
	 *            the feedPubDate to set
	 */
	public void setFeedPubDate(String feedPubDate) {
		FeedPubDate = feedPubDate;
	}

	/**
	 * @return the feedDesc
	 */
	public String getFeedDesc() {
		return FeedDesc;
	}

	/**
	 * @param feedDesc
	 *            the feedDesc to set
	 */
	public void setFeedDesc(String feedDesc) {
		FeedDesc = feedDesc;
	}

	/**
	 * @return the rssItem list
	 */
	public ArrayList<RssItem> getRssItem() {
		// Returns the stored list itself, not a copy, so changes made through it show up in this
		// feed.
		return rssItemList;
	}

	/**
	 * @param rssItemList
	 *            the rssItem list to set
	 */
	public void setRssItem(ArrayList<RssItem> rssItemList) {
		// Keeps the given list reference as is; later changes by the caller are shared.
		this.rssItemList = rssItemList;
	}

}
