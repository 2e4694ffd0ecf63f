/*
 * Holds one video entry of a feed. parseRSSVideoFeeds sets its title, its content (or the
 * description when content is empty), its media URL, thumbnail and media description. The strings
 * start empty, so a getter returns an empty string for any field that was never set. The class
 * does not override equals or hashCode, so list lookups compare references.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.video;

public class RSSVideoItem {

	int feedId;
	String videoTitle = "";
	String videoContent = "";
	String videoMediaContent = "";
	String videoMediaDesc = "";
	String videoMediaThumbnail = "";
	String videoMediaTitle = "";
	
	public int getFeedId() {
		return feedId;
	}
	public void setFeedId(int feedId) {
		this.feedId = feedId;
	}
	public String getVideoTitle() {
		return videoTitle;
	}
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	public String getVideoContent() {
		return videoContent;
	}
	public void setVideoContent(String videoContent) {
		this.videoContent = videoContent;
	}
	public String getVideoMediaContent() {
		return videoMediaContent;
	}
	public void setVideoMediaContent(String videoMediaContent) {
		this.videoMediaContent = videoMediaContent;
	}
	public String getVideoMediaDesc() {
		return videoMediaDesc;
	}
	public void setVideoMediaDesc(String videoMediaDesc) {
		this.videoMediaDesc = videoMediaDesc;
	}
	public String getVideoMediaThumbnail() {
		return videoMediaThumbnail;
	}
	public void setVideoMediaThumbnail(String videoMediaThumbnail) {
		this.videoMediaThumbnail = videoMediaThumbnail;
	}
	public String getVideoMediaTitle() {
		return videoMediaTitle;
	}
	public void setVideoMediaTitle(String videoMediaTitle) {
		this.videoMediaTitle = videoMediaTitle;
	}
	
	
}
