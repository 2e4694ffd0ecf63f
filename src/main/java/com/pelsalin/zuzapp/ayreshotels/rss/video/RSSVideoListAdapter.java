/*
 * Binds a list of RSSVideoItem objects to list rows, each showing the item's title, a description
 * and a thumbnail. The constructor keeps the activity and the item list, gets a layout inflater
 * and creates an ImageLoader. getView reuses the recycled row when one is given, otherwise
 * inflates rss_video_list_row, and fills it from the item at the requested position.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.video;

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

public class RSSVideoListAdapter extends BaseAdapter {
	/**
	 * Held by reference: getCount and getView read this same list on every call.
	 */
	private List<RSSVideoItem> _lstRssVideoItems;
	private Activity _activity;
	private ImageLoader imageLoader;
	private static LayoutInflater inflater = null;

	public RSSVideoListAdapter(Activity activity,
			List<RSSVideoItem> lstRssFeedData) {
		this._activity = activity;
		this._lstRssVideoItems = lstRssFeedData;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return _lstRssVideoItems.size() > 0 ? _lstRssVideoItems.size() : 0;
	}

	public Object getItem(int position) {
		return _lstRssVideoItems.size() > 0 ? _lstRssVideoItems.get(position)
				: null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Only a null convertView inflates a new row. A recycled row keeps its views, and the
		// title, description and thumbnail are set again below.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.rss_video_list_row, null);
		}

		TextView _tvVideoTitle = (TextView) vi
				.findViewById(R.id.tvVideoRowTitle);
		TextView _tvVideoDesc = (TextView) vi.findViewById(R.id.tvVideoRowDesc);
		ImageView _imgThumb = (ImageView) vi
				.findViewById(R.id.imgVideoListThumb);

		// Any exception while filling the row, such as a null title, is printed and the row is
		// returned partly filled.
		try {

			_tvVideoTitle.setText(_lstRssVideoItems.get(position)
					.getVideoTitle().toString());
			_tvVideoTitle.setTextColor(_activity.getResources().getColor(
					R.color.application_text_color));

			// A media description with text is shown as is. When it has no characters, the item's
			// content text is shown in its place.
			if (_lstRssVideoItems.get(position).getVideoMediaDesc().toString() == null
					|| _lstRssVideoItems.get(position).getVideoMediaDesc()
							.toString().length() <= 0) {
				_tvVideoDesc.setText(_lstRssVideoItems.get(position)
						.getVideoContent().toString());
			} else {
				_tvVideoDesc.setText(_lstRssVideoItems.get(position)
						.getVideoMediaDesc().toString());
			}

			// The thumbnail URL goes to this adapter's ImageLoader, which loads it into this row's
			// ImageView.
			imageLoader.DisplayImage(_lstRssVideoItems.get(position)
					.getVideoMediaThumbnail(), _imgThumb, false);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}

}
