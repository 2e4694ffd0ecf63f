/*
 * handle routes by path: image paths first, then the token check, then organizer events or a
 * venue, else a 404 error body; events are rebuilt from the data files on every call, so their
 * dates move with the clock.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the Eventbrite API v3 (www.eventbriteapi.com): an organizer's events, fifty a
 * page, and a venue; and the event logos (img.evbuc.com). Records are data/eventbrite/events.json
 * and venues.json; an event's start is kept as days from today ("start_in_days", at "start_hour"
 * UTC, "hours" long), so live events stay ahead. Any token is accepted, but one is needed.
 */
public class EventbriteService implements Service {

    private static final Pattern EVENTS = Pattern.compile("/v3/organizers/([^/]+)/events/?");
    private static final Pattern VENUE = Pattern.compile("/v3/venues/([^/]+)/?");
    private static final int PAGE_SIZE = 50;

    @Override
    public void handle(Request request) throws Exception {
        Matcher events = EVENTS.matcher(request.path);
        Matcher venue = VENUE.matcher(request.path);
        if (request.path.endsWith(".jpg")) {
            request.image(160, 90);
        } else if (request.param("token", "").isEmpty()) {
            error(request, 401, "NO_AUTH", "An OAuth token is required for this request.");
        } else if (events.matches()) {
            events(request, events.group(1));
        } else if (venue.matches()) {
            JSONObject record = find(Request.array("eventbrite/venues.json"), venue.group(1));
            if (record == null) {
                error(request, 404, "NOT_FOUND", "The venue you requested does not exist.");
            } else {
                request.json(record);
            }
        } else {
            error(request, 404, "NOT_FOUND", "The path you requested does not exist.");
        }
    }

    /** The organizer's events (only public ones are kept here), page by page. */
    private void events(Request request, String organizer) throws Exception {
        JSONArray records = Request.array("eventbrite/events.json");
        JSONArray all = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (record.getString("organizer_id").equals(organizer)) {
                all.put(event(record));
            }
        }
        int page = request.intParam("page", 1);
        JSONArray events = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, all.length()); i++) {
            events.put(all.get(i));
        }
        JSONObject pagination = new JSONObject().put("object_count", all.length()).put("page_number", page)
                .put("page_size", PAGE_SIZE).put("page_count", Math.max(1, (all.length() + PAGE_SIZE - 1) / PAGE_SIZE));
        request.json(new JSONObject().put("pagination", pagination).put("events", events));
    }

    private static JSONObject event(JSONObject record) throws Exception {
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.set(Calendar.HOUR_OF_DAY, record.getInt("start_hour"));
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.add(Calendar.DAY_OF_MONTH, record.getInt("start_in_days"));
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, record.getInt("hours"));
        String description = record.getString("description");
        // start and end carry only timezone and utc, unlike the API, which also gives a local
        // time.
        return new JSONObject().put("id", record.getString("id"))
                .put("name", new JSONObject().put("text", record.getString("name")).put("html", record.getString("name")))
                .put("description", new JSONObject().put("text", description.replaceAll("<[^>]+>", "")).put("html", description))
                .put("start", new JSONObject().put("timezone", "UTC").put("utc", utc(start)))
                .put("end", new JSONObject().put("timezone", "UTC").put("utc", utc(end)))
                .put("status", record.getString("status")).put("capacity", record.getInt("capacity"))
                .put("url", record.getString("url")).put("venue_id", record.get("venue_id"))
                .put("logo", record.isNull("logo") ? JSONObject.NULL
                        : new JSONObject().put("original", new JSONObject().put("url", record.getString("logo"))));
    }

    private static String utc(Calendar time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time.getTime());
    }

    private static JSONObject find(JSONArray records, String id) throws Exception {
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString("id").equals(id)) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    private static void error(Request request, int status, String error, String description) throws Exception {
        JSONObject body = new JSONObject().put("status_code", status).put("error", error).put("error_description", description);
        request.send(status, "application/json", body.toString().getBytes("UTF-8"));
    }
}
