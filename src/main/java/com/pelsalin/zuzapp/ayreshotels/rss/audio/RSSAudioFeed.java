package com.pelsalin.zuzapp.ayreshotels.rss.audio;

import java.util.ArrayList;
import java.util.List;

/**
 * One audio RSS feed: channel fields plus its items. String fields start as "" rather than null.
 */
public class RSSAudioFeed {
	private String audioFeedTitle = "";
	private String audioFeedAuthor = "";
	private String audioFeedPubDate = "";
	private String audioFeedDesc = "";
	private String audioFeedThumbURL = "";

	/**
	 * A single item kept apart from the list. Setting it does not add it to rssItemList.
	 */
	private RSSAudioItem audioItem;
	private List<RSSAudioItem> rssItemList ;

	{
		rssItemList = new ArrayList<RSSAudioItem>();
	}

	/**
	 * @return the audioFeedThumbURL
	 */
	public String getFeedThumbURL() {
		return audioFeedThumbURL;
	}

	/**
	 * @param feedThumbURL the audioFeedThumbURL to set
	 */
	public void setFeedThumbURL(String feedThumbURL) {
		this.audioFeedThumbURL = feedThumbURL;
	}
	
	/**
	 * @return the audioFeedTitle
	 */
	public String getFeedTitle() {
		return audioFeedTitle;
	}
	/**
	 * @param feedTitle the audioFeedTitle to set
	 */
	public void setFeedTitle(String feedTitle) {
		this.audioFeedTitle = feedTitle;
	}

	/**
	 * @return the audioFeedAuthor
	 */
	public String getFeedAuthor() {
		return audioFeedAuthor;
	}

	/**
	 * @param feedAuthor the audioFeedAuthor to set
	 */
	public void setFeedAuthor(String feedAuthor) {
		this.audioFeedAuthor = feedAuthor;
	}

	/**
	 * @return the audioFeedPubDate
	 */
	public String getFeedPubDate() {
		return audioFeedPubDate;
	}

	/**
	 * @param feedPubDate the audioFeedPubDate to set
	 */
	public void setFeedPubDate(String feedPubDate) {
		this.audioFeedPubDate = feedPubDate;
	}

	/**
	 * @return the audioFeedDesc
	 */
	public String getFeedDesc() {
		return audioFeedDesc;
	}

	/**
	 * @param feedDesc the audioFeedDesc to set
	 */
	public void setFeedDesc(String feedDesc) {
		this.audioFeedDesc = feedDesc;
	}

	/**
	 * @return the audioItem
	 */
	public RSSAudioItem getAudioItem() {
		return audioItem;
	}

	/**
	 * @param audioItem the audioItem to set
	 */
	public void setAudioItem(RSSAudioItem audioItem) {
		this.audioItem = audioItem;
	}
	
	/**
	 * @return the rssItemList
	 */
	public List<RSSAudioItem> getRssItem() {
		// Returns the live list, so callers that add to it change this feed.
		return rssItemList;
	}
	
	/**
	 * @param itemList the rssItemList to set
	 */
	public void setRssItem(List<RSSAudioItem> itemList) {
		// Keeps the caller's list by reference, so later changes to that list show here.
		this.rssItemList = itemList;
	}	
}
