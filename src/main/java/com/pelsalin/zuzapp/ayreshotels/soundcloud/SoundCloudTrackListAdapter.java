/*
 * Binds a list of SoundCloudTrack objects to list rows showing artwork, title and description, for
 * the list in SoundCloudTrackListActivity. Each row's background is picked from its place in the
 * list so the rows appear as one rounded block.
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
 * SoundCloudTrackListAdapter Class: Binds tracks to list rows
 * 
 */
public class SoundCloudTrackListAdapter extends BaseAdapter {

	public Activity activity;
	/**
	 * Static, so each newly built adapter replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;
	private ArrayList<SoundCloudTrack> listOfTracks;
	public ImageLoader imageLoader;

	public SoundCloudTrackListAdapter(Activity currentActivity,
			ArrayList<SoundCloudTrack> listOfTrack) {
		activity = currentActivity;

		this.listOfTracks = listOfTrack;

		inflater = activity
				.getLayoutInflater();
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		// Counts tracks only; the list view adds its header and footer positions on top of this.
		return listOfTracks.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = inflater.inflate(R.layout.soundcloud_tracklist_row_layout, parent, false);

		TextView txtTitle = (TextView) vi.findViewById(R.soundcloud.tvTitle);
		TextView txtDescription = (TextView) vi.findViewById(R.soundcloud.tvDescription);

		SoundCloudTrack objSoundCloudTrack = this.listOfTracks.get(position);

		ImageLoader imageLoader = new ImageLoader(activity.getApplicationContext());
		ImageView imgTrackThumb = (ImageView) vi.findViewById(R.soundcloud.imgTrackThumb);

		imageLoader.DisplayImage(objSoundCloudTrack.strArtworkUrl, imgTrackThumb);

		txtTitle.setText(objSoundCloudTrack.strTitle);
		txtDescription.setText(objSoundCloudTrack.strDescription);

		LinearLayout innerLayout = (LinearLayout) vi
				.findViewById(R.soundcloud.innerLayout);

		// Corners follow position: a single track gets all corners rounded; with 3 tracks, row 0
		// gets top corners, row 1 none, row 2 bottom corners.
		if (position == 0 && this.listOfTracks.size() == 1) {
			innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);
		} else if (position == 0) {
			innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
		} else if (position == this.listOfTracks.size() - 1) {
			innerLayout.setBackgroundResource(R.drawable.bottom_rounded_corner);
		} else {
			innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);
		}
		return vi;
	}
}
