package stubserver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for SoundCloud's API v1 (api.soundcloud.com: a user's playlists with their tracks,
 * and the tracks' streams) and its artwork host (i1.sndcdn.com), from the records in
 * data/soundcloud. Any client_id is accepted.
 */
public class SoundCloudService implements Service {

    private static final String API = "https://api.soundcloud.com";

    @Override
    public void handle(Request request) throws Exception {
        // SoundCloud's API refused calls without a client_id (401); this stub never reads it, so
        // such calls succeed here.
        Matcher playlists = Pattern.compile("/users/([^/]+)/playlists\\.json").matcher(request.path);
        if (playlists.matches()) {
            JSONArray records = Request.array("soundcloud/playlists.json");
            JSONArray mine = new JSONArray();
            for (int i = 0; i < records.length(); i++) {
                if (records.getJSONObject(i).getString("user").equalsIgnoreCase(playlists.group(1))) {
                    mine.put(playlist(records.getJSONObject(i)));
                }
            }
            request.json(mine);
        } else if (request.path.matches("/tracks/\\d+/stream")) {
            // SoundCloud's stream URL answers with a redirect to an MP3 file; this stub answers
            // 200 with WAV silence at the stream URL itself.
            request.send(200, "audio/wav", silence());
        } else if (request.path.startsWith("/artworks-")) {
            request.image(100, 100);
        } else {
            request.notFound();
        }
    }

    /** A playlist as the API writes it: its tracks in full, artwork and stream URLs by id. */
    static JSONObject playlist(JSONObject record) throws Exception {
        JSONArray tracks = new JSONArray();
        JSONArray ids = record.getJSONArray("tracks");
        JSONArray trackRecords = Request.array("soundcloud/tracks.json");
        for (int i = 0; i < ids.length(); i++) {
            for (int j = 0; j < trackRecords.length(); j++) {
                JSONObject track = trackRecords.getJSONObject(j);
                if (track.getInt("id") == ids.getInt(i)) {
                    tracks.put(new JSONObject(track.toString()).put("kind", "track")
                            .put("artwork_url", "https://i1.sndcdn.com/artworks-" + track.getInt("id") + "-large.jpg")
                            .put("stream_url", API + "/tracks/" + track.getInt("id") + "/stream"));
                }
            }
        }
        return new JSONObject().put("kind", "playlist").put("id", record.getInt("id")).put("title", record.getString("title"))
                .put("track_count", tracks.length()).put("tracks", tracks)
                .put("artwork_url", tracks.length() == 0 ? JSONObject.NULL : tracks.getJSONObject(0).get("artwork_url"));
    }

    /** One second of silence: 8 kHz, 8-bit mono WAV. */
    static byte[] silence() {
        int samples = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        return wav.array();
    }
}
