/*
 * Supplies list rows for a list of playlist entries, each row showing a title, a description and a
 * thumbnail. The constructor keeps the given list itself, not a copy, and count, items and rows
 * are all read from it. getView fills a recycled or newly inflated row from the entry at its
 * position, and an ImageLoader built on the application context puts the thumbnail into the row's
 * ImageView.
 */
package com.pelsalin.zuzapp.ayreshotels.youtube;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;

import java.util.List;

public class YouTubeGetPlayListsAdapter extends BaseAdapter {

	private Activity _activity;
	private List<YouTubePlayListContent> _lstPlayLists;
	/**
	 * Static, so all adapter instances share one inflater, and each constructor replaces it with
	 * one from its own activity.
	 */
	private static LayoutInflater inflater = null;
	private ImageLoader imageLoader;
	

	public YouTubeGetPlayListsAdapter(Activity activity, List<YouTubePlayListContent> data) {
		_activity = activity;
		_lstPlayLists = data;
		inflater = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		// Same as size(), so an empty list gives zero rows.
		return _lstPlayLists.size() > 0 ? _lstPlayLists.size() : 0;
	}

	public Object getItem(int position) {
		// Null only for an empty list; on a non-empty list an out-of-range position throws from
		// get.
		return _lstPlayLists.size() > 0 ? _lstPlayLists.get(position) : null;
	}

	public long getItemId(int id) {
		// The position doubles as the row id, so an entry's id changes when entries before it are
		// added or removed.
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused as it is; otherwise a new one is inflated with no parent, so
		// the layout_ attributes on the row's XML root are not applied.
		if (convertView == null)
			vi = inflater.inflate(R.layout.rss_video_list_row, null);

		TextView _tvVideoTitle = (TextView) vi.findViewById(R.id.tvVideoRowTitle);
		TextView _tvVideoDesc = (TextView) vi.findViewById(R.id.tvVideoRowDesc);
		ImageView _imgThumb = (ImageView) vi.findViewById(R.id.imgVideoListThumb);

		// Any failure while filling the row, such as a null title, is logged, and the row is still
		// returned.
		try {
			_tvVideoTitle.setText(_lstPlayLists.get(position).getTitle().toString());
			_tvVideoTitle.setTextColor(_activity.getResources().getColor(
					R.color.application_text_color));
			
			// fall back to the title when there is no description
			if(_lstPlayLists.get(position).getDescription()!=null &&
					_lstPlayLists.get(position).getDescription().toString().length()>0){
				_tvVideoDesc.setText(_lstPlayLists.get(position).getDescription().toString());
			}else{
				_tvVideoDesc.setText(_lstPlayLists.get(position).getTitle().toString());
			}
			
			imageLoader.DisplayImage(_lstPlayLists.get(position).getThumbnailURL(), _imgThumb, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return vi;
	}
}
