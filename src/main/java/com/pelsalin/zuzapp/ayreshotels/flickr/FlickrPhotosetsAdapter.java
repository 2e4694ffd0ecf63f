/*
 * Adapter that turns each PhotoSet in a list into a row showing its title and photo count. The
 * list is held by reference, so changes the caller makes to it appear on the next redraw.
 */
package com.pelsalin.zuzapp.ayreshotels.flickr;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;

import java.util.ArrayList;

public class FlickrPhotosetsAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances with one from its
	 * own activity.
	 */
	private static LayoutInflater inflater = null;
	private ArrayList<PhotoSet> lstPhotoSet;

	public FlickrPhotosetsAdapter(Activity _myActivity, ArrayList<PhotoSet> _lstPhotoSet) {
		activity = _myActivity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lstPhotoSet = _lstPhotoSet;

	}

	@Override
	public int getCount() {
		// Gives the same value as size(); a null list throws here.
		return lstPhotoSet.size() > 0 ? lstPhotoSet.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lstPhotoSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (convertView == null)
			view = inflater.inflate(R.layout.flickr_photo_list_row, null);

		TextView _tvPhotoSetTitle = (TextView) view.findViewById(R.id.tvFlickrPhotoSetTitle);
		TextView _tvPhotoSetCount = (TextView) view.findViewById(R.id.tvFlickrPhotoCount);

		// A null title or count throws and is only printed, so the row keeps whatever text it
		// already had, which for a recycled row is the previous item's.
		try {
			
			_tvPhotoSetTitle.setText(lstPhotoSet.get(position).getTitle().toString());
			_tvPhotoSetCount.setText(lstPhotoSet.get(position).getPhotoCount().toString());
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
