package stubserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for Vimeo's Simple API v2 (vimeo.com/api/v2): a user's info, the user's lists
 * (videos, likes, appears_in, subscriptions, albums, channels, groups) and the videos of an
 * album, channel or group; and the pictures they point at (i.vimeocdn.com). Records are in
 * data/vimeo: users.json (with the ids of the videos they like, appear in and subscribe to, and
 * of their channels and groups), videos.json, albums.json, channels.json, groups.json.
 */
public class VimeoService implements Service {

    private static final Pattern API = Pattern.compile("/api/v2/([^/]+)/([^/]+?)(?:/videos)?\\.json");
    private static final int PER_PAGE = 20;

    @Override
    public void handle(Request request) throws Exception {
        Matcher api = API.matcher(request.path);
        if (api.matches()) {
            String first = api.group(1);
            String second = api.group(2);
            if (request.path.endsWith("/videos.json") && first.matches("album|channel|group")) {
                JSONObject owner = byId(first + "s", second);
                send(request, owner == null ? null : videos(owner.getJSONArray("videos")));
                return;
            }
            JSONObject user = user(first);
            if (user == null) {
                request.send(404, "text/plain", (first + " not found.").getBytes("UTF-8"));
            } else if (second.equals("info")) {
                request.json(info(user));
            } else {
                send(request, list(user, second));
            }
        } else if (request.path.startsWith("/video/") || request.path.startsWith("/portrait/")) {
            request.image(100, 75);
        } else {
            request.notFound();
        }
    }

    /** The user's record without the id lists, with the counts Vimeo gives. */
    private static JSONObject info(JSONObject user) throws Exception {
        JSONObject info = new JSONObject(user.toString());
        for (String list : new String[] {"likes", "appears_in", "subscriptions", "channels", "groups"}) {
            info.remove(list);
        }
        return info.put("total_videos_uploaded", list(user, "videos").length())
                .put("total_videos_appears_in", user.getJSONArray("appears_in").length())
                .put("total_videos_liked", user.getJSONArray("likes").length())
                .put("total_albums", list(user, "albums").length())
                .put("total_channels", user.getJSONArray("channels").length());
    }

    /** One of the user's lists; null for a list Vimeo does not have. */
    private static JSONArray list(JSONObject user, String name) throws Exception {
        switch (name) {
            case "videos":
            case "albums":
                JSONArray owned = new JSONArray();
                JSONArray all = Request.array("vimeo/" + name + ".json");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getInt("user_id") == user.getInt("id")) {
                        owned.put(all.getJSONObject(i));
                    }
                }
                return owned;
            case "likes":
            case "appears_in":
            case "subscriptions":
                return videos(user.getJSONArray(name));
            case "channels":
            case "groups":
                JSONArray records = new JSONArray();
                for (int i = 0; i < user.getJSONArray(name).length(); i++) {
                    records.put(byId(name, user.getJSONArray(name).get(i).toString()));
                }
                return records;
            default:
                return null;
        }
    }

    /** The video records of the ids, in their order. */
    private static JSONArray videos(JSONArray ids) throws Exception {
        JSONArray videos = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            videos.put(byId("videos", ids.get(i).toString()));
        }
        return videos;
    }

    /** The first page (20) of the records, without the ids of their videos; 404 for none. */
    private static void send(Request request, JSONArray records) throws Exception {
        if (records == null) {
            request.notFound();
            return;
        }
        JSONArray page = new JSONArray();
        for (int i = 0; i < Math.min(PER_PAGE, records.length()); i++) {
            JSONObject record = new JSONObject(records.getJSONObject(i).toString());
            record.remove("videos");
            page.put(record);
        }
        request.json(page);
    }

    /** The user by the name at the end of the profile URL; null for none. */
    private static JSONObject user(String name) throws Exception {
        JSONArray users = Request.array("vimeo/users.json");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("profile_url").endsWith("/" + name)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject byId(String kind, String id) throws Exception {
        JSONArray records = Request.array("vimeo/" + kind + ".json");
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).get("id").toString().equals(id)) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }
}
