/*
 * Drives the photo gallery tab end to end under Robolectric. The feed is fetched into the shared
 * photo cache, the grid is checked item by item against the feed JSON, and a tapped cell opens the
 * slideshow, whose buttons and timed play are stepped through on the main looper. The slideshow
 * reads its items from the same cache by feed URL, so it only works once the gallery has loaded
 * them, and a URL missing from the cache makes it finish. A second test feeds a document with two
 * channels through a new tab.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Request;

@RunWith(RobolectricTestRunner.class)
public class RSSPhotoFeedListActivityTest {

    /**
     * Reads a TextView's text as a String; the id must name a TextView on that screen, or the cast
     * fails.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsTheFeedsImagesAndTheSlideshowStepsAndWraps() throws Exception {
        // Emptying the shared cache makes the gallery fetch the feed instead of reusing items left
        // by an earlier test in the same process.
        Global.getInstance()._photosRSSFeed.clear();
        JSONArray items = Request.object("feeds/photos.json").getJSONArray("items");
        RSSPhotoFeedListActivity gallery = TestApp.open(RSSPhotoFeedListActivity.class, "rss_photos");
        GridView grid = gallery.findViewById(R.id.MyGrid);
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getCount() > 0);

        assertEquals("Photo Gallery", text(gallery, R.id.screenTitle));
        assertEquals("Ayres Hotel Anaheim in Pictures", text(gallery, R.id.tvAlbumTitle));
        assertEquals(String.valueOf(items.length()), text(gallery, R.id.tvPhotoCount));
        // The gallery records its fetch time in a static field, so a non-null value shows that the
        // fetch path ran.
        assertNotNull(ReflectionHelpers.getStaticField(RSSPhotoFeedListActivity.class, "lastUpdated"));
        for (int i = 0; i < items.length(); i++) {
            // Each cell's image view carries the item's media URL as its tag, so comparing tags
            // checks grid order and content without loading any bitmap.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(items.getJSONObject(i).getString("media"), cell.findViewById(R.id.grid_item_image).getTag());
        }

        // Tapping position 3 must pass that same index as ImageIndex, because the grid has no
        // header row to offset positions.
        grid.performItemClick(null, 3, 0);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(3, open.getIntExtra("ImageIndex", -1));
        RSSSlideShowActivity show = Robolectric.buildActivity(RSSSlideShowActivity.class, open).setup().get();
        assertEquals(items.getJSONObject(3).getString("title"), text(show, R.id.tvPhotoTitle));
        assertEquals(items.getJSONObject(3).getString("pubDate"), text(show, R.id.tvPhotoDate));

        // The feed has five items: Next from 3 gives 4, the next Next wraps to 0, and Previous
        // from 0 wraps back to 4.
        show.findViewById(R.id.imgNextButton).performClick();
        assertEquals(items.getJSONObject(4).getString("title"), text(show, R.id.tvPhotoTitle));
        show.findViewById(R.id.imgNextButton).performClick();
        assertEquals(items.getJSONObject(0).getString("title"), text(show, R.id.tvPhotoTitle));
        show.findViewById(R.id.imgPreviousButton).performClick();
        assertEquals(items.getJSONObject(4).getString("title"), text(show, R.id.tvPhotoTitle));

        // Play steps at once, then every 3 s; a second tap stops it.
        show.findViewById(R.id.imgPlaySlideShow).performClick();
        // idle runs only the step posted with no delay, which moves the show from 4 to 0; idleFor
        // then advances the clock 3 s for the step from 0 to 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(items.getJSONObject(0).getString("title"), text(show, R.id.tvPhotoTitle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(items.getJSONObject(1).getString("title"), text(show, R.id.tvPhotoTitle));
        show.findViewById(R.id.imgPlaySlideShow).performClick();
        // Six seconds would give two more steps if the timer were still posted, so item 1 still
        // showing proves the second tap removed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(items.getJSONObject(1).getString("title"), text(show, R.id.tvPhotoTitle));
        // Back while playing stops it too
        show.findViewById(R.id.imgPlaySlideShow).performClick();
        // Tapping Play again steps once at once, from 1 to 2; after onBackPressed, 6 s of idle
        // still leaves item 2 on screen.
        shadowOf(Looper.getMainLooper()).idle();
        show.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(items.getJSONObject(2).getString("title"), text(show, R.id.tvPhotoTitle));
        // a feed no longer cached (the process was restarted) closes the slideshow
        assertTrue(Robolectric.buildActivity(RSSSlideShowActivity.class, new Intent().putExtra("feedURL", "https://feeds.hotelnews.example/rss/gone.xml")).create().get().isFinishing());

        // an album row whose feed has no items yet
        ArrayList<RSSFeed> feeds = new ArrayList<>();
        feeds.add(new RSSFeed());
        // An RSSFeed with no items must show a count of "0" rather than fail on its empty item
        // list.
        View row = new RSSPhotoFeedListAdapter(gallery, feeds).getView(0, null, grid);
        assertEquals("0", ((TextView) row.findViewById(R.id._tv_rss_photo_count)).getText().toString());
    }

    @Test
    public void aFeedWithTwoChannelsFillsTheGrid() {
        // The tab JSON names its own feed URL, so this gallery reads a document with two channels
        // instead of the sample feed.
        RSSPhotoFeedListActivity gallery = TestApp.openNewTab(RSSPhotoFeedListActivity.class, "rss_photos",
                "{\"TabScreenTitle\":\"Lodge\",\"FeedURL\":\"https://feeds.hotelnews.example/rss/lodge-photos.xml\"}");
        GridView grid = gallery.findViewById(R.id.MyGrid);
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getCount() > 0);
        // The first cell's tag must match a media URL from that document, which shows it is parsed
        // into grid cells.
        assertEquals("https://feeds.hotelnews.example/media/lodge-suite.png",
                grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_item_image).getTag());
    }
}
