package stubserver;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the outside RSS feeds of the RSS tabs (photo gallery, podcast, video feed, news),
 * on feeds.hotelnews.example. GET /rss/{name}.xml is an RSS 2.0 document (with the media: and
 * itunes: tags the app's parsers read) built from the feed record data/feeds/{name}.json; the
 * files the records point at under /media/ are a placeholder picture (.png) or a few bytes of
 * audio (.mp3) or video (.mp4).
 */
public class FeedService implements Service {

    @Override
    public void handle(Request request) throws Exception {
        String path = request.path;
        if (path.matches("/rss/[\\w-]+\\.xml") && new File(Request.DATA, "feeds/" + name(path) + ".json").isFile()) {
            request.send("application/rss+xml", rss(Request.object("feeds/" + name(path) + ".json")));
        } else if (path.startsWith("/media/") && path.endsWith(".png")) {
            request.image(320, 240);
        } else if (path.startsWith("/media/") && (path.endsWith(".mp3") || path.endsWith(".mp4"))) {
            request.send(200, type(path), new byte[2048]);
        } else {
            request.notFound();
        }
    }

    private static String name(String path) {
        return path.substring("/rss/".length(), path.length() - ".xml".length());
    }

    private static String type(String url) {
        return url.endsWith(".png") ? "image/png" : url.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
    }

    /**
     * The channel (title, description, date, author, image) and its items, or one such channel for
     * each record in "channels". An item's "media" is its media:content (a list gives several);
     * feeds or items with "mediaGroup" wrap them, the thumbnail and the description in a
     * media:group, as video sites do.
     */
    static String rss(JSONObject feed) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\""
                + " xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">\n");
        JSONArray channels = feed.optJSONArray("channels");
        for (int c = 0; c < (channels == null ? 1 : channels.length()); c++) {
            channel(xml, channels == null ? feed : channels.getJSONObject(c));
        }
        return xml.append("</rss>\n").toString();
    }

    private static void channel(StringBuilder xml, JSONObject feed) throws Exception {
        xml.append("<channel>\n");
        tag(xml, "title", feed.getString("title"));
        tag(xml, "link", feed.getString("link"));
        tag(xml, "description", feed.optString("description"));
        tag(xml, "pubDate", feed.optString("pubDate"));
        tag(xml, "itunes:author", feed.optString("author"));
        if (feed.has("image")) {
            xml.append("<itunes:image href=\"").append(escape(feed.getString("image"))).append("\"/>\n<image>");
            tag(xml, "url", feed.getString("image"));
            tag(xml, "title", feed.getString("title"));
            tag(xml, "link", feed.getString("link"));
            xml.append("</image>\n");
        }
        JSONArray items = feed.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            boolean group = (feed.optBoolean("mediaGroup") || item.optBoolean("mediaGroup"))
                    && (item.has("media") || item.has("thumbnail"));
            JSONArray media = item.optJSONArray("media");
            if (media == null) {
                media = item.has("media") ? new JSONArray().put(item.getString("media")) : new JSONArray();
            }
            xml.append("<item>\n");
            tag(xml, "title", item.getString("title"));
            tag(xml, "description", group ? "" : item.optString("description"));
            tag(xml, "pubDate", item.optString("pubDate"));
            tag(xml, "itunes:author", item.optString("author"));
            tag(xml, "itunes:subtitle", item.optString("subtitle"));
            if (item.has("image")) {
                xml.append("<itunes:image href=\"").append(escape(item.getString("image"))).append("\"/>\n");
            }
            if (group || item.has("media")) {
                xml.append(group ? "<media:group>\n" : "");
                for (int m = 0; m < media.length(); m++) {
                    xml.append("<media:content url=\"").append(escape(media.getString(m)))
                            .append("\" type=\"").append(type(media.getString(m))).append("\"/>\n");
                }
                if (item.has("thumbnail")) {
                    xml.append("<media:thumbnail url=\"").append(escape(item.getString("thumbnail"))).append("\"/>\n");
                }
                if (group) {
                    tag(xml, "media:description", item.optString("description"));
                    xml.append("</media:group>\n");
                }
            }
            xml.append("</item>\n");
        }
        xml.append("</channel>\n");
    }

    /** An element with text; none when the text is empty. */
    private static void tag(StringBuilder xml, String name, String text) {
        if (!text.isEmpty()) {
            xml.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append(">\n");
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
