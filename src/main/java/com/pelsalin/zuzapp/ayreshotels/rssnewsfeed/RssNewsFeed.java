package com.pelsalin.zuzapp.ayreshotels.rssnewsfeed;

import java.util.ArrayList;
import java.util.List;

/**
 * One parsed news feed: the channel's title, its image URL and its items, as RssNewsReader reads
 * them.
 */
public class RssNewsFeed {

	String title = "";
	/**
	 * The channel image (image/url), shown in the list header.
	 */
	String url = "";
	List<RssNewsItem> rssItems = new ArrayList<RssNewsItem>();

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public List<RssNewsItem> getRssItems() {
		return rssItems;
	}
}
