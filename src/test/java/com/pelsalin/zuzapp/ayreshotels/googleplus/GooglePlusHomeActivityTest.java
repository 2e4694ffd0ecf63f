/*
 * Exercises the social feed tab. The home screen loads a user's header and a first page of posts
 * into a list framed by a header row and a footer row. The footer's button fetches the next page,
 * and a tapped post starts the details screen, which is built from that intent. The details screen
 * needs the posts held in the static post dictionary, which is cleared after each test, and
 * without them it closes at once. A last test checks that post timestamps are read as UTC under a
 * non-UTC default zone.
 */
package com.pelsalin.zuzapp.ayreshotels.googleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusHomeActivityTest {

    @After
    public void forgetPosts() {
        GooglePlusGlobal.googlePlusMainDictionary.clear();
    }

    /**
     * Reads a text view found by id under any view, whether that is a whole window or a list row.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheUsersPostsGetMoreTheNextOnesAndAPostOpensItsDetail() {
        GooglePlusHomeActivity home = TestApp.open(GooglePlusHomeActivity.class, "googleplus");
        ListView list = (ListView) home.findViewById(R.googleplus.googleplus_feed_list);
        // Posts arrive asynchronously; more than two rows means at least one post sits between the
        // header and footer.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        View screen = home.getWindow().getDecorView();
        assertEquals("Google+", text(screen, R.googleplus.screenTitle));
        assertEquals("Anaheim Hotel", text(screen, R.googleplus.googleplus_user_name));
        assertEquals("527", text(screen, R.googleplus.header_plus_count));
        assertEquals("1843", text(screen, R.googleplus.header_follow_count));

        // a page of twenty posts between header and footer
        assertEquals(22, list.getAdapter().getCount());
        // Position 1 is the first post after the header row.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("Pool opens for the summer", text(first, R.googleplus.googleplus_title));
        assertEquals("Anaheim Hotel", text(first, R.googleplus.googleplus_user_name));
        // Only the suffix is checked, so the test does not depend on today's date.
        assertTrue(text(first, R.googleplus.googleplus_feed_time).endsWith("years ago"));
        // Position 21 is the footer, since the header is 0 and the posts take 1 to 20.
        View footer = list.getAdapter().getView(21, null, list);
        assertEquals(View.VISIBLE, footer.getVisibility());

        footer.findViewById(R.googleplus.btnGetMoreFeeds).performClick();
        // The count rising from 22 to 24 shows the next page has arrived.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 24);
        assertEquals("Welcome to our page", text(list.getAdapter().getView(22, null, list), R.googleplus.googleplus_title));
        // The footer view obtained earlier is hidden once that page is in.
        assertEquals(View.GONE, footer.getVisibility());

        // Position 2 opens the second post of the first page.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        GooglePlusDetailsActivity detail = Robolectric.buildActivity(GooglePlusDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View details = detail.getWindow().getDecorView();
        assertEquals("Google+", text(details, R.googleplus.screenTitle));
        assertEquals("New breakfast menu", text(details, R.googleplus.googleplus_title));
        assertEquals("New breakfast menu: ask at the front desk for details.", text(details, R.googleplus.googleplus_detail));
        assertEquals("Anaheim Hotel", text(details, R.googleplus.googleplus_user_name));
    }

    @Test
    public void aDetailWithoutItsPostClosesAtOnce() {
        // With no extras at all, the details screen finishes during setup.
        assertTrue(Robolectric.buildActivity(GooglePlusDetailsActivity.class).setup().get().isFinishing());
        // the user's posts are not fetched in this process, as after a restart
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GooglePlusDetailsActivity.class)
                .putExtra("GooglePlusUserName", "+AnaheimHotel").putExtra("screenTitle", "Google+").putExtra("position", 1);
        // Extras naming a user and a position are not enough when that user's posts are absent
        // from the dictionary.
        assertTrue(Robolectric.buildActivity(GooglePlusDetailsActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void postTimesAreUTCWhateverTheDevicesZone() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // An extra second keeps the elapsed time past five minutes while the call runs.
        String fiveMinutesAgo = utc.format(new Date(System.currentTimeMillis() - 5 * 60 * 1000 - 1000));
        TimeZone zone = TimeZone.getDefault();
        // A default zone hours away from UTC would skew the result if the stamp were read as local
        // time. The finally block restores the zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            assertEquals("5 minutes ago", GooglePlusGlobal.getCreatedTime(fiveMinutesAgo));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
