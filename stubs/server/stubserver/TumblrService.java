package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for Tumblr: the API v2 posts of a blog by type (api.tumblr.com/v2/blog/{blog}/posts)
 * and the pictures the posts point at (64.media.tumblr.com). Blogs and posts are
 * data/tumblr/blogs.json and posts.json; any api_key is accepted.
 */
public class TumblrService implements Service {

    private static final Pattern POSTS = Pattern.compile("/v2/blog/([^/]+)/posts");

    @Override
    public void handle(Request request) throws Exception {
        Matcher posts = POSTS.matcher(request.path);
        if (posts.matches()) {
            posts(request, posts.group(1));
        } else if (request.path.endsWith(".jpg")) {
            request.image(160, 120);
        } else {
            request.notFound();
        }
    }

    /** The blog's posts of the asked type, newest first, as many as the limit asks (at most 20). */
    private void posts(Request request, String identifier) throws Exception {
        JSONObject blog = blog(identifier);
        if (blog == null) {
            JSONObject error = new JSONObject().put("meta", meta(404, "Not Found")).put("response", new JSONArray());
            request.send(404, "application/json", error.toString().getBytes("UTF-8"));
            return;
        }
        String type = request.param("type", "");
        List<JSONObject> chosen = new ArrayList<>();
        JSONArray all = Request.array("tumblr/posts.json");
        for (int i = 0; i < all.length(); i++) {
            JSONObject post = all.getJSONObject(i);
            if (post.getString("blog_name").equals(blog.getString("name")) && post.getString("type").equals(type)) {
                chosen.add(post);
            }
        }
        int limit = Math.min(request.intParam("limit", 20), 20);
        JSONObject response = new JSONObject().put("blog", blog)
                .put("posts", new JSONArray(chosen.subList(0, Math.min(limit, chosen.size()))));
        request.json(new JSONObject().put("meta", meta(200, "OK")).put("response", response));
    }

    /** The blog a request names by its name.tumblr.com host; null for none. */
    private static JSONObject blog(String identifier) throws Exception {
        JSONArray blogs = Request.array("tumblr/blogs.json");
        for (int i = 0; i < blogs.length(); i++) {
            JSONObject blog = blogs.getJSONObject(i);
            if (identifier.equals(blog.getString("name") + ".tumblr.com")) {
                return blog;
            }
        }
        return null;
    }

    private static JSONObject meta(int status, String message) throws Exception {
        return new JSONObject().put("status", status).put("msg", message);
    }
}
