/*
 * Turns a list of Event objects into list rows showing name, location, start day, month
 * abbreviation, year and 12-hour start time, with a rounded-corner background chosen by the row's
 * place in the list. The activity gives it either the full cached list or one filtered half.
 * getItemId returns the position, which the activity forwards as the detail screen's index.
 */
package com.pelsalin.zuzapp.ayreshotels.facebookevents;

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

public class FacebookEventsListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Event> data;
    /**
     * Static and shared by every adapter instance; each constructor replaces it with one obtained
     * from its own activity.
     */
    private static LayoutInflater inflater = null;

    public FacebookEventsListAdapter(Activity a, ArrayList<Event> list) {
        this.data = list;
        this.activity = a;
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
        // The id is the row's position in this adapter's list, not an event id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and does not reuse convertView.
        View vi = inflater.inflate(R.layout.facebook_event_list_row, null);
        TextView _tv_fb_event_name = (TextView) vi.findViewById(R.id.tv_fb_event_name);

        TextView _tv_fb_event_description = (TextView) vi.findViewById(R.id.tv_fb_event_description);
        TextView _tv_fb_event_duration = (TextView) vi.findViewById(R.id.tv_fb_event_duration);
        TextView _tv_fb_event_date = (TextView) vi.findViewById(R.id.tv_fb_event_date);
        TextView _tv_fb_event_month_name = (TextView) vi.findViewById(R.id.tv_fb_event_month_name);
        TextView _tv_fb_event_year = (TextView) vi.findViewById(R.id.tv_fb_event_year);

        if (data != null && data.size() > 0) {

            // Start times here are the yyyy-MM-dd'T'HH:mm:ss strings set when the events were
            // fetched; the day parts read only their yyyy-MM-dd start.
            String year = Global.getFormattedDateAndTime(data.get(position).getStart_time(), "yyyy-MM-dd", "yyyy");
            String month = Global.getFormattedDateAndTime(data.get(position).getStart_time(), "yyyy-MM-dd", "MMM");
            String day = Global.getFormattedDateAndTime(data.get(position).getStart_time(), "yyyy-MM-dd", "d");
            // The whole yyyy-MM-dd'T'HH:mm:ss string is parsed here and printed on a 12-hour
            // clock, so 13:30 shows as 01:30 with the locale's PM marker.
            String time = Global.getFormattedDateAndTime(data.get(position).getStart_time(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a");

            _tv_fb_event_name.setText(data.get(position).getEventName().toString());
            _tv_fb_event_description.setText(data.get(position).getLocation().toString());
            _tv_fb_event_duration.setText(time);
            _tv_fb_event_date.setText(day);
            _tv_fb_event_year.setText(year);
            _tv_fb_event_month_name.setText(month);
        }

        LinearLayout innerLayout = (LinearLayout) vi.findViewById(R.id.innerLayout);

        // Single row: fully rounded. First of several: top rounded. Last: bottom rounded.
        // Otherwise: square. With three rows, position 0 is top, 1 is square and 2 is bottom. The
        // separator line is hidden in every branch.
        if (position == 0 && data.size() == 1) {
            LinearLayout innerLineView = (LinearLayout) vi
                    .findViewById(R.id.innerLineView);
            innerLineView.setVisibility(View.GONE);
            innerLayout.setBackgroundResource(R.drawable.full_rounded_courner);
        } else if (position == 0) {
            LinearLayout innerLineView = (LinearLayout) vi
                    .findViewById(R.id.innerLineView);
            innerLineView.setVisibility(View.GONE);
            innerLayout.setBackgroundResource(R.drawable.top_rounded_courner);
        } else if (position == data.size() - 1) {
            LinearLayout innerLineView = (LinearLayout) vi
                    .findViewById(R.id.innerLineView);
            innerLineView.setVisibility(View.GONE);
            innerLayout.setBackgroundResource(R.drawable.bottom_rounded_corner);
        } else {
            LinearLayout innerLineView = (LinearLayout) vi
                    .findViewById(R.id.innerLineView);
            innerLineView.setVisibility(View.GONE);
            innerLayout.setBackgroundResource(R.drawable.no_rounded_corner);
        }

        return vi;
    }

    /**
     * Maps month numbers 1 to 12 to upper-case English names; any other number returns "".
     */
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
            default:
                break;
        }

        return monthName;
    }

}
