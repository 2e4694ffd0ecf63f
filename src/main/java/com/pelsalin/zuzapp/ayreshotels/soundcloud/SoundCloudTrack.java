package com.pelsalin.zuzapp.ayreshotels.soundcloud;

/**
 * SoundCloudTrack Class: one track of a playlist. Values SoundCloud leaves unset read as "".
 * 
 */
public class SoundCloudTrack {

	public String strTitle = "";
	public String strDescription = "";
	public String strGenre = "";
	public String strArtworkUrl = "";
	// Played with SoundCloudGlobal.SOUND_CLOUD_CLIENTID appended
	public String strStreamUrl = "";
}
