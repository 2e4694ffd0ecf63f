/*
 * Turns a user's playlists into list rows that show artwork, name and track count. Each row gets a
 * corner drawable chosen from its place, so the rows read as one rounded block. The list is held
 * as given, not copied, so the rows follow whatever it contains when the list view asks for them.
 */
package com.pelsalin.zuzapp.ayreshotels.soundcloud;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;

import java.util.ArrayList;

/**
 * SoundCloudPlaylistListAdapter Class: Binds playlists to list rows, in the track list's row
 * layout: artwork, name and track count
 * 
 */
public class SoundCloudPlaylistListAdapter extends BaseAdapter {

	public Activity activity;
	private LayoutInflater inflater;
	private ArrayList<SoundCloudPlaylist> listOfPlaylists;
	public ImageLoader imageLoader;

	public SoundCloudPlaylistListAdapter(Activity currentActivity,
			ArrayList<SoundCloudPlaylist> listOfPlaylist) {
		activity = currentActivity;
		this.listOfPlaylists = listOfPlaylist;
		inflater = activity.getLayoutInflater();
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		// Counts playlists only; the header and footer that the list view adds are not part of
		// this adapter's positions.
		return listOfPlaylists.size();
	}

	@Override
	public Object getItem(int position) {
		return listOfPlaylists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = inflater.inflate(R.layout.soundcloud_tracklist_row_layout, parent, false);
		SoundCloudPlaylist objPlaylist = this.listOfPlaylists.get(position);

		((TextView) vi.findViewById(R.soundcloud.tvTitle)).setText(objPlaylist.strPlayListName);
		((TextView) vi.findViewById(R.soundcloud.tvDescription)).setText(objPlaylist.listOfTracks.size() + " tracks");
		imageLoader.DisplayImage(objPlaylist.strArtworkUrl, (ImageView) vi.findViewById(R.soundcloud.imgTrackThumb));

		// Rounded corners follow the row's place in the list, as on the track list.
		LinearLayout innerLayout = (LinearLayout) vi.findViewById(R.soundcloud.innerLayout);
		// The single-row check must come first, because a lone row is also position 0. With three
		// playlists the rows get the top, no and bottom corner drawables in turn.
		if (position == 0 && this.listOfPlaylists.size() == 1) {
			innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);
		} else if (position == 0) {
			innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
		} else if (position == this.listOfPlaylists.size() - 1) {
			innerLayout.setBackgroundResource(R.drawable.bottom_rounded_corner);
		} else {
			innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);
		}
		return vi;
	}
}
