/*
 * Checks the video tab. The list is filled from the fetched feed, a tapped row opens the player on
 * that item, and Previous and Next move through the feed's items with wrap-around at both ends.
 * The player looks the feed up in the shared video cache by URL, so a URL missing from the cache
 * makes it close. The second test checks how media entries become rows, and that a cached feed
 * older than its freshness window is fetched again when the tab reopens.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Request;

@RunWith(RobolectricTestRunner.class)
public class RSSVideoFeedListActivityTest {

    /** The player shows item i: title, description (media:description of the group) and video. */
    private static void assertShows(RSSVideoPlayerActivity player, JSONObject item) throws Exception {
        // The description is read from the data last passed to loadDataWithBaseURL, so the player
        // must render it into the WebView that way and not through loadUrl.
        assertEquals(item.getString("title"), ((TextView) player.findViewById(R.id.tvVideoTitle)).getText().toString());
        assertEquals(item.getString("description"), shadowOf((WebView) player.findViewById(R.id.tvVideoDescription)).getLastLoadDataWithBaseURL().data);
        assertEquals(item.getString("media"), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void listShowsTheFeedsVideosAndNextGoesToTheNextItem() throws Exception {
        // Clearing the cache makes the list fetch the feed instead of reusing an entry left by an
        // earlier test.
        Global.getInstance()._videoRSSFeed.clear();
        JSONArray items = Request.object("feeds/videos.json").getJSONArray("items");
        RSSVideoFeedListActivity list = TestApp.open(RSSVideoFeedListActivity.class, "rss_video");
        ListView lv = list.findViewById(R.id.lvRSSVideo);
        TestApp.waitFor(() -> lv.getAdapter() != null);

        // There is one row per feed item and no header row, so list positions equal item indices.
        assertEquals(items.length(), lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals(items.getJSONObject(1).getString("title"), ((TextView) row.findViewById(R.id.tvVideoRowTitle)).getText().toString());
        assertEquals(items.getJSONObject(1).getString("description"), ((TextView) row.findViewById(R.id.tvVideoRowDesc)).getText().toString());

        // Row 1 opens the player on item 1; the intent the list started is built into a fresh
        // player activity.
        lv.performItemClick(row, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        RSSVideoPlayerActivity player = Robolectric.buildActivity(RSSVideoPlayerActivity.class, open).setup().get();
        assertShows(player, items.getJSONObject(1));
        VideoView video = player.findViewById(R.id.videoView);
        // Firing the prepared listener by hand must start playback.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());

        // The feed has four items: Previous from 1 gives 0, then wraps to 3; two taps on Next go
        // from 3 to 0 to 1, and later taps give 2, then 3, then wrap to 0.
        player.findViewById(R.id.btnPreviousVideo).performClick();
        assertShows(player, items.getJSONObject(0));
        player.findViewById(R.id.btnPreviousVideo).performClick();
        assertShows(player, items.getJSONObject(3));
        player.findViewById(R.id.btnNextVideo).performClick();
        player.findViewById(R.id.btnNextVideo).performClick();
        assertShows(player, items.getJSONObject(1));
        player.findViewById(R.id.btnNextVideo).performClick();
        assertShows(player, items.getJSONObject(2));
        player.findViewById(R.id.btnNextVideo).performClick();
        assertShows(player, items.getJSONObject(3));
        player.findViewById(R.id.btnNextVideo).performClick();
        assertShows(player, items.getJSONObject(0));
        // a feed no longer cached (the process was restarted) closes the player
        assertTrue(Robolectric.buildActivity(RSSVideoPlayerActivity.class, new Intent().putExtra("feedURL", "https://feeds.hotelnews.example/rss/gone.xml")).create().get().isFinishing());
    }

    @Test
    public void eachItemIsOneRowAndAStaleFeedIsFetchedAgain() {
        String tab = "{\"TabScreenTitle\":\"Lodge\",\"FeedURL\":\"https://feeds.hotelnews.example/rss/lodge.xml\"}";
        RSSVideoFeedListActivity list = TestApp.openNewTab(RSSVideoFeedListActivity.class, "rss_video", tab);
        ListView lv = list.findViewById(R.id.lvRSSVideo);
        TestApp.waitFor(() -> lv.getAdapter() != null);
        // two media:content entries give one row, a media:group without content none, one without a thumbnail its row
        assertEquals(2, lv.getAdapter().getCount());
        // getItem returns the RSSVideoItem behind a row, so a row can be checked by its title.
        assertEquals("Fireside evenings", ((RSSVideoItem) lv.getAdapter().getItem(1)).getVideoTitle());

        // reopened 11 minutes after the fetch
        RSSVideoFeed cached = Global.getInstance()._videoRSSFeed.get(list._feedURL);
        Date fetched = ReflectionHelpers.getStaticField(RSSVideoFeedListActivity.class, "lastUpdated");
        // Moving the recorded fetch time back 11 minutes makes the cached feed count as stale when
        // the tab opens again, with no real waiting.
        ReflectionHelpers.setStaticField(RSSVideoFeedListActivity.class, "lastUpdated", new Date(fetched.getTime() - 11 * 60000));
        TestApp.openNewTab(RSSVideoFeedListActivity.class, "rss_video", tab);
        // The wait ends only when the cache holds a different object, so reopening the tab must
        // fetch again instead of reusing the old entry.
        TestApp.waitFor(() -> Global.getInstance()._videoRSSFeed.get(list._feedURL) != cached);
    }
}
