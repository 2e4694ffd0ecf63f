/*
 * Binds a list of RSS photo feeds to rss_feed_list_row rows. Each row shows an album title, a
 * photo count, a cover from the first item and up to six thumbnails from items one to six. Every
 * row reads feed index 0 regardless of position, so getCount only sets how many such rows appear.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.photo;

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

import java.util.ArrayList;

public class RSSPhotoFeedListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<RSSFeed> lstRssFeedData;
	/**
	 * Static, so the inflater is shared by all instances and replaced by each constructor.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public RSSPhotoFeedListAdapter(Activity activity, ArrayList<RSSFeed> lstData) {
		this.activity = activity;
		this.lstRssFeedData = lstData;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The app's own ImageLoader, built with the application context.
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {

		return lstRssFeedData.size() > 0 ? lstRssFeedData.size() : 0;
	}

	public Object getItem(int pos) {
		return lstRssFeedData.get(pos);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Only new rows are inflated; recycled rows are reused as they are.
		if (convertView == null)
			vi = inflater.inflate(R.layout.rss_feed_list_row, null);

		TextView _albumTitle = (TextView) vi.findViewById(R.id.albumTitle); // title
		TextView photoCount = (TextView) vi.findViewById(R.id._tv_rss_photo_count);

		ImageView imgAlbumCover = (ImageView) vi.findViewById(R.id.rss_item_main_album_image);
		ImageView imgThumb_1 = (ImageView) vi.findViewById(R.id.rss_item_thumb_1);
		ImageView imgThumb_2 = (ImageView) vi.findViewById(R.id.rss_item_thumb_2);
		ImageView imgThumb_3 = (ImageView) vi.findViewById(R.id.rss_item_thumb_3);
		ImageView imgThumb_4 = (ImageView) vi.findViewById(R.id.rss_item_thumb_4);
		ImageView imgThumb_5 = (ImageView) vi.findViewById(R.id.rss_item_thumb_5);
		ImageView imgThumb_6 = (ImageView) vi.findViewById(R.id.rss_item_thumb_6);

		RSSFeed rssFeed = new RSSFeed();
		if (lstRssFeedData.size() > 0)
			rssFeed = lstRssFeedData.get(0);

		// The title is set only when it is non-empty.
		if (rssFeed.getFeedTitle().toString().length() > 0)
			_albumTitle.setText(rssFeed.getFeedTitle().toString().replace("'", "'")); // title

		if (lstRssFeedData.size() > 0)
			photoCount.setText(lstRssFeedData.get(0).getRssItem().size() + "");

		// Setting all values in listview
		if (lstRssFeedData.get(0).getRssItem().size() > 0)
			imageLoader.DisplayImage(lstRssFeedData.get(0).getRssItem().get(0).getImgURL(), imgAlbumCover, false, true);

		// Each call indexes the first feed's items directly. When there are fewer than seven
		// items, the first missing index throws and the catch skips the rest. Example: with four
		// items, thumbnails 1 to 3 get images, get(4) ends the block, and thumbnails 4 to 6 are
		// not set.
		try {
			imageLoader.DisplayImage(lstRssFeedData.get(0).getRssItem().get(1).getImgURL(), imgThumb_1, false);
			imageLoader.DisplayImage(lstRssFeedData.get(0).getRssItem().get(2).getImgURL(), imgThumb_2, false);
			imageLoader.DisplayImage(lstRssFeedData.get(0).getRssItem().get(3).getImgURL(), imgThumb_3, false);
			imageLoader.DisplayImage(lstRssFeedData.get(0).getRssItem().get(4).getImgURL(), imgThumb_4, false);
			imageLoader.DisplayImage(lstRssFeedData.get(0).getRssItem().get(5).getImgURL(), imgThumb_5, false);
			imageLoader.DisplayImage(lstRssFeedData.get(0).getRssItem().get(6).getImgURL(), imgThumb_6, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return vi;
	}

}
