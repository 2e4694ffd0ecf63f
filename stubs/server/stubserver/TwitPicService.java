package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for TwitPic's API 2 (api.twitpic.com/2/users/show.json?username=NAME&page=N): a user
 * with one page of 20 images, newest first, answered from the users and images in
 * data/twitpic.json; and the pictures (twitpic.com/show/large|thumb/SHORT_ID).
 */
public class TwitPicService implements Service {

    static final int PAGE = 20;

    @Override
    public void handle(Request request) throws Exception {
        if (!request.path.equals("/2/users/show.json")) {
            request.image(400, 300);
            return;
        }
        JSONObject data = Request.object("twitpic.json");
        JSONArray users = data.getJSONArray("users");
        JSONObject user = null;
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("username").equalsIgnoreCase(request.param("username", ""))) {
                user = users.getJSONObject(i);
            }
        }
        if (user == null) {
            request.send(404, "application/json", new JSONObject().put("errors", new JSONArray().put(new JSONObject()
                    .put("code", 404).put("message", "User does not exist"))).toString().getBytes());
            return;
        }
        JSONArray all = data.getJSONArray("images");
        JSONArray images = new JSONArray();
        int count = 0;
        int first = (request.intParam("page", 1) - 1) * PAGE;
        for (int i = 0; i < all.length(); i++) {
            JSONObject image = all.getJSONObject(i);
            if (image.getString("user").equals(user.getString("id"))) {
                if (count >= first && count < first + PAGE) {
                    images.put(new JSONObject(image.toString()).put("user", null).put("type", "jpg"));
                }
                count++;
            }
        }
        request.json(new JSONObject(user.toString()).put("photo_count", count).put("images", images));
    }
}
