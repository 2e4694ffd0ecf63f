package com.pelsalin.zuzapp.ayreshotels.soundcloud;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one SoundCloud user's playlists with their tracks. The list stays empty until
 * fetchSoundCloudPlaylists succeeds.
 */
public class SoundCloudHelper {

	private static final int CONNECTION_TIMEOUT = 15000;

	public String strSoundCloudUserName = "";
	public ArrayList<SoundCloudPlaylist> listOfSoundCloudPlaylists = new ArrayList<SoundCloudPlaylist>();

	/**
	 * Performs no network work. Call fetchSoundCloudPlaylists to fill the playlists.
	 */
	public SoundCloudHelper(String strUserName) {
		strSoundCloudUserName = strUserName;
	}

	/**
	 * Blocking: one request for the user's playlists, each carrying its tracks, for example
	 * ".../users/name/playlists.json?client_id=...". On a failure the list keeps what it had.
	 */
	public void fetchSoundCloudPlaylists() {
		String strURL = SoundCloudGlobal.SOUND_CLOUD_API_URL + "/users/" + strSoundCloudUserName
				+ "/playlists.json?" + SoundCloudGlobal.SOUND_CLOUD_CLIENTID;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(strURL).openConnection();
			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			JSONArray arrPlaylists = new JSONArray(IOUtils.toString(conn.getInputStream(), "UTF-8"));

			ArrayList<SoundCloudPlaylist> listOfPlaylists = new ArrayList<SoundCloudPlaylist>();
			for (int i = 0; i < arrPlaylists.length(); i++) {
				JSONObject dicPlaylist = arrPlaylists.getJSONObject(i);
				SoundCloudPlaylist objPlaylist = new SoundCloudPlaylist();
				objPlaylist.strPlayListName = getText(dicPlaylist, "title");
				objPlaylist.strArtworkUrl = getText(dicPlaylist, "artwork_url");

				JSONArray arrTracks = dicPlaylist.getJSONArray("tracks");
				for (int j = 0; j < arrTracks.length(); j++) {
					JSONObject dicTrack = arrTracks.getJSONObject(j);
					SoundCloudTrack objTrack = new SoundCloudTrack();
					objTrack.strTitle = getText(dicTrack, "title");
					objTrack.strDescription = getText(dicTrack, "description");
					objTrack.strGenre = getText(dicTrack, "genre");
					objTrack.strArtworkUrl = getText(dicTrack, "artwork_url");
					objTrack.strStreamUrl = getText(dicTrack, "stream_url");
					objPlaylist.listOfTracks.add(objTrack);
				}
				listOfPlaylists.add(objPlaylist);
			}
			listOfSoundCloudPlaylists = listOfPlaylists;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// SoundCloud sends null for an unset value; an absent or null value reads as ""
	private static String getText(JSONObject dic, String key) {
		return dic.isNull(key) ? "" : dic.optString(key);
	}
}
