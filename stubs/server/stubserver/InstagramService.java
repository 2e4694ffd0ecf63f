package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the Instagram API v1 (api.instagram.com): user search, a user, a user's recent
 * media and a post's likes and comments, answered from the users, media, likes and comments in
 * data/instagram.json; and the pictures and videos on scontent.cdninstagram.com. Any access token
 * is accepted.
 */
public class InstagramService implements Service {

    static final String CDN = "https://scontent.cdninstagram.com/";

    @Override
    public void handle(Request request) throws Exception {
        if (!request.path.startsWith("/v1/")) {
            request.image(320, 320);
            return;
        }
        // Instagram's v1 API refused a request with no access_token (400,
        // OAuthParameterException); this stub never reads the token, so it answers without one
        // too.
        JSONObject data = Request.object("instagram.json");
        String[] parts = request.path.substring(4).split("/");
        JSONArray answer = new JSONArray();
        if (parts[0].equals("users") && parts[1].equals("search")) {
            for (JSONObject user : records(data, "users")) {
                if (user.getString("username").contains(request.param("q", "").toLowerCase())) {
                    answer.put(user(user));
                }
            }
        } else if (parts[0].equals("users")) {
            JSONObject user = find(data, "users", "id", parts[1]);
            if (user == null) {
                request.send(400, "application/json", new JSONObject().put("meta", new JSONObject().put("code", 400)
                        .put("error_type", "APINotFoundError").put("error_message", "this user does not exist")).toString().getBytes());
                return;
            }
            if (parts.length == 2) {
                request.json(new JSONObject().put("meta", new JSONObject().put("code", 200)).put("data", user(user)
                        .put("counts", new JSONObject().put("media", where(data, "media", "user", user.getString("id")).size())
                                .put("follows", user.get("follows")).put("followed_by", user.get("followed_by")))));
                return;
            }
            // media/recent: newest first, count posts (Instagram's default 20)
            List<JSONObject> posts = where(data, "media", "user", user.getString("id"));
            for (int i = posts.size() - 1; i >= 0 && answer.length() < request.intParam("count", 20); i--) {
                answer.put(post(data, posts.get(i), user));
            }
        } else if (parts[0].equals("media") && parts[2].equals("likes")) {
            for (JSONObject like : where(data, "likes", "media", parts[1])) {
                answer.put(user(find(data, "users", "id", like.getString("user"))));
            }
        } else if (parts[0].equals("media") && parts[2].equals("comments")) {
            for (JSONObject comment : where(data, "comments", "media", parts[1])) {
                answer.put(new JSONObject().put("id", comment.getString("media") + "_" + comment.get("created_time"))
                        .put("created_time", comment.get("created_time")).put("text", comment.get("text"))
                        .put("from", user(find(data, "users", "id", comment.getString("user")))));
            }
        } else {
            request.notFound();
            return;
        }
        // The real API also returns a pagination object with media lists; this stub sends only
        // meta and data, so a client never gets a next page.
        request.json(new JSONObject().put("meta", new JSONObject().put("code", 200)).put("data", answer));
    }

    static JSONObject user(JSONObject user) throws Exception {
        return new JSONObject().put("id", user.get("id")).put("username", user.get("username"))
                .put("full_name", user.get("full_name")).put("profile_picture", CDN + "profile/" + user.get("id") + ".jpg");
    }

    static JSONObject post(JSONObject data, JSONObject post, JSONObject user) throws Exception {
        String file = CDN + user.get("id") + "/" + post.get("id");
        JSONObject answer = new JSONObject().put("id", post.get("id")).put("type", post.get("type"))
                .put("created_time", post.get("created_time")).put("user", user(user))
                .put("caption", post.isNull("caption") ? JSONObject.NULL : new JSONObject().put("text", post.get("caption")))
                .put("likes", new JSONObject().put("count", where(data, "likes", "media", post.getString("id")).size()))
                .put("comments", new JSONObject().put("count", where(data, "comments", "media", post.getString("id")).size()))
                .put("images", new JSONObject().put("thumbnail", url(file + "_150.jpg"))
                        .put("low_resolution", url(file + "_320.jpg")).put("standard_resolution", url(file + "_640.jpg")));
        if (post.getString("type").equals("video")) {
            answer.put("videos", new JSONObject().put("standard_resolution", url(file + ".mp4")));
        }
        return answer;
    }

    static JSONObject url(String url) throws Exception {
        return new JSONObject().put("url", url);
    }

    static List<JSONObject> records(JSONObject data, String name) throws Exception {
        JSONArray all = data.getJSONArray(name);
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            records.add(all.getJSONObject(i));
        }
        return records;
    }

    static List<JSONObject> where(JSONObject data, String name, String key, String value) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : records(data, name)) {
            if (record.getString(key).equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    static JSONObject find(JSONObject data, String name, String key, String value) throws Exception {
        List<JSONObject> found = where(data, name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }
}
