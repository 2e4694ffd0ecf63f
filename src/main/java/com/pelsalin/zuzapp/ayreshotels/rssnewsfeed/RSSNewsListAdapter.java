/*
 * Adapts a news feed's item list to list rows that each show the item's title. Each row's inner
 * layout gets one of four corner drawables, chosen by the row's position and the list size.
 */
package com.pelsalin.zuzapp.ayreshotels.rssnewsfeed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.ImageLoader;

public class RSSNewsListAdapter extends BaseAdapter {
	public Activity activity;
	public ImageLoader imageLoader;
	private static LayoutInflater inflater = null;
	private RssNewsFeed objRSSNewsFeed;

	public RSSNewsListAdapter(Activity currentActivity, RssNewsFeed objRSSNewsFeed) {
		this.activity = currentActivity;
		this.objRSSNewsFeed = objRSSNewsFeed;
		inflater = activity.getLayoutInflater();
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}
	
	@Override
	public int getCount() {
		return objRSSNewsFeed.getRssItems().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView.
		View vi = inflater.inflate(R.layout.rssnews_list_row_layout, parent, false);
		
		TextView txtTitle = (TextView) vi.findViewById(R.rssnews.txtTitle);
		RssNewsItem objRSSNewsItem = objRSSNewsFeed.getRssItems().get(position);
		txtTitle.setText(objRSSNewsItem.getTitle());
		
		LinearLayout lt = (LinearLayout) vi.findViewById(R.rssnews.innerLayout);
		final LinearLayout ltIn = (LinearLayout) vi.findViewById(R.rssnews.innerLineView);
		// The inner line view is hidden on every row.
		ltIn.setVisibility(View.GONE);
		
		
		// The single-item check comes first, so a lone row gets the full drawable rather than the
		// top one. With 3 items, row 0 gets top, row 1 gets no corners and row 2 gets bottom.
		if(position == 0 && objRSSNewsFeed.getRssItems().size() == 1) {
			lt.setBackgroundResource(R.drawable.full_rounded_courner);
		} else if (position == 0) {
			lt.setBackgroundResource(R.drawable.top_rounded_courner);
		} else if (position == objRSSNewsFeed.getRssItems().size()-1) {
			lt.setBackgroundResource(R.drawable.bottom_rounded_corner);
		} else {
			lt.setBackgroundResource(R.drawable.no_rounded_corner);
		}
		return vi;
	}

}
