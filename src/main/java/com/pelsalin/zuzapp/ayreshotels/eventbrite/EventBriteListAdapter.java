/*
 * Feeds a list view with rows built from the EventBrite records in the list given to the
 * constructor. For each position, getView inflates a fresh row and fills it with the title, the
 * description, and the start's day, month name, year and clock time. It then picks a background
 * drawable by whether the row is the only, first, last or a middle one, so the rows read as one
 * rounded block. getCount, getItem and getView all read that same list.
 */
package com.pelsalin.zuzapp.ayreshotels.eventbrite;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.util.ArrayList;

public class EventBriteListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Static, so every adapter instance shares it; each constructor call replaces it with an
	 * inflater from the newest activity.
	 */
	private static LayoutInflater inflater = null;
	private ArrayList<EventBrite> data;
	
	public EventBriteListAdapter(Activity a, ArrayList<EventBrite> items) {
		data = items;
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions; no id is stored on the records.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi = inflater.inflate(R.layout.facebook_event_list_row, null);
		
		TextView _tv_fb_event_name = (TextView) vi.findViewById(R.id.tv_fb_event_name);
		TextView _tv_fb_event_description = (TextView) vi.findViewById(R.id.tv_fb_event_description);
		TextView _tv_fb_event_duration = (TextView) vi.findViewById(R.id.tv_fb_event_duration);
		TextView _tv_fb_event_date = (TextView) vi.findViewById(R.id.tv_fb_event_date);
		TextView _tv_fb_event_month_name = (TextView) vi.findViewById(R.id.tv_fb_event_month_name);
		TextView _tv_fb_event_year = (TextView) vi.findViewById(R.id.tv_fb_event_year);
		
		String year = "", month = "", day = "", time = "";
		
		if (data != null && data.size() > 0) {
			EventBrite objEvent = data.get(position);

			// The same start string is formatted four times with Global's helper: three times
			// against a date-only input pattern for the calendar parts, and once against a pattern
			// with a literal T and Z for the clock time.
			year = Global.getFormattedDateAndTime(objEvent.event_start_date, "yyyy-MM-dd", "yyyy");
			month = Global.getFormattedDateAndTime(objEvent.event_start_date, "yyyy-MM-dd", "MMM");
			day = Global.getFormattedDateAndTime(objEvent.event_start_date, "yyyy-MM-dd", "d");
			time = Global.getFormattedDateAndTime(objEvent.event_start_date, "yyyy-MM-dd'T'HH:mm:ss'Z'",
					"hh:mm a");
			
			_tv_fb_event_name.setText(objEvent.event_title.toString());
			if(objEvent.event_venue != null){
				_tv_fb_event_description.setText(objEvent.event_venue.getFullAddressString().toString());
			}else{
				_tv_fb_event_description.setText("");
			}
			// fromHtml(...).toString() drops the markup, leaving plain text in the view.
			_tv_fb_event_description.setText(Html.fromHtml(objEvent.event_description).toString());
			_tv_fb_event_duration.setText(time);
			_tv_fb_event_date.setText(day);
			_tv_fb_event_year.setText(year);
			_tv_fb_event_month_name.setText(month);
		}

		LinearLayout innerLayout = ((LinearLayout) vi
				.findViewById(R.id.innerLayout));

		// With three items, row 0 gets the top-rounded background, row 1 none and row 2 the
		// bottom-rounded one; a single item gets all corners rounded. Every branch hides the inner
		// divider view, so only the background differs between them.
		if (position == 0 && data.size() == 1) {
			((LinearLayout) vi.findViewById(R.id.innerLineView))
					.setVisibility(View.GONE);
			innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);
		} else if (position == 0) {
			((LinearLayout) vi.findViewById(R.id.innerLineView))
					.setVisibility(View.GONE);
			innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
		} else if (position == data.size() - 1) {
			((LinearLayout) vi.findViewById(R.id.innerLineView))
					.setVisibility(View.GONE);
			innerLayout.setBackgroundResource(R.drawable.bottom_rounded_corner);
		} else {
			((LinearLayout) vi.findViewById(R.id.innerLineView))
					.setVisibility(View.GONE);
			innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);
		}
		return vi;
	}
	
	@SuppressWarnings("unused")
	private String sayMonthFullName(int month) {
		String monthName = "";
		switch (month) {
		case 1:
			monthName = "JANUARY";
			break;

		case 2:
			monthName = "FEBRUARY";
			break;

		case 3:
			monthName = "MARCH";
			break;

		case 4:
			monthName = "APRIL";
			break;

		case 5:
			monthName = "MAY";
			break;

		case 6:
			monthName = "JUNE";
			break;

		case 7:
			monthName = "JULY";
			break;

		case 8:
			monthName = "AUGUST";
			break;

		case 9:
			monthName = "SEPTEMBER";
			break;

		case 10:
			monthName = "OCTOBER";
			break;

		case 11:
			monthName = "NOVEMBER";
			break;

		case 12:
			monthName = "DECEMBER";
			break;
		}
		return monthName;
	}
}
