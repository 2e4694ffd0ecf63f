package stubserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the app's own server (ZUZAPP_MOBILE_APP_URL): the API manager, which answers by
 * the action in reffid7, and the banner and logo images. The app definition is data/app.json plus
 * one record per tab in data/tabs, in file name order.
 */
public class AppServer implements Service {

    /** The analytics records the app has posted, in order. */
    public static final List<JSONObject> analytics = new ArrayList<>();

    @Override
    public void handle(Request request) throws Exception {
        if (request.path.equals("/mobileapi/manager") && request.method.equals("POST")) {
            Map<String, String> fields = fields(request.body);
            String action = fields.getOrDefault("reffid7", "");
            if (action.equals("application")) {
                request.json(application());
            } else if (action.equals("analytics")) {
                JSONArray records = new JSONObject(fields.get("reffid6")).getJSONArray("data");
                synchronized (analytics) {
                    for (int i = 0; i < records.length(); i++) {
                        analytics.add(records.getJSONObject(i));
                    }
                }
                request.json(new JSONObject().put("MessageCode", "100"));
            } else {
                request.json(new JSONObject().put("MessageCode", "101").put("Message", "unknown action " + action));
            }
        } else if (request.path.startsWith("/images/")) {
            request.image(160, 85);
        } else {
            request.notFound();
        }
    }

    static JSONObject application() throws Exception {
        JSONObject app = Request.object("app.json");
        JSONArray tabs = new JSONArray();
        File[] files = new File(Request.DATA, "tabs").listFiles();
        Arrays.sort(files);
        for (File file : files) {
            tabs.put(Request.object("tabs/" + file.getName()));
        }
        return app.put("MessageCode", "100").put("Tabs", tabs);
    }

    /**
     * The reffidN= fields of an API manager body. The app does not encode the values, so a field
     * runs up to the next "&reffidN=".
     */
    static Map<String, String> fields(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher marker = Pattern.compile("(?:^|&)(reffid\\d)=").matcher(body);
        String name = null;
        int start = 0;
        while (marker.find()) {
            if (name != null) {
                fields.put(name, body.substring(start, marker.start()));
            }
            name = marker.group(1);
            start = marker.end();
        }
        if (name != null) {
            fields.put(name, body.substring(start));
        }
        return fields;
    }
}
