package stubserver;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the app's own server (ZUZAPP_MOBILE_APP_URL): the API manager, which answers by
 * the action in reffid7, the store page (MOBILE_STORE_URL) and the banner, logo and product
 * images. The app definition is data/app.json plus one record per tab in data/tabs, in file name
 * order; the store's products are data/store.json.
 */
public class AppServer implements Service {

    /** The analytics records the app has posted, in order. */
    public static final List<JSONObject> analytics = new ArrayList<>();

    /** The app tokens issued; the store page opens only with one of them. */
    public static final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());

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
            } else if (action.equals("token")) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                request.json(new JSONObject().put("MessageCode", "100").put("AppToken", token));
            } else {
                request.json(new JSONObject().put("MessageCode", "101").put("Message", "unknown action " + action));
            }
        } else if (request.path.equals("/mobilestore/")) {
            if (tokens.contains(request.param("reffid3", ""))) {
                request.send("text/html", storePage(request));
            } else {
                request.send(403, "text/plain", "unknown app token".getBytes("UTF-8"));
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
     * The store page: the products of data/store.json, only those of the category (reffid4) and
     * item (reffid6) when a push names them, each with a "try this" link to "ios:". The app then
     * reads the chosen product through the page's gettitle() and gettext().
     */
    static String storePage(Request request) throws Exception {
        JSONObject store = Request.object("store.json");
        JSONArray all = store.getJSONArray("Products");
        JSONArray products = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject product = all.getJSONObject(i);
            if (request.param("reffid4", product.getString("CategoryID")).equals(product.getString("CategoryID"))
                    && request.param("reffid6", product.getString("ItemID")).equals(product.getString("ItemID"))) {
                products.put(product);
            }
        }
        StringBuilder html = new StringBuilder("<html><head><script>var products = " + products + "; var chosen = 0;"
                + " function gettitle() { return products[chosen].Name; }"
                + " function gettext() { return products[chosen].Image; }</script></head><body><h1>"
                + store.getString("StoreName") + "</h1>");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            html.append("<p><img src=\"" + product.getString("Image") + "\" width=\"160\"><br>" + product.getString("Name") + " "
                    + product.getString("Price") + " <a href=\"ios:try\" onclick=\"chosen = " + i + "\">Try this</a></p>");
        }
        return html.append("</body></html>").toString();
    }

    /**
     * The reffidN= fields of an API manager body, each value URL-decoded as a form body's is. A
     * field runs up to the next "&reffidN=".
     */
    static Map<String, String> fields(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher marker = Pattern.compile("(?:^|&)(reffid\\d)=").matcher(body);
        String name = null;
        int start = 0;
        while (marker.find()) {
            if (name != null) {
                fields.put(name, URLDecoder.decode(body.substring(start, marker.start()), StandardCharsets.UTF_8));
            }
            name = marker.group(1);
            start = marker.end();
        }
        if (name != null) {
            fields.put(name, URLDecoder.decode(body.substring(start), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
