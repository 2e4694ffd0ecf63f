package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the Foursquare API v2 (api.foursquare.com): venues/search around a point
 * ("ll", within "radius" metres, nearest first, up to "limit") and a venue's details; and the
 * venue photos (fastly.4sqi.net). Records are data/foursquare/venues.json. Any client id and
 * secret are accepted, but both are needed.
 */
public class FoursquareService implements Service {

    private static final Pattern VENUE = Pattern.compile("/v2/venues/([^/]+)");
    private static final String PHOTOS = "https://fastly.4sqi.net";

    @Override
    public void handle(Request request) throws Exception {
        Matcher venue = VENUE.matcher(request.path);
        if (request.path.startsWith("/img/")) {
            request.image(100, 100);
        } else if (request.param("client_id", "").isEmpty() || request.param("client_secret", "").isEmpty()) {
            error(request, 401, "invalid_auth", "Missing access credentials.");
        } else if (request.path.equals("/v2/venues/search")) {
            search(request);
        } else if (venue.matches()) {
            JSONArray records = Request.array("foursquare/venues.json");
            for (int i = 0; i < records.length(); i++) {
                if (records.getJSONObject(i).getString("id").equals(venue.group(1))) {
                    request.json(ok(new JSONObject().put("venue", details(records.getJSONObject(i)))));
                    return;
                }
            }
            error(request, 400, "param_error", "Value " + venue.group(1) + " is invalid for venue id");
        } else {
            error(request, 404, "endpoint_error", "Endpoint not found");
        }
    }

    private void search(Request request) throws Exception {
        // The real venues/search also accepts near (a place name) instead of ll; this stub asks
        // for ll alone and answers 400 without it.
        String[] ll = request.param("ll", "").split(",");
        if (ll.length != 2) {
            error(request, 400, "param_error", "Must provide parameter ll");
            return;
        }
        double lat = Double.parseDouble(ll[0]);
        double lng = Double.parseDouble(ll[1]);
        int radius = request.intParam("radius", 100000);
        List<JSONObject> near = new ArrayList<>();
        JSONArray records = Request.array("foursquare/venues.json");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            long distance = Math.round(distance(lat, lng, record.getDouble("lat"), record.getDouble("lng")));
            if (distance <= radius) {
                near.add(new JSONObject().put("id", record.getString("id")).put("name", record.getString("name"))
                        .put("location", location(record).put("distance", distance)));
            }
        }
        near.sort((a, b) -> Long.compare(a.optJSONObject("location").optLong("distance"), b.optJSONObject("location").optLong("distance")));
        JSONArray venues = new JSONArray(near.subList(0, Math.min(near.size(), request.intParam("limit", 30))));
        request.json(ok(new JSONObject().put("venues", venues)));
    }

    private static JSONObject details(JSONObject record) throws Exception {
        JSONObject venue = new JSONObject().put("id", record.getString("id")).put("name", record.getString("name"))
                .put("contact", record.getJSONObject("contact")).put("location", location(record))
                .put("canonicalUrl", record.optString("canonicalUrl", "https://foursquare.com/v/" + record.getString("id")));
        JSONArray categories = new JSONArray();
        for (int i = 0; i < record.getJSONArray("categories").length(); i++) {
            categories.put(new JSONObject().put("name", record.getJSONArray("categories").getString(i)));
        }
        venue.put("categories", categories).put("tags", record.optJSONArray("tags") != null ? record.getJSONArray("tags") : new JSONArray());
        for (String key : new String[] {"description", "url"}) {
            if (record.has(key)) {
                venue.put(key, record.getString(key));
            }
        }
        if (record.has("menu")) {
            venue.put("menu", new JSONObject().put("type", "Menu").put("url", record.getString("menu")));
        }
        if (record.has("photo")) {
            // a photo's address is prefix + size + suffix
            String photo = record.getString("photo");
            int slash = photo.lastIndexOf('/');
            venue.put("bestPhoto", new JSONObject().put("prefix", PHOTOS + photo.substring(0, slash + 1)).put("suffix", photo.substring(slash)));
        }
        return venue;
    }

    private static JSONObject location(JSONObject record) throws Exception {
        return new JSONObject().put("lat", record.getDouble("lat")).put("lng", record.getDouble("lng"))
                .put("formattedAddress", record.getJSONArray("formattedAddress"));
    }

    /** Metres between two points on the earth. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONObject ok(JSONObject response) throws Exception {
        return new JSONObject().put("meta", new JSONObject().put("code", 200)).put("response", response);
    }

    private static void error(Request request, int code, String type, String detail) throws Exception {
        JSONObject body = new JSONObject().put("meta", new JSONObject().put("code", code).put("errorType", type).put("errorDetail", detail))
                .put("response", new JSONObject());
        request.send(code, "application/json", body.toString().getBytes("UTF-8"));
    }
}
