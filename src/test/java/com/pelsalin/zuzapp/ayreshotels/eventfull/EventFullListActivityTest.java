/*
 * Walks the Eventful tab: the list of events around a place, its past and upcoming filters, one
 * event's detail and map, and paging with a Get More footer. The filter is static on the list
 * activity and the events are static on EventFullGlobal, so forgetEvents clears both after each
 * test. Unlike the Eventbrite test, expected dates use the device's default zone.
 */
package com.pelsalin.zuzapp.ayreshotels.eventfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class EventFullListActivityTest {

    @After
    public void forgetEvents() {
        // Both are static and would otherwise carry this test's filter and events into the next
        // test.
        EventFullListActivity.radioChecked = "";
        EventFullGlobal.EventFullUserMaps.clear();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String daysFromToday(int days, String pattern) {
        // Both the calendar and the formatter use the default zone and locale.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    @Test
    public void listShowsThePlacesPastAndUpcomingEventsAndAnEventsDetailShowsDatePlaceAndMap() {
        EventFullListActivity events = TestApp.open(EventFullListActivity.class, "eventfull");
        ListView list = (ListView) events.findViewById(R.eventfull.facebook_event_list);
        // A count above two means the header, the footer and at least one event are bound.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("Around Anaheim", text(events.getWindow().getDecorView(), R.eventfull.screenTitle));
        // one page only: no "Get More"
        assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility());

        // upcoming first, then past; the other town's parade is not found
        assertEquals(4, list.getAdapter().getCount());
        ((RadioButton) events.findViewById(R.id.radio2)).setChecked(true);
        // With radio2 there are three rows: the header, one past event and the footer.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Craft Beer Walk", text(list.getAdapter().getView(1, null, list), R.id.tv_fb_event_name));
        ((RadioButton) events.findViewById(R.id.radio1)).setChecked(true);
        // radio1 brings back the upcoming list of four rows: the header, two events and the
        // footer.
        assertEquals(4, list.getAdapter().getCount());
        View symphony = list.getAdapter().getView(1, null, list);
        assertEquals("Symphony in the Park", text(symphony, R.id.tv_fb_event_name));
        assertEquals("Angels vs. Mariners", text(list.getAdapter().getView(2, null, list), R.id.tv_fb_event_name));

        list.performItemClick(symphony, 1, 1);
        EventFullDetailActivity detail = Robolectric.buildActivity(EventFullDetailActivity.class,
                shadowOf(events).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Symphony in the Park", text(screen, R.eventfull._tv_event_detail_title));
        // This date is 21 days ahead in the default zone, in the long pattern that the detail
        // screen uses.
        assertEquals(daysFromToday(21, "EEEE, MMMM dd, yyyy"), text(screen, R.eventfull._tv_event_detail_date));
        assertEquals("06:00 PM", text(screen, R.eventfull._tv_event_detail_time));
        assertEquals("400 North Harbor Boulevard, Anaheim, California, United States, 92805.",
                text(screen, R.eventfull._tv_event_detail_location));

        // without coordinates the map searches the address
        detail.findViewById(R.eventfull.btnShowMap).performClick();
        NewEventFullMapActivity map = Robolectric.buildActivity(NewEventFullMapActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The address is percent-encoded into the q parameter: spaces become %20 and commas %2C,
        // while the final period stays as it is.
        assertEquals("https://maps.google.com/maps?q=400%20North%20Harbor%20Boulevard%2C%20Anaheim%2C%20California%2C%20United%20States%2C%2092805.",
                shadowOf((WebView) map.findViewById(R.id.webContent)).getLastLoadedUrl());
    }

    @Test
    public void getMorePagesToTheLastPageAndTheFooterHides() {
        // This new tab holds only a title and a place, and for that place the server returns more
        // events than fit on one page.
        EventFullListActivity events = TestApp.openNewTab(EventFullListActivity.class, "eventfull",
                "{\"TabScreenTitle\":\"Around the Harbor\",\"UserName\":\"Newport Beach, CA\"}");
        ListView list = (ListView) events.findViewById(R.eventfull.facebook_event_list);
        TestApp.waitFor(() -> list.getAdapter() != null);
        // a page of 20 coming events between the header and the footer
        ((RadioButton) events.findViewById(R.id.radio1)).setChecked(true);
        // There are 22 rows: the header, 20 events and the footer at position 21.
        assertEquals(22, list.getAdapter().getCount());
        View footer = list.getAdapter().getView(21, null, list);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // scrolled to the end, where the guest sees the footer
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting the last row scrolls the footer into the laid-out list. The looper is idled
        // before and after so that the layout really runs.
        list.setSelection(21);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(footer.isAttachedToWindow());

        // Get More fetches the next page while a progress dialog shows, so once the dialog closes
        // the page has been added.
        footer.findViewById(R.id.btnGetMoreFeeds).performClick();
        TestApp.waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        // Three more events make 25 rows, and because that was the last page the footer hides.
        assertEquals(25, list.getAdapter().getCount());
        assertEquals(View.GONE, footer.getVisibility());
    }
}
