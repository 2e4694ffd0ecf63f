/*
 * Reads pinterest.json on every request. Any path outside the user-pins route gets the same
 * generated 237×300 picture whatever it names, and pin_count counts only the pins listed for that
 * user in the file.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for Pinterest's widget API (api.pinterest.com/v3/pidgets/users/NAME/pins/): a user's
 * latest pins (up to 50, newest first) and profile, answered from the users and pins in
 * data/pinterest.json (a pin with "picture": false has no images); and the pin and profile
 * pictures on i.pinimg.com.
 */
public class PinterestService implements Service {

    static final String PICTURES = "https://i.pinimg.com/";

    @Override
    public void handle(Request request) throws Exception {
        if (!request.path.startsWith("/v3/pidgets/users/")) {
            request.image(237, 300);
            return;
        }
        JSONObject data = Request.object("pinterest.json");
        String name = request.path.split("/")[4].replace('+', ' ');
        JSONArray users = data.getJSONArray("users");
        JSONObject user = null;
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("username").equalsIgnoreCase(name)) {
                user = users.getJSONObject(i);
            }
        }
        if (user == null) {
            request.json(new JSONObject().put("status", "failure").put("code", 30).put("message", "User not found."));
            return;
        }
        JSONArray all = data.getJSONArray("pins");
        JSONArray pins = new JSONArray();
        int count = 0;
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject pin = all.getJSONObject(i);
            if (pin.getString("user").equals(user.getString("username"))) {
                count++;
                if (pins.length() < 50) {
                    pins.put(new JSONObject().put("id", pin.get("id")).put("description", pin.get("description"))
                            .put("repin_count", pin.get("repin_count")).put("images", !pin.optBoolean("picture", true) ? new JSONObject()
                                    : new JSONObject().put("237x", new JSONObject().put("url", PICTURES + "237x/" + pin.get("id") + ".jpg").put("width", 237))));
                }
            }
        }
        request.json(new JSONObject().put("status", "success").put("code", 0).put("data", new JSONObject().put("pins", pins)
                .put("user", new JSONObject().put("full_name", user.get("full_name")).put("pin_count", count)
                        .put("follower_count", user.get("follower_count"))
                        .put("image_small_url", PICTURES + "30x30/" + user.get("username") + ".jpg"))));
    }
}
