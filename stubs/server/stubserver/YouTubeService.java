package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the YouTube Data API v3 (www.googleapis.com/youtube/v3: search for channels,
 * playlists of a channel, items of a playlist) and YouTube's thumbnail host (i.ytimg.com), from
 * the records in data/youtube. Pages as the API does: maxResults records from the pageToken on,
 * with a nextPageToken while more follow. Any key is accepted; a channel id the records don't
 * hold has no playlists.
 */
public class YouTubeService implements Service {

    @Override
    public void handle(Request request) throws Exception {
        if (request.path.startsWith("/vi/") || request.path.startsWith("/img/")) {
            request.image(320, 180);
            return;
        }
        List<JSONObject> items = new ArrayList<>();
        switch (request.path) {
            case "/youtube/v3/search":
                // Only channel titles are searched, by substring, and any type parameter is
                // ignored; the API searches videos, playlists and channels unless type narrows it.
                String q = request.param("q", "").toLowerCase();
                for (JSONObject channel : records("channels.json")) {
                    if (channel.getString("title").toLowerCase().contains(q)) {
                        items.add(new JSONObject().put("kind", "youtube#searchResult")
                                .put("id", new JSONObject().put("kind", "youtube#channel").put("channelId", channel.getString("id")))
                                .put("snippet", snippet(channel).put("channelId", channel.getString("id"))
                                        .put("channelTitle", channel.getString("title"))));
                    }
                }
                break;
            case "/youtube/v3/playlists":
                String channelId = request.param("channelId", "");
                for (JSONObject playlist : records("playlists.json")) {
                    if (playlist.getString("channelId").equals(channelId)) {
                        List<JSONObject> videos = videos(playlist.getString("id"));
                        String cover = videos.isEmpty() ? "https://i.ytimg.com/img/no_thumbnail.jpg" : thumbnail(videos.get(0));
                        items.add(new JSONObject().put("kind", "youtube#playlist").put("id", playlist.getString("id"))
                                .put("snippet", snippet(playlist).put("channelId", channelId)
                                        .put("thumbnails", new JSONObject().put("medium", new JSONObject().put("url", cover)))));
                    }
                }
                break;
            case "/youtube/v3/playlistItems":
                for (JSONObject video : videos(request.param("playlistId", ""))) {
                    items.add(new JSONObject().put("kind", "youtube#playlistItem")
                            .put("snippet", snippet(video).put("playlistId", video.getString("playlistId"))
                                    .put("thumbnails", new JSONObject().put("medium", new JSONObject().put("url", thumbnail(video))))
                                    .put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id")))));
                }
                break;
            default:
                request.notFound();
                return;
        }
        request.json(page(items, request));
    }

    /** maxResults (API default 5) records from the offset the pageToken names ("p" + offset). */
    static JSONObject page(List<JSONObject> items, Request request) throws Exception {
        // Page tokens here are "p" plus an offset, not the API's opaque tokens; a token of another
        // form throws here instead of getting the API's 400 error.
        int start = Integer.parseInt(request.param("pageToken", "p0").substring(1));
        // maxResults has no upper bound here, while the API allows at most 50.
        int end = Math.min(items.size(), start + request.intParam("maxResults", 5));
        List<JSONObject> shown = items.subList(Math.min(start, end), end);
        JSONObject page = new JSONObject().put("items", new JSONArray(shown))
                .put("pageInfo", new JSONObject().put("totalResults", items.size()).put("resultsPerPage", shown.size()));
        return end < items.size() ? page.put("nextPageToken", "p" + end) : page;
    }

    static List<JSONObject> records(String name) throws Exception {
        JSONArray array = Request.array("youtube/" + name);
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            records.add(array.getJSONObject(i));
        }
        return records;
    }

    static List<JSONObject> videos(String playlistId) throws Exception {
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject video : records("videos.json")) {
            if (video.getString("playlistId").equals(playlistId)) {
                videos.add(video);
            }
        }
        return videos;
    }

    static JSONObject snippet(JSONObject record) throws Exception {
        return new JSONObject().put("publishedAt", record.optString("publishedAt")).put("title", record.getString("title"))
                .put("description", record.optString("description"));
    }

    static String thumbnail(JSONObject video) throws Exception {
        return "https://i.ytimg.com/vi/" + video.getString("id") + "/mqdefault.jpg";
    }
}
