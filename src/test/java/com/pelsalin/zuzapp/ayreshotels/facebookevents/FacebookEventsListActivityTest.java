/*
 * Tests the Facebook events list and its detail screen. The list is opened through TestApp and
 * read row by row through its adapter's getView. Position 0 is a header, so events start at
 * position 1. Expected dates come from daysFromToday, so the assertions follow the day the test
 * runs. FacebookEventsListActivity.radioChecked and Global._FacebookUserEvents are static, so
 * forgetEvents resets both after each test to keep the chosen tab and the fetched events from
 * leaking into the next one.
 */
package com.pelsalin.zuzapp.ayreshotels.facebookevents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookEventsListActivityTest {

    @After
    public void forgetEvents() {
        FacebookEventsListActivity.radioChecked = "";
        Global.getInstance()._FacebookUserEvents.clear();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The event row at the list position (0 is the header). */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row on each call, so rows from
        // different positions never share views.
        return list.getAdapter().getView(position, null, list);
    }

    private static String daysFromToday(int days, String pattern) {
        // Example: days 20 with pattern "MMM" yields the short month name for twenty days from
        // now, in the default locale, as the screen formats it.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    @Test
    public void listShowsPastThenUpcomingEventsAndAnEventsDetailShowsItsPlaceAndTimes() {
        FacebookEventsListActivity events = TestApp.open(FacebookEventsListActivity.class, "facebookevents");
        ListView list = (ListView) events.findViewById(R.id.facebook_event_list);
        // A count of 1 is the header alone, so waiting for more than 1 means the events have
        // arrived.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals("Hotel Events", ((TextView) events.findViewById(R.id.screenTitle)).getText().toString());

        // upcoming first
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Wine Tasting", text(row(list, 1), R.id.tv_fb_event_name));
        View jazz = row(list, 2);
        assertEquals("Summer Jazz Night", text(jazz, R.id.tv_fb_event_name));
        assertEquals(daysFromToday(20, "d"), text(jazz, R.id.tv_fb_event_date));
        assertEquals(daysFromToday(20, "MMM"), text(jazz, R.id.tv_fb_event_month_name));
        assertEquals(daysFromToday(20, "yyyy"), text(jazz, R.id.tv_fb_event_year));
        // The duration field holds the start time in 12-hour form, here 7 PM.
        assertEquals("07:00 PM", text(jazz, R.id.tv_fb_event_duration));

        // Position 2 and id 2 pick the jazz row; the click should start the detail screen, and its
        // intent is then used to build one.
        list.performItemClick(jazz, 2, 2);
        Intent open = shadowOf(events).getNextStartedActivity();
        FacebookEventDetailActivity detail = Robolectric.buildActivity(FacebookEventDetailActivity.class, open).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Summer Jazz Night", text(screen, R.id.screenTitle));
        assertEquals("Summer Jazz Night", text(screen, R.id._tv_event_detail_title));
        assertEquals(daysFromToday(20, "EEEE, MMMM dd, yyyy"), text(screen, R.id._tv_event_detail_date));
        assertEquals("07:00 PM", text(screen, R.id._tv_event_detail_time));
        // The location block has one line each for the place, city, street, state and zip.
        assertEquals("Rooftop Terrace\nAnaheim\n2550 East Katella Avenue\nCA\n92806", text(screen, R.id._tv_event_detail_location));
        assertEquals("Live jazz on the rooftop terrace.", text(screen, R.id._tv_event_detail_description));

        // then past; the run of ten months ago lies before the tab's six months back
        ((RadioButton) events.findViewById(R.id.radio2)).setChecked(true);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Spring Brunch", text(row(list, 1), R.id.tv_fb_event_name));
        // In the list row the description field shows the place, city and state, without the
        // street and zip.
        assertEquals("Garden Courtyard\nAnaheim\nCA", text(row(list, 1), R.id.tv_fb_event_description));
    }

    @Test
    public void aTabWithoutMonthsBackOrAheadOpens() {
        // The tab JSON has no months-back or months-ahead keys; the test only checks that the
        // title shows and an adapter is set, not how many events appear.
        FacebookEventsListActivity events = TestApp.openNewTab(FacebookEventsListActivity.class, "facebookevents",
                "{\"TabScreenTitle\":\"Events Today\",\"UserName\":\"ayreshotels\",\"UserID\":\"104020\"}");
        assertEquals("Events Today", ((TextView) events.findViewById(R.id.screenTitle)).getText().toString());
        ListView list = (ListView) events.findViewById(R.id.facebook_event_list);
        TestApp.waitFor(() -> list.getAdapter() != null);
    }
}
