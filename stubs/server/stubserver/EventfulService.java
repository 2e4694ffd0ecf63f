/*
 * Routes each request by path: any .jpg gets the same generated 120×90 picture whatever event it
 * names, a call without app_key gets an authentication error, and search and get read events.json
 * on every call. Each record becomes an event whose start_time is worked out from the current
 * clock, so the dates in answers move with the day instead of staying fixed as a live service's
 * would.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the Eventful JSON API (api.eventful.com/json): events/search by location, paged
 * by page_size and page_number and sorted by date, and events/get; and the event pictures
 * (s1.evcdn.com). Records are data/eventful/events.json; an event's start is kept as days from
 * today ("start_in_days" at "start_hour" local time). The search's date window is not applied:
 * every event of the place is found, past and coming. Any app_key is accepted, but one is needed.
 */
public class EventfulService implements Service {

    @Override
    public void handle(Request request) throws Exception {
        if (request.path.endsWith(".jpg")) {
            request.image(120, 90);
        } else if (request.param("app_key", "").isEmpty()) {
            request.json(new JSONObject().put("error", "1").put("status", "Authentication Error").put("description", "A valid application key is required."));
        } else if (request.path.equals("/json/events/search")) {
            search(request);
        } else if (request.path.equals("/json/events/get")) {
            JSONObject event = null;
            JSONArray records = Request.array("eventful/events.json");
            for (int i = 0; i < records.length(); i++) {
                if (records.getJSONObject(i).getString("id").equals(request.param("id", ""))) {
                    event = event(records.getJSONObject(i));
                }
            }
            request.json(event != null ? event : new JSONObject().put("error", "1").put("status", "Not found")
                    .put("description", "There is no event with that identifier."));
        } else {
            request.notFound();
        }
    }

    private void search(Request request) throws Exception {
        String location = request.param("location", "").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        JSONArray records = Request.array("eventful/events.json");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (!location.isEmpty() && location.contains(record.getString("city").toLowerCase())) {
                found.add(event(record));
            }
        }
        boolean descending = request.param("sort_direction", "ascending").equals("descending");
        found.sort((a, b) -> (descending ? -1 : 1) * a.optString("start_time").compareTo(b.optString("start_time")));
        int size = request.intParam("page_size", 10);
        int number = request.intParam("page_number", 1);
        JSONArray page = new JSONArray();
        for (int i = (number - 1) * size; i < Math.min(number * size, found.size()); i++) {
            page.put(new JSONObject().put("id", found.get(i).getString("id")).put("title", found.get(i).getString("title"))
                    .put("start_time", found.get(i).getString("start_time")));
        }
        request.json(new JSONObject().put("total_items", String.valueOf(found.size())).put("page_size", String.valueOf(size))
                .put("page_number", String.valueOf(number)).put("page_count", String.valueOf(Math.max(1, (found.size() + size - 1) / size)))
                .put("events", page.length() == 0 ? JSONObject.NULL : new JSONObject().put("event", page)));
    }

    private static JSONObject event(JSONObject record) throws Exception {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, record.getInt("start_hour"));
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.add(Calendar.DAY_OF_MONTH, record.getInt("start_in_days"));
        JSONObject event = new JSONObject(record.toString());
        event.remove("start_in_days");
        event.remove("start_hour");
        event.put("start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start.getTime()));
        String image = (String) event.remove("image");
        event.put("images", image.isEmpty() ? JSONObject.NULL
                : new JSONObject().put("image", new JSONObject().put("medium", new JSONObject().put("url", image))));
        return event;
    }
}
