/*
 * Walks the Eventbrite tab from its event list to one event's detail, calendar entry, ticket link
 * and map. The list activity keeps its radio choice in a static field, and EventBriteGlobal keeps
 * the loaded events. forgetEvents clears both after the test. Expected dates come from utcDay,
 * because the screens show the event start in UTC, not in the device's zone.
 */
package com.pelsalin.zuzapp.ayreshotels.eventbrite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.maps.NewMapActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBriteListActivityTest {

    @After
    public void forgetEvents() {
        // Both are static and would otherwise carry this test's filter and events into the next
        // test.
        EventBriteListActivity.radioChecked = "";
        EventBriteGlobal.EventBriteUserMaps.clear();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The day the stand-in's event starts on: days from today, in UTC as Eventbrite gives it. */
    private static String utcDay(int days, String pattern) {
        // The calendar and the formatter both use UTC, so a day 14 ahead gives the date the screen
        // shows, even near midnight in the device's zone.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.add(Calendar.DAY_OF_MONTH, days);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(day.getTime());
    }

    @Test
    public void listShowsPastThenUpcomingEventsAndAnEventsDetailShowsDatePlaceTicketsAndMap() {
        EventBriteListActivity events = TestApp.open(EventBriteListActivity.class, "eventbrite");
        ListView list = (ListView) events.findViewById(R.eventbrite.facebook_event_list);
        // Events arrive in the background; a count above one means at least one event is bound
        // after row 0.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals("Our Events", text(events.getWindow().getDecorView(), R.eventbrite.screenTitle));
        assertEquals("Anaheim Food Truck Festival", text(list.getAdapter().getView(1, null, list), R.id.tv_fb_event_name));

        // upcoming first, then past (the completed gala); the draft is in neither list
        ((RadioButton) events.findViewById(R.id.radio2)).setChecked(true);
        // With radio2 checked there are two rows: row 0 and the completed gala at row 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Winter Charity Gala", text(list.getAdapter().getView(1, null, list), R.id.tv_fb_event_name));
        ((RadioButton) events.findViewById(R.id.radio1)).setChecked(true);
        // radio1 gives three rows, with the upcoming events at positions 1 and 2.
        assertEquals(3, list.getAdapter().getCount());
        View festival = list.getAdapter().getView(1, null, list);
        assertEquals("Anaheim Food Truck Festival", text(festival, R.id.tv_fb_event_name));
        assertEquals("Thirty food trucks in the hotel's car park.", text(festival, R.id.tv_fb_event_description));
        assertEquals("05:00 PM", text(festival, R.id.tv_fb_event_duration));
        // The date view shows only the day of the month (pattern "d"), 14 days from today in UTC.
        assertEquals(utcDay(14, "d"), text(festival, R.id.tv_fb_event_date));
        assertEquals("Business Breakfast", text(list.getAdapter().getView(2, null, list), R.id.tv_fb_event_name));

        // Clicking row 1 starts the detail activity, and that intent is then used to build it.
        list.performItemClick(festival, 1, 1);
        EventBriteDetailActivity detail = Robolectric.buildActivity(EventBriteDetailActivity.class,
                shadowOf(events).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Anaheim Food Truck Festival", text(screen, R.eventbrite.screenTitle));
        assertEquals(utcDay(14, "EEEE, MMMM dd, yyyy"), text(screen, R.eventbrite._tv_event_detail_date));
        assertEquals("05:00 PM", text(screen, R.eventbrite._tv_event_detail_time));
        assertEquals("Anaheim Hotel Ballroom, 2550 East Katella Avenue, Anaheim, CA, US, 92806.",
                text(screen, R.eventbrite._tv_event_detail_location));

        // the calendar gets the UTC start as it is, also on a device in another zone
        TimeZone zone = TimeZone.getDefault();
        // The finally block puts the previous default zone back, so later tests keep their zone
        // even if the click throws.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            detail.findViewById(R.eventbrite.btnCalendar).performClick();
        } finally {
            TimeZone.setDefault(zone);
        }
        // Expected start: today plus 14 days at 17:00:00 UTC, which matches the 05:00 PM shown on
        // the list and the detail.
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.add(Calendar.DAY_OF_MONTH, 14);
        start.set(Calendar.HOUR_OF_DAY, 17);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Intent calendar = shadowOf(detail).getNextStartedActivity();
        // Both sides are cut to whole seconds, because the expected Calendar keeps the current
        // milliseconds.
        assertEquals(start.getTimeInMillis() / 1000, calendar.getLongExtra("beginTime", 0) / 1000);
        // The end is five hours (18000 seconds) after the start, so 17:00 to 22:00 UTC.
        assertEquals(start.getTimeInMillis() / 1000 + 5 * 3600, calendar.getLongExtra("endTime", 0) / 1000);

        detail.findViewById(R.eventbrite.btnRegister).performClick();
        Intent tickets = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tickets.getAction());
        assertEquals("https://www.eventbrite.com/e/31001", tickets.getDataString());

        detail.findViewById(R.eventbrite.btnShowMap).performClick();
        NewEventBriteMapActivity map = Robolectric.buildActivity(NewEventBriteMapActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Anaheim Food Truck Festival", text(map.getWindow().getDecorView(), R.id.screenTitle));
        // The expected URL is built with the app's own NewMapActivity.getMapURL, from the two
        // coordinate strings and the event name.
        assertEquals(NewMapActivity.getMapURL("", "33.8031", "-117.8857", "Anaheim Food Truck Festival"),
                shadowOf((WebView) map.findViewById(R.id.webContent)).getLastLoadedUrl());
    }
}
