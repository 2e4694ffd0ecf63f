package stubserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the Google+ API v1 (www.googleapis.com/plus/v1): a person, by id or +name, and
 * the person's public activities, newest first, paged by maxResults (20 by default) and
 * pageToken; and the pictures (lh3.googleusercontent.com). Records are data/googleplus/people.json
 * and activities.json. Any key is accepted, but one is needed.
 */
public class GooglePlusService implements Service {

    private static final Pattern PERSON = Pattern.compile("/plus/v1/people/([^/]+)");
    private static final Pattern ACTIVITIES = Pattern.compile("/plus/v1/people/([^/]+)/activities/public");

    @Override
    public void handle(Request request) throws Exception {
        Matcher person = PERSON.matcher(request.path);
        Matcher activities = ACTIVITIES.matcher(request.path);
        if (request.path.startsWith("/photo/")) {
            request.image(120, 90);
        } else if (request.param("key", "").isEmpty()) {
            error(request, 403, "Daily Limit for Unauthenticated Use Exceeded.");
        } else if (person.matches() && person(person.group(1)) != null) {
            JSONObject record = person(person.group(1));
            request.json(new JSONObject().put("kind", "plus#person").put("id", record.getString("id"))
                    .put("displayName", record.getString("displayName")).put("url", record.getString("url"))
                    .put("image", new JSONObject().put("url", record.getString("image"))).put("tagline", record.getString("tagline"))
                    .put("aboutMe", record.getString("aboutMe")).put("circledByCount", record.getInt("circledByCount"))
                    .put("plusOneCount", record.getInt("plusOneCount")));
        } else if (activities.matches() && person(activities.group(1)) != null) {
            activities(request, person(activities.group(1)));
        } else {
            error(request, 404, "Not Found");
        }
    }

    private void activities(Request request, JSONObject person) throws Exception {
        JSONArray all = new JSONArray();
        JSONArray records = Request.array("googleplus/activities.json");
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString("person").equals(person.getString("id"))) {
                all.put(records.getJSONObject(i));
            }
        }
        int start = Integer.parseInt(request.param("pageToken", "0"));
        // maxResults is not capped here, unlike the Google+ API, which allowed at most 100
        // activities a page.
        int end = Math.min(start + request.intParam("maxResults", 20), all.length());
        JSONArray items = new JSONArray();
        for (int i = start; i < end; i++) {
            JSONObject record = all.getJSONObject(i);
            JSONObject object = new JSONObject().put("objectType", "note").put("content", record.getString("content"));
            if (record.has("image")) {
                object.put("attachments", new JSONArray().put(new JSONObject().put("objectType", "photo")
                        .put("image", new JSONObject().put("url", record.getString("image")))));
            }
            items.put(new JSONObject().put("kind", "plus#activity").put("id", record.getString("id"))
                    .put("title", record.getString("title")).put("published", record.getString("published"))
                    .put("url", person.getString("url") + "/posts/" + record.getString("id")).put("object", object));
        }
        JSONObject feed = new JSONObject().put("kind", "plus#activityFeed").put("items", items);
        if (end < all.length()) {
            feed.put("nextPageToken", String.valueOf(end));
        }
        request.json(feed);
    }

    private static JSONObject person(String name) throws Exception {
        JSONArray people = Request.array("googleplus/people.json");
        for (int i = 0; i < people.length(); i++) {
            JSONObject person = people.getJSONObject(i);
            if (name.equals(person.getString("id")) || name.equalsIgnoreCase(person.getString("username"))) {
                return person;
            }
        }
        return null;
    }

    private static void error(Request request, int code, String message) throws Exception {
        JSONObject body = new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
        request.send(code, "application/json", body.toString().getBytes("UTF-8"));
    }
}
