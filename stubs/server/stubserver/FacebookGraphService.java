package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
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
 * Stands in for Facebook's Graph API (graph.facebook.com, with or without a version in the path)
 * and its login dialog (www.facebook.com/dialog/oauth): profiles (a page, a user), a profile's
 * feed and events, posting a like or a comment on a post, a status or a photo on a profile, and
 * the code-for-token exchange of the web login. Records are data/facebook/profiles.json,
 * posts.json and events.json; an event's start is kept as days from today ("start_in_days", at
 * "start_hour" local time, "hours" long), so upcoming events stay upcoming. What is posted is kept
 * for later answers. Any app token reads; posting needs a user's access_token.
 */
public class FacebookGraphService implements Service {

    private static final Pattern EDGE = Pattern.compile("(?:/v\\d+\\.\\d+)?/([^/]+)/(feed|events|likes|comments|photos)/?");
    private static final Pattern NODE = Pattern.compile("(?:/v\\d+\\.\\d+)?/([^/]+)/?");

    /** Access tokens that liked each post. */
    private static final Map<String, Set<String>> likes = new HashMap<>();
    /** Comments posted on each post. */
    private static final Map<String, List<JSONObject>> comments = new HashMap<>();
    /** Statuses and photos posted, newest last. */
    private static final List<JSONObject> posted = Collections.synchronizedList(new ArrayList<>());
    /** Codes the login dialog has handed out. */
    private static final Set<String> codes = Collections.synchronizedSet(new HashSet<>());

    @Override
    public synchronized void handle(Request request) throws Exception {
        String host = request.exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        Matcher edge = EDGE.matcher(request.path);
        Matcher node = NODE.matcher(request.path);
        // the Graph API names its version on every answer (facebook4j reads the token by it)
        request.exchange.getResponseHeaders().set("facebook-api-version", "v2.7");
        if (host.startsWith("www.") && request.path.startsWith("/dialog/oauth")) {
            dialog(request);
        } else if (request.path.startsWith("/images/")) {
            request.image(120, 90);
        } else if (request.path.equals("/oauth/access_token")) {
            accessToken(request);
        } else if (edge.matches()) {
            JSONObject profile = profile(edge.group(1));
            String target = profile != null ? profile.getString("id") : edge.group(1);
            if (request.method.equals("GET") && profile != null && edge.group(2).equals("feed")) {
                feed(request, profile);
            } else if (request.method.equals("GET") && profile != null && edge.group(2).equals("events")) {
                events(request, profile);
            } else if (request.method.equals("POST")) {
                post(request, target, edge.group(2));
            } else {
                error(request, 404, "Unknown path components: " + request.path);
            }
        } else if (node.matches() && profile(node.group(1)) != null) {
            JSONObject profile = profile(node.group(1));
            request.json(new JSONObject().put("id", profile.getString("id")).put("name", profile.getString("name"))
                    .put("category", profile.optString("category")).put("fan_count", profile.optInt("fan_count"))
                    .put("picture", picture(profile)));
        } else {
            error(request, 404, "Unsupported get request: " + request.path);
        }
    }

    /** The login dialog: the user allows at once, so it redirects to redirect_uri with a code. */
    private void dialog(Request request) throws Exception {
        String code = UUID.randomUUID().toString();
        codes.add(code);
        request.exchange.getResponseHeaders().set("Location", request.param("redirect_uri", "") + "?code=" + code);
        request.send(302, "text/plain", new byte[0]);
    }

    private void accessToken(Request request) throws Exception {
        if (request.param("client_id", "").isEmpty() || !codes.remove(request.param("code", ""))) {
            error(request, 400, "Invalid verification code format.");
            return;
        }
        request.json(new JSONObject().put("access_token", UUID.randomUUID().toString())
                .put("token_type", "bearer").put("expires_in", 5183944));
    }

    /** A like, a comment, or a status or photo on a profile ("me" is the user). */
    private void post(Request request, String target, String edge) throws Exception {
        Map<String, String> form = request.body.startsWith("--") ? multipart(request) : Request.parseQuery(request.body);
        String token = form.getOrDefault("access_token", request.param("access_token", ""));
        String authorization = request.exchange.getRequestHeaders().getFirst("Authorization");
        if (token.isEmpty() && authorization != null) {
            token = authorization.replaceFirst("^\\S+ ", "");
        }
        if (token.isEmpty()) {
            error(request, 400, "An active access token must be used to query information about the current user.");
            return;
        }
        if (edge.equals("likes")) {
            likes.computeIfAbsent(target, k -> new HashSet<>()).add(token);
            request.json(new JSONObject().put("success", true));
        } else if (edge.equals("comments")) {
            List<JSONObject> list = comments.computeIfAbsent(target, k -> new ArrayList<>());
            String id = target + "_c" + (list.size() + 1);
            list.add(new JSONObject().put("id", id).put("message", form.getOrDefault("message", "")));
            request.json(new JSONObject().put("id", id));
        } else if (edge.equals("feed") || edge.equals("photos")) {
            String id = target + "_p" + (posted.size() + 1);
            JSONObject post = new JSONObject().put("id", id).put("from", target)
                    .put("created_time", format(Calendar.getInstance())).put("message", form.getOrDefault("message", ""))
                    .put("type", edge.equals("photos") ? "photo" : "status").put("likes", 0).put("comments", 0).put("can_comment", true);
            if (edge.equals("photos")) {
                post.put("picture", "https://graph.facebook.com/images/" + id + ".png");
            }
            posted.add(post);
            request.json(new JSONObject().put("id", id));
        } else {
            error(request, 400, "Unsupported post request.");
        }
    }

    /** The profile's posts and those posted to it, newest first, a page of "limit" after the "after" cursor. */
    private void feed(Request request, JSONObject profile) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        JSONArray records = Request.array("facebook/posts.json");
        for (int i = 0; i < records.length(); i++) {
            all.add(records.getJSONObject(i));
        }
        all.addAll(posted);
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject post : all) {
            if (post.getString("from").equals(profile.getString("id"))) {
                chosen.add(post);
            }
        }
        // the last posted first among posts of the same second
        Collections.reverse(chosen);
        chosen.sort((a, b) -> b.optString("created_time").compareTo(a.optString("created_time")));
        JSONArray data = new JSONArray();
        for (JSONObject post : chosen) {
            String id = post.getString("id");
            int likeCount = post.getInt("likes") + likes.getOrDefault(id, Set.of()).size();
            int commentCount = post.getInt("comments") + comments.getOrDefault(id, List.of()).size();
            JSONObject item = new JSONObject().put("id", id).put("created_time", post.getString("created_time"))
                    .put("type", post.getString("type"))
                    .put("from", new JSONObject().put("id", profile.getString("id")).put("name", profile.getString("name"))
                            .put("picture", picture(profile)))
                    .put("likes", new JSONObject().put("data", new JSONArray()).put("summary", new JSONObject().put("total_count", likeCount)))
                    .put("comments", new JSONObject().put("data", new JSONArray())
                            .put("summary", new JSONObject().put("total_count", commentCount).put("can_comment", post.getBoolean("can_comment"))));
            for (String key : new String[] {"message", "story", "picture", "source"}) {
                if (post.has(key)) {
                    item.put(key, post.get(key));
                }
            }
            data.put(item);
        }
        request.json(page(request, data, 25));
    }

    /** The profile's events starting between "since" and "until" (epoch seconds), latest first. */
    private void events(Request request, JSONObject profile) throws Exception {
        long since = Long.parseLong(request.param("since", "0"));
        long until = Long.parseLong(request.param("until", String.valueOf(Long.MAX_VALUE / 1000)));
        List<JSONObject> chosen = new ArrayList<>();
        JSONArray records = Request.array("facebook/events.json");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, record.getInt("start_hour"));
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.add(Calendar.DAY_OF_MONTH, record.getInt("start_in_days"));
            long seconds = start.getTimeInMillis() / 1000;
            if (record.getString("owner").equals(profile.getString("id")) && seconds >= since && seconds <= until) {
                Calendar end = (Calendar) start.clone();
                end.add(Calendar.HOUR_OF_DAY, record.getInt("hours"));
                chosen.add(new JSONObject().put("id", record.getString("id")).put("name", record.getString("name"))
                        .put("description", record.getString("description")).put("start_time", format(start))
                        .put("end_time", format(end)).put("place", record.getJSONObject("place"))
                        .put("cover", new JSONObject().put("source", record.getString("cover"))));
            }
        }
        chosen.sort((a, b) -> b.optString("start_time").compareTo(a.optString("start_time")));
        request.json(page(request, new JSONArray(chosen), 25));
    }

    /** A page of the data as the Graph API pages: "limit" items after the "after" cursor, with cursors and a next link. */
    private static JSONObject page(Request request, JSONArray all, int defaultLimit) throws Exception {
        int offset = Math.min(Integer.parseInt(request.param("after", "0")), all.length());
        int end = Math.min(offset + request.intParam("limit", defaultLimit), all.length());
        JSONArray data = new JSONArray();
        for (int i = offset; i < end; i++) {
            data.put(all.get(i));
        }
        JSONObject paging = new JSONObject().put("cursors", new JSONObject().put("before", String.valueOf(offset)).put("after", String.valueOf(end)));
        if (end < all.length()) {
            Map<String, String> query = new LinkedHashMap<>(request.query);
            query.put("after", String.valueOf(end));
            StringBuilder next = new StringBuilder("https://graph.facebook.com" + request.path + "?");
            for (Map.Entry<String, String> entry : query.entrySet()) {
                next.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8)).append('&');
            }
            paging.put("next", next.substring(0, next.length() - 1));
        }
        return new JSONObject().put("data", data).put("paging", paging);
    }

    /** The profile by id or user name; "me" is the user. */
    private static JSONObject profile(String name) throws Exception {
        JSONArray profiles = Request.array("facebook/profiles.json");
        for (int i = 0; i < profiles.length(); i++) {
            JSONObject profile = profiles.getJSONObject(i);
            if (name.equals(profile.getString("id")) || name.equalsIgnoreCase(profile.getString("username"))) {
                return profile;
            }
        }
        return null;
    }

    private static JSONObject picture(JSONObject profile) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("url", "https://graph.facebook.com/images/" + profile.getString("id") + ".png"));
    }

    private static String format(Calendar time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(time.getTime());
    }

    /** The text fields of a multipart form (a photo's file part is left out). */
    private static Map<String, String> multipart(Request request) {
        Map<String, String> fields = new HashMap<>();
        Matcher part = Pattern.compile("name=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)\r\n").matcher(request.body);
        while (part.find()) {
            fields.put(part.group(1), part.group(2));
        }
        return fields;
    }

    private static void error(Request request, int status, String message) throws Exception {
        JSONObject error = new JSONObject().put("error", new JSONObject().put("message", message).put("type", "OAuthException"));
        request.send(status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
    }
}
