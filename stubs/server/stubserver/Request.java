package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One request to a stood-in service, with the helpers services answer through; and the records in
 * stubs/server/data that they answer from.
 */
public class Request {

    public static final File DATA = new File("stubs/server/data");

    public final HttpExchange exchange;
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final String body;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        query = parseQuery(exchange.getRequestURI().getRawQuery());
        body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** name=value pairs of a URL query or form body, decoded. */
    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    /** The query value, or the fallback when the request has none. */
    public String param(String name, String fallback) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        return Integer.parseInt(param(name, String.valueOf(fallback)));
    }

    /** A JSON object or array record from stubs/server/data. */
    public static Object data(String name) {
        try {
            return new JSONTokener(Files.readString(new File(DATA, name).toPath())).nextValue();
        } catch (Exception e) {
            throw new IllegalStateException("no data record " + name, e);
        }
    }

    public static JSONObject object(String name) {
        return (JSONObject) data(name);
    }

    public static JSONArray array(String name) {
        return (JSONArray) data(name);
    }

    public void send(int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void send(String contentType, String text) throws IOException {
        send(200, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public void json(Object json) throws IOException {
        send("application/json", json.toString());
    }

    public void notFound() throws IOException {
        send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A placeholder picture for an image URL: a solid PNG whose colour comes from the path, so
     * different pictures look different.
     */
    public void image(int width, int height) throws IOException {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xFFFF) / 65535f, 0.6f, 0.8f);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                picture.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        // A PNG is sent whatever the URL ends in, whereas the real picture hosts serve JPEG for
        // their .jpg URLs.
        send(200, "image/png", png.toByteArray());
    }
}
