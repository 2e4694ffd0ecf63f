/*
 * Robolectric tests of the audio feed tab. The list fills from the feed in the background, shows
 * twenty items with the feed's title and author in a header, and Get More loads the rest. Tapping
 * a row passes its item index to the detail player, which plays, skips and rewinds through the
 * cached feed's items. A second test loads a lodge feed whose items include one with an empty
 * media group.
 */
package com.pelsalin.zuzapp.ayreshotels.rss.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Request;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the title's width is measured from its text
public class RSSAudioFeedListActivityTest {

    /**
     * The list carries a header and a footer, so its adapter is a header wrapper, and only the
     * wrapped adapter's count gives the items.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void listPagesTwentyAtATimeAndThePlayerPlaysTheChosenItemThenTheNext() throws Exception {
        // The feed cache is shared through Global, so it is emptied to make the list fetch again.
        Global.getInstance()._audioRSSFeed.clear();
        // Expected titles, author, images and media addresses come from the podcast fixture, so
        // the test tracks that fixture's content instead of fixed strings.
        JSONObject feed = Request.object("feeds/podcast.json");
        JSONArray items = feed.getJSONArray("items");
        RSSAudioFeedListActivity list = TestApp.open(RSSAudioFeedListActivity.class, "rss_audio");
        ListView lv = list.findViewById(R.id.lvRssAudio);
        TestApp.waitFor(() -> lv.getAdapter() != null && rows(lv) > 0);

        assertEquals(feed.getString("title"), ((TextView) list.header.findViewById(R.id.tvAudioAlbumTitle)).getText().toString());
        assertEquals(feed.getString("author"), ((TextView) list.header.findViewById(R.id.tvAudioAlbumAuther)).getText().toString());
        assertEquals(20, rows(lv));
        // The private static lastUpdated field is read by reflection; it has been set once the
        // feed has loaded.
        assertNotNull(ReflectionHelpers.getStaticField(RSSAudioFeedListActivity.class, "lastUpdated"));
        // the title keeps clear of Back and Refresh
        View screenTitle = list.findViewById(R.id.screenTitle);
        assertTrue(screenTitle.getLeft() >= list.findViewById(R.id.btnBack).getRight());
        assertTrue(screenTitle.getRight() <= list.findViewById(R.id.refreshImageView).getLeft());
        // Adapter positions are shifted by one for the header, so position 1 is the first item.
        TextView row = lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvAudioTitle);
        // The row's text colour must differ from its background colour.
        assertNotEquals(row.getCurrentTextColor(), ((ColorDrawable) row.getBackground()).getColor());
        list.footer.findViewById(R.id.btnGetMoreAudio).performClick();
        // The second page brings the list up to every item in the fixture.
        TestApp.waitFor(() -> rows(lv) == items.length());
        assertEquals(View.GONE, list.footer.findViewById(R.id.btnGetMoreAudio).getVisibility());

        // the item's own itunes:image (its href) is its thumbnail, not the feed cover
        String feedURL = list._feedURL;
        assertEquals(items.getJSONObject(0).getString("image"), Global.getInstance()._audioRSSFeed.get(feedURL).getRssItem().get(0).getItemThumbImageURL());

        lv.performItemClick(null, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The started intent carries the item's index in the feed, which is one less than its list
        // position.
        assertEquals(0, open.getIntExtra("audioItemIndex", -1));
        for (int i = 0; i < 2; i++) {
            // ShadowMediaPlayer needs media info for each source it prepares, so each of the first
            // two items gets a duration of 60000 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(items.getJSONObject(i).getString("media")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ActivityController<RSSAudioItemDetailActivity> screen = Robolectric.buildActivity(RSSAudioItemDetailActivity.class, open).setup();
        RSSAudioItemDetailActivity detail = screen.get();
        // The player is a private field, read by reflection to check its state and data source.
        MediaPlayer player = ReflectionHelpers.getField(detail, "_mediaPlayer");
        assertEquals(items.getJSONObject(0).getString("title"), ((TextView) detail.findViewById(R.id.tvAudioItemShortDesc)).getText().toString());
        assertEquals("Maria Lopez", ((TextView) detail.findViewById(R.id.tvAudioItemWriters)).getText().toString());

        detail.findViewById(R.id.imgPlay).performClick();
        TestApp.waitFor(player::isPlaying);
        assertEquals(DataSource.toDataSource(items.getJSONObject(0).getString("media")), shadowOf(player).getDataSource());

        // Fast forward stops playback and moves to the next item without starting it, so Play is
        // tapped again.
        detail.findViewById(R.id.imgFastForward).performClick();
        assertFalse(player.isPlaying());
        assertEquals(items.getJSONObject(1).getString("title"), ((TextView) detail.findViewById(R.id.tvAudioItemShortDesc)).getText().toString());
        detail.findViewById(R.id.imgPlay).performClick();
        TestApp.waitFor(player::isPlaying);
        assertEquals(DataSource.toDataSource(items.getJSONObject(1).getString("media")), shadowOf(player).getDataSource());
        assertEquals(View.GONE, detail.findViewById(R.id.tvWriterLabel).getVisibility());

        // back to the first episode: its author shows again
        detail.findViewById(R.id.imgRewind).performClick();
        assertEquals("Maria Lopez", ((TextView) detail.findViewById(R.id.tvAudioItemWriters)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvAudioItemWriters).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvWriterLabel).getVisibility());

        screen.pause().stop().destroy();
        // Destroying the screen releases the player, which the shadow then reports as END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // a feed no longer cached (the process was restarted) closes the screen
        ActivityController<RSSAudioItemDetailActivity> gone = Robolectric.buildActivity(RSSAudioItemDetailActivity.class, new Intent().putExtra("feedURL", "https://feeds.hotelnews.example/rss/gone.xml")).create();
        // isFinishing right after create shows the screen closes before it is ever displayed.
        assertTrue(gone.get().isFinishing());
        // The controller is destroyed so the half-built activity is not left open.
        gone.destroy();
    }

    @Test
    public void anItemWhoseMediaGroupHasNoContentIsListed() {
        RSSAudioFeedListActivity list = TestApp.openNewTab(RSSAudioFeedListActivity.class, "rss_audio",
                "{\"TabScreenTitle\":\"Lodge\",\"FeedURL\":\"https://feeds.hotelnews.example/rss/lodge.xml\"}");
        ListView lv = list.findViewById(R.id.lvRssAudio);
        TestApp.waitFor(() -> lv.getAdapter() != null && rows(lv) > 0);
        // All three items are listed, including the one whose media group is empty.
        assertEquals(3, rows(lv));
        assertEquals("Ski school (coming soon)", Global.getInstance()._audioRSSFeed.get(list._feedURL).getRssItem().get(1).getTitle());
    }
}
