package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for Picasa Web Albums: the user feed (data/feed/api/user/NAME) and the album feeds
 * (.../user/ID/albumid/ALBUMID and .../user/ID/album/ALBUMNAME) in their alt=json form, answered
 * from the users, albums and photos in data/picasa.json, and the pictures on lh3.ggpht.com.
 */
public class PicasaService implements Service {

    static final String FEED = "/data/feed/api/user/";
    static final String PICTURES = "https://lh3.ggpht.com/";

    @Override
    public void handle(Request request) throws Exception {
        if (!request.path.startsWith(FEED)) {
            request.image(320, 240);
            return;
        }
        // Picasa Web Albums answered in Atom XML unless alt=json was given; this stub ignores alt
        // and always answers JSON.
        JSONObject data = Request.object("picasa.json");
        String[] parts = request.path.substring(FEED.length()).split("/");
        JSONObject user = null;
        for (JSONObject u : records(data, "users")) {
            if (u.getString("name").equalsIgnoreCase(parts[0]) || u.getString("id").equals(parts[0])) {
                user = u;
            }
        }
        JSONObject album = null;
        for (JSONObject a : records(data, "albums")) {
            if (user != null && parts.length == 3 && a.getString("user").equals(user.getString("id"))
                    && a.getString(parts[1].equals("albumid") ? "id" : "name").equals(parts[2])) {
                album = a;
            }
        }
        if (user == null || (parts.length > 1 && album == null)) {
            request.send(404, "text/plain", (user == null ? "Unable to find user" : "No album found.").getBytes());
            return;
        }
        JSONArray entries = new JSONArray();
        if (album == null) {
            // the user feed: one entry per album
            for (JSONObject a : records(data, "albums")) {
                if (a.getString("user").equals(user.getString("id"))) {
                    String cover = PICTURES + user.get("id") + "/" + a.get("id") + "/";
                    entries.put(new JSONObject().put("gphoto$id", t(a.get("id"))).put("gphoto$name", t(a.get("name")))
                            .put("title", t(a.get("title"))).put("updated", t(a.get("updated")))
                            .put("gphoto$numphotos", t(photos(data, a).size()))
                            .put("media$group", new JSONObject()
                                    .put("media$content", new JSONArray().put(new JSONObject().put("url", cover + "cover.jpg")))
                                    .put("media$thumbnail", new JSONArray().put(new JSONObject().put("url", cover + "s160-c/cover.jpg")))));
                }
            }
        } else {
            // an album feed: one entry per photo
            for (JSONObject photo : photos(data, album)) {
                entries.put(new JSONObject().put("gphoto$id", t(photo.get("id"))).put("title", t(photo.get("title")))
                        .put("updated", t(album.get("updated")))
                        .put("content", new JSONObject().put("type", "image/jpeg")
                                .put("src", PICTURES + user.get("id") + "/" + album.get("id") + "/" + photo.get("id") + ".jpg")));
            }
        }
        request.json(new JSONObject().put("feed", new JSONObject().put("gphoto$user", t(user.get("id")))
                .put("author", new JSONArray().put(new JSONObject().put("name", t(user.get("author")))))
                .put("openSearch$totalResults", t(entries.length())).put("entry", entries)));
    }

    static List<JSONObject> records(JSONObject data, String name) throws Exception {
        JSONArray all = data.getJSONArray(name);
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            records.add(all.getJSONObject(i));
        }
        return records;
    }

    static List<JSONObject> photos(JSONObject data, JSONObject album) throws Exception {
        List<JSONObject> photos = new ArrayList<>();
        for (JSONObject photo : records(data, "photos")) {
            if (photo.getString("album").equals(album.getString("id"))) {
                photos.add(photo);
            }
        }
        return photos;
    }

    /** A value as the feed writes one: {"$t": "value"}. */
    static JSONObject t(Object value) throws Exception {
        return new JSONObject().put("$t", String.valueOf(value));
    }
}
