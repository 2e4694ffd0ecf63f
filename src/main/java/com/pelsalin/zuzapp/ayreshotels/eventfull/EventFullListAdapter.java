/*
 * Binds a list of EventFull items to rows. Each row shows the title, "city, country", the day,
 * short month name, year and a 12-hour start time. Each row's background depends on its position,
 * so the rows together form one rounded block. getItemId is simply the position.
 */
package com.pelsalin.zuzapp.ayreshotels.eventfull;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.util.ArrayList;

public class EventFullListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<EventFull> data;
	/**
	 * The inflater is static, so each new adapter overwrites it with its own activity's inflater
	 * for all instances.
	 */
	private static LayoutInflater inflater = null;

	public EventFullListAdapter(Activity currentActivity,
			ArrayList<EventFull> objEvents) {
		data = objEvents;
		activity = currentActivity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused.
		View vi = inflater.inflate(R.layout.event_full_list_row, null);
		TextView _tv_fb_event_name = (TextView) vi
				.findViewById(R.id.tv_fb_event_name);
		TextView _tv_fb_event_description = (TextView) vi
				.findViewById(R.id.tv_fb_event_description);
		TextView _tv_fb_event_duration = (TextView) vi
				.findViewById(R.id.tv_fb_event_duration);

		TextView _tv_fb_event_date = (TextView) vi
				.findViewById(R.id.tv_fb_event_date);

		TextView _tv_fb_event_month_name = (TextView) vi
				.findViewById(R.id.tv_fb_event_month_name);

		TextView _tv_fb_event_year = (TextView) vi
				.findViewById(R.id.tv_fb_event_year);

		if (data != null && data.size() > 0) {
			EventFull objEvent = data.get(position);

			// The date parts parse the start time as "yyyy-MM-dd" and the time as "yyyy-MM-dd
			// HH:mm:ss". For example, 18:30:00 shows as "06:30 PM", and day 07 shows as "7"
			// because "d" has no padding.
			String year = Global.getFormattedDateAndTime(
					objEvent.eventfull_start_time, "yyyy-MM-dd", "yyyy");

			String month = Global.getFormattedDateAndTime(
					objEvent.eventfull_start_time, "yyyy-MM-dd", "MMM");

			String day = Global.getFormattedDateAndTime(
					objEvent.eventfull_start_time, "yyyy-MM-dd", "d");

			String time = Global.getFormattedDateAndTime(
					objEvent.eventfull_start_time, "yyyy-MM-dd HH:mm:ss",
					"hh:mm a");

			_tv_fb_event_name.setText(objEvent.eventfull_title.toString());
			_tv_fb_event_description.setText(objEvent.eventfull_city + ", "
					+ objEvent.eventfull_country);
			_tv_fb_event_duration.setText(time);
			_tv_fb_event_date.setText(day);
			_tv_fb_event_year.setText(year);
			_tv_fb_event_month_name.setText(month);
		}
		LinearLayout innerLayout = (LinearLayout) vi
				.findViewById(R.id.innerLayout);

		// With three rows, row 0 gets the top-rounded background, row 1 none and row 2 the
		// bottom-rounded one. A lone row is fully rounded. The separator line is hidden in every
		// case.
		if (position == 0 && data.size() == 1) {
			LinearLayout _lineview = (LinearLayout) vi
					.findViewById(R.id.innerLineView);
			_lineview.setVisibility(View.GONE);
			innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);
		} else if (position == 0) {
			LinearLayout _lineview = (LinearLayout) vi
					.findViewById(R.id.innerLineView);
			_lineview.setVisibility(View.GONE);
			innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
		} else if (position == data.size() - 1) {
			LinearLayout _lineview = (LinearLayout) vi
					.findViewById(R.id.innerLineView);
			_lineview.setVisibility(View.GONE);
			innerLayout
					.setBackgroundResource(R.drawable.bottom_rounded_corner);
		} else {
			LinearLayout _lineview = (LinearLayout) vi
					.findViewById(R.id.innerLineView);
			_lineview.setVisibility(View.GONE);
			innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);
		}

		return vi;
	}
}
