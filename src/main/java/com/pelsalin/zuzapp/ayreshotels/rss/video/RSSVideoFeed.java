/*
 * Holds a parsed video feed. The list activity creates one for each download, fills only its item
 * list and stores it in the global cache under the feed URL. The feed-level strings and videoItem
 * are plain properties.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.video;

import java.util.ArrayList;
import java.util.List;

public class RSSVideoFeed {

	private String videoTitle = "";
	private String videoShortDesc = "";
	private String videoContent = "";
	private String videoMediaDesc = "";
	private String videoThumbnail = "";
	private String videoMediaTitle = "";
	/**
	 * Starts as an empty list, so getRssItemList returns a list even before setRssItemList is
	 * called. The setter keeps the given list itself rather than a copy, and the activity goes on
	 * adding items to that same list after setting it.
	 */
	private List<RSSVideoItem> rssItemList = new ArrayList<RSSVideoItem>();
	private RSSVideoItem videoItem;
	
	public String getVideoTitle() {
		return videoTitle;
	}
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	public String getVideoShortDesc() {
		return videoShortDesc;
	}
	public void setVideoShortDesc(String videoShortDesc) {
		this.videoShortDesc = videoShortDesc;
	}
	public String getVideoContent() {
		return videoContent;
	}
	public void setVideoContent(String videoContent) {
		this.videoContent = videoContent;
	}
	public String getVideoMediaDesc() {
		return videoMediaDesc;
	}
	public void setVideoMediaDesc(String videoMediaDesc) {
		this.videoMediaDesc = videoMediaDesc;
	}
	public String getVideoThumbnail() {
		return videoThumbnail;
	}
	public void setVideoThumbnail(String videoThumbnail) {
		this.videoThumbnail = videoThumbnail;
	}
	public String getVideoMediaTitle() {
		return videoMediaTitle;
	}
	public void setVideoMediaTitle(String videoMediaTitle) {
		this.videoMediaTitle = videoMediaTitle;
	}
	public List<RSSVideoItem> getRssItemList() {
		return rssItemList;
	}
	public void setRssItemList(List<RSSVideoItem> rssItemList) {
		this.rssItemList = rssItemList;
	}
	public RSSVideoItem getVideoItem() {
		return videoItem;
	}
	public void setVideoItem(RSSVideoItem videoItem) {
		this.videoItem = videoItem;
	}
	
	
}
