package com.pelsalin.zuzapp.ayreshotels.rssnewsfeed;

/**
 * One item of a news feed. The description is HTML.
 */
public class RssNewsItem {

	String title = "";
	String description = "";

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
