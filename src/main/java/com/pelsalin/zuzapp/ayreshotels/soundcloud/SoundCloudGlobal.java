package com.pelsalin.zuzapp.ayreshotels.soundcloud;

import java.util.HashMap;

/**
 * SoundCloud endpoint pieces. soundCloudMainDictionary is static, so the helpers stored in it live
 * as long as the process.
 */
public class SoundCloudGlobal {

	public static String SOUND_CLOUD_API_URL = "https://api.soundcloud.com";

	// The app's client id as a query string: appended after "?" to API and stream URLs
	public static String SOUND_CLOUD_CLIENTID = "client_id=YOUR_SOUNDCLOUD_CLIENT_ID";

	// One helper per SoundCloud user name, filled by the playlists screen
	public static HashMap<String, SoundCloudHelper> soundCloudMainDictionary = new HashMap<String, SoundCloudHelper>();
}
