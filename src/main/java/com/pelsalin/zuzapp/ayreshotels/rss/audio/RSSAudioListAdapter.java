/*
 * Supplies one list row per audio item, showing the item's title in the app text colour. A fresh
 * row is inflated on every call, and its inner background is chosen by position so the rows form
 * one rounded block. The divider line is hidden on every row.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.audio;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;

import java.util.ArrayList;
import java.util.List;

public class RSSAudioListAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so each new adapter replaces the inflater that all instances share.
	 */
	private static LayoutInflater inflater = null;
	private ArrayList<RSSAudioFeed> lstRssFeedData;
	private List<RSSAudioItem> _lstRssAudioItems;

	public RSSAudioListAdapter(Activity activity,
			List<RSSAudioItem> lstRssFeedData) {
		this.activity = activity;
		this._lstRssAudioItems = lstRssFeedData;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// Equals the list size, 0 for an empty list.
		return this._lstRssAudioItems.size() > 0 ? this._lstRssAudioItems
				.size() : 0;
	}

	public Object getItem(int position) {
		// null when the list is empty; otherwise the list's get, which doesn't check the range.
		return this._lstRssAudioItems.size() > 0 ? this._lstRssAudioItems
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row.
		View vi = inflater.inflate(R.layout.rss_audio_list_row, null);
		TextView _tvMainThumb = (TextView) vi.findViewById(R.id.tvAudioTitle);
			_tvMainThumb.setTextColor(this.activity.getResources().getColor(R.color.application_text_color));
		try {
			_tvMainThumb.setText(this._lstRssAudioItems.get(position)
					.getTitle().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}


        LinearLayout innerLayout = (LinearLayout) vi.findViewById(R.id.innerLayout);

        // A single item gets full rounding; otherwise the first row gets top rounding, the last
        // gets bottom rounding and the rest none, e.g. with 3 items the rows are top, none,
        // bottom.
        if (position == 0 && this._lstRssAudioItems.size() == 1) {
            LinearLayout innerLineView = (LinearLayout) vi.findViewById(R.id.innerLineView);
            innerLineView.setVisibility(View.GONE);
            innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);
        }else if (position == 0) {
            LinearLayout innerLineView = (LinearLayout) vi.findViewById(R.id.innerLineView);
            innerLineView.setVisibility(View.GONE);
            innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
        } else if (position == this._lstRssAudioItems.size() - 1) {
            LinearLayout innerLineView = (LinearLayout) vi.findViewById(R.id.innerLineView);
            innerLineView.setVisibility(View.GONE);
            innerLayout.setBackgroundResource(R.drawable.bottom_rounded_corner);
        } else {
            LinearLayout innerLineView = (LinearLayout) vi.findViewById(R.id.innerLineView);
            innerLineView.setVisibility(View.GONE);
            innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);
        }
		return vi;
	}
	
}
