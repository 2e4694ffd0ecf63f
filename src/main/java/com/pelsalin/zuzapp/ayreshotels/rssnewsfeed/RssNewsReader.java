package com.pelsalin.zuzapp.ayreshotels.rssnewsfeed;

import com.pelsalin.zuzapp.ayreshotels.globals.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an RSS 2.0 document: the channel title, the channel image URL and the items with their
 * title and description.
 */
public class RssNewsReader {

	/**
	 * Throws when the text is not an RSS document with a channel.
	 */
	public static RssNewsFeed read(String rssXml) throws Exception {
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(rssXml);
		Element channel = (Element) doc.getElementsByTagName("channel").item(0);

		RssNewsFeed feed = new RssNewsFeed();
		// Only the channel's own children are read here: image and item have titles of their own.
		for (Node child = channel.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeName().equals("title")) {
				feed.title = child.getTextContent().trim();
			} else if (child.getNodeName().equals("image")) {
				feed.url = parser.getValue((Element) child, "url").trim();
			} else if (child.getNodeName().equals("item")) {
				RssNewsItem item = new RssNewsItem();
				item.title = parser.getValue((Element) child, "title");
				item.description = parser.getValue((Element) child, "description");
				feed.rssItems.add(item);
			}
		}
		return feed;
	}
}
