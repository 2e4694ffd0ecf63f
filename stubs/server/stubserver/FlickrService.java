package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for Flickr: the REST API (api.flickr.com/services/rest with format=json and
 * nojsoncallback=1) for the methods the app calls, answered from the users, photo sets and photos
 * in data/flickr.json, and the photo files on the farmN.staticflickr.com hosts.
 */
public class FlickrService implements Service {

    @Override
    public void handle(Request request) throws Exception {
        // Every path outside the REST endpoint gets the same 500 by 375 placeholder picture
        // whatever size suffix the file name carries. On Flickr, the suffixes give different sizes
        // of the photo.
        if (!request.path.startsWith("/services/rest")) {
            request.image(500, 375);
            return;
        }
        JSONObject data = Request.object("flickr.json");
        JSONArray users = data.getJSONArray("users");
        // No api_key is checked, so a request without a key, or with a wrong one, is answered as
        // if it were valid. Flickr refuses such requests with an invalid API key error.
        String method = request.param("method", "");
        if (method.equals("flickr.people.findByUsername")) {
            JSONObject user = find(users, "username", request.param("username", ""));
            request.json(user == null ? fail(1, "User not found") : new JSONObject().put("stat", "ok")
                    .put("user", new JSONObject().put("id", user.get("nsid")).put("nsid", user.get("nsid"))
                            .put("username", new JSONObject().put("_content", user.get("username")))));
        } else if (method.equals("flickr.photosets.getList")) {
            String owner = request.param("user_id", "");
            if (find(users, "nsid", owner) == null) {
                request.json(fail(1, "User not found"));
                return;
            }
            JSONArray all = data.getJSONArray("photosets");
            JSONArray sets = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject set = all.getJSONObject(i);
                if (set.getString("owner").equals(owner)) {
                    sets.put(new JSONObject().put("id", set.get("id")).put("secret", set.get("secret"))
                            .put("server", set.get("server")).put("farm", set.get("farm"))
                            .put("photos", photosOf(data, set.getString("id")).length())
                            .put("title", new JSONObject().put("_content", set.get("title"))));
                }
            }
            request.json(new JSONObject().put("stat", "ok").put("photosets", page(request, sets, "photoset")));
        } else if (method.equals("flickr.photosets.getPhotos")) {
            JSONObject set = find(data.getJSONArray("photosets"), "id", request.param("photoset_id", ""));
            if (set == null) {
                request.json(fail(1, "Photoset not found"));
                return;
            }
            JSONObject owner = find(users, "nsid", set.getString("owner"));
            request.json(new JSONObject().put("stat", "ok").put("photoset", page(request, photosOf(data, set.getString("id")), "photo")
                    .put("id", set.get("id")).put("owner", owner.get("nsid")).put("ownername", owner.get("username"))
                    .put("title", set.get("title"))));
        } else {
            request.json(fail(112, "Method \"" + method + "\" not found"));
        }
    }

    /** The page the request asks for (page, per_page; Flickr's defaults 1 and 500) under name, with the paging figures. */
    static JSONObject page(Request request, JSONArray all, String name) throws Exception {
        int page = request.intParam("page", 1);
        int perPage = request.intParam("per_page", 500);
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.length(), page * perPage); i++) {
            items.put(all.get(i));
        }
        return new JSONObject().put("page", page).put("pages", (all.length() + perPage - 1) / perPage)
                .put("perpage", perPage).put("total", all.length()).put(name, items);
    }

    /** The set's photos as getPhotos lists them: id, secret, server, farm, title. */
    static JSONArray photosOf(JSONObject data, String photosetId) throws Exception {
        JSONArray all = data.getJSONArray("photos");
        JSONArray photos = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject photo = all.getJSONObject(i);
            if (photo.getString("photoset").equals(photosetId)) {
                photos.put(new JSONObject(photo.toString()).put("photoset", null));
            }
        }
        return photos;
    }

    static JSONObject find(JSONArray records, String key, String value) throws Exception {
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).optString(key).equalsIgnoreCase(value)) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject fail(int code, String message) throws Exception {
        return new JSONObject().put("stat", "fail").put("code", code).put("message", message);
    }
}
