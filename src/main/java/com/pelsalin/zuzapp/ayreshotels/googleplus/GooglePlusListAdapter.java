/*
 * Binds each post held by the GooglePlusHelper to its own row. The count and the items are read
 * from the helper's list on every call, so the rows follow whatever that list holds when the list
 * view asks. The user's name and picture come from the helper, the rest from the post, and images
 * load off the main thread through the globals ImageLoader. Each row's background depends on its
 * position and the total count, so together the rows draw one rounded group.
 */
package com.pelsalin.zuzapp.ayreshotels.googleplus;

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

/**
 * The rows of the Google+ home list: one per post the helper holds, with the user's name and
 * picture, the post's title, its age and its attached image.
 */
public class GooglePlusListAdapter extends BaseAdapter {

	private Activity activity;
	private GooglePlusHelper objGooglePlusHelper;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public GooglePlusListAdapter(Activity currentActivity, GooglePlusHelper helper) {
		activity = currentActivity;
		objGooglePlusHelper = helper;
		inflater = activity.getLayoutInflater();
		// The application context gives the loader its disk folder under the app's cache
		// directory; the memory cache is static, so it is shared with every other ImageLoader.
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		// getView calls this too when it picks a background, so the row shapes always match the
		// size the list is using.
		return objGooglePlusHelper.arrGooglePlusFeedContent.size();
	}

	@Override
	public Object getItem(int position) {
		return objGooglePlusHelper.arrGooglePlusFeedContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not used, so no image or
		// background from another position can carry over.
		View vi = inflater.inflate(R.layout.googleplus_feed_row_layout, parent, false);
		GooglePlusContent objContent = objGooglePlusHelper.arrGooglePlusFeedContent.get(position);

		((TextView) vi.findViewById(R.googleplus.googleplus_user_name)).setText(objGooglePlusHelper.strDisplayName);
		((TextView) vi.findViewById(R.googleplus.googleplus_title)).setText(objContent.strTitle);
		((TextView) vi.findViewById(R.googleplus.googleplus_feed_time)).setText(GooglePlusGlobal.getCreatedTime(objContent.strPublishedDate));
		// The two-argument overload rounds the corners. The URL is the same for every row, so
		// after the first download each row hits the memory cache under the URL plus "truefalse".
		imageLoader.DisplayImage(objGooglePlusHelper.strUserProfile, (ImageView) vi.findViewById(R.googleplus.googleplus_user_profile_image));
		// With false the image is neither rounded nor cropped to a square. A null or empty URL
		// returns at once, so the layout's own image stays.
		imageLoader.DisplayImage(objContent.strImageURL, (ImageView) vi.findViewById(R.googleplus.googleplus_feed_image), false);

		// The rows look like one rounded group: a lone row fully rounded, the first with top
		// corners, the last with bottom corners.
		LinearLayout innerLayout = (LinearLayout) vi.findViewById(R.googleplus.innerLayout);
		// With three rows, position 0 gets top corners, 1 gets none and 2 gets bottom corners. A
		// single row is checked first, so it is not given only top corners.
		if (getCount() == 1) {
			innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);
		} else if (position == 0) {
			innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
		} else if (position == getCount() - 1) {
			innerLayout.setBackgroundResource(R.drawable.bottom_rounded_corner);
		} else {
			innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);
		}
		return vi;
	}
}
