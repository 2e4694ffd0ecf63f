package com.pelsalin.zuzapp.ayreshotels.soundcloud;

import java.util.ArrayList;

/**
 * SoundCloudPlaylist Class: one playlist of a user, with its tracks
 * 
 */
public class SoundCloudPlaylist {

	public String strPlayListName = "";
	public String strArtworkUrl = "";
	public ArrayList<SoundCloudTrack> listOfTracks = new ArrayList<SoundCloudTrack>();
}
