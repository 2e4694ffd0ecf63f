// Stand-in for the Facebook Android SDK's com.facebook.GraphRequest: still a real HTTP request to the
// Graph host (https://graph.facebook.com/<path>, the access token as a parameter), sent off the main
// thread, its callback run on the main thread.
package com.facebook;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * A request is built once and given its parameters, then executeAsync runs post() and passes the
 * resulting GraphResponse to the callback; unlike the SDK, executeAsync returns nothing, not the
 * task it starts.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final String GRAPH_URL = "https://graph.facebook.com/";

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** The app passes no graph object: what it posts goes in setParameters. */
    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new AsyncTask<Void, Void, GraphResponse>() {
            @Override
            protected GraphResponse doInBackground(Void... params) {
                return post();
            }

            @Override
            protected void onPostExecute(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        }.execute();
    }

    /** POSTs the parameters as a form; an HTTP error or an "error" object in the answer is the error. */
    private GraphResponse post() {
        try {
            Uri.Builder form = new Uri.Builder();
            for (String key : parameters.keySet()) {
                form.appendQueryParameter(key, String.valueOf(parameters.get(key)));
            }
            if (accessToken != null) {
                form.appendQueryParameter("access_token", accessToken.getToken());
            }
            String body = form.build().getEncodedQuery();
            HttpURLConnection connection = (HttpURLConnection) new URL(GRAPH_URL + graphPath).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(bytes.size() > 0 ? bytes.toString("UTF-8") : "{}");
            if (status >= 400 || json.has("error")) {
                JSONObject error = json.optJSONObject("error");
                return new GraphResponse(new FacebookException(error != null ? error.optString("message") : "HTTP " + status));
            }
            // A success carries no response body here, unlike the SDK's GraphResponse, which also
            // gives the returned JSON.
            return new GraphResponse(null);
        } catch (Exception e) {
            return new GraphResponse(new FacebookException(e.toString()));
        }
    }
}
