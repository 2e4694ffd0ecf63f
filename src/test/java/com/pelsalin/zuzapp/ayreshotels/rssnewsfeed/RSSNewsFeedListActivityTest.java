/*
 * Covers the news tab and its reader. The list fetches the feed into a shared dictionary and shows
 * the channel title in a header row above one row per item. A tapped row opens a detail screen
 * that finds its item by position; the header row maps to -1, and the detail screen finishes on
 * that. The second test parses an inline RSS string straight through the reader.
 */
package com.pelsalin.zuzapp.ayreshotels.rssnewsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Request;

@RunWith(RobolectricTestRunner.class)
public class RSSNewsFeedListActivityTest {

    @Test
    public void listShowsTheChannelAndItemsAndTheDetailShowsTheTappedItem() throws Exception {
        // Clearing the shared dictionary forces a fetch instead of reusing a feed cached by an
        // earlier test.
        RSSNewsFeedGlobal.rssNewFeedMainDictionary.clear();
        JSONObject feed = Request.object("feeds/news.json");
        JSONArray items = feed.getJSONArray("items");
        RSSNewsFeedListActivity list = TestApp.open(RSSNewsFeedListActivity.class, "rss");
        ListView lv = list.findViewById(R.rssnews.rssnews_feed_list);
        TestApp.waitFor(() -> lv.getAdapter() != null);

        assertEquals("Hotel News", ((TextView) list.findViewById(R.rssnews.screenTitle)).getText().toString());
        assertEquals(feed.getString("title"), ((TextView) list.header.findViewById(R.rssnews.rssnew_user_name)).getText().toString());
        // The header row makes the list wrap its adapter, so the item count is read from the
        // wrapped adapter.
        assertEquals(items.length(), ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
        // List position 2 is item 1, because position 0 is the header.
        TextView row = lv.getAdapter().getView(2, null, lv).findViewById(R.rssnews.txtTitle);
        assertEquals(items.getJSONObject(1).getString("title"), row.getText().toString());
        GradientDrawable rowBackground = (GradientDrawable) ((View) row.getParent()).getBackground();
        // The row's text color must differ from its background fill so that titles stay readable.
        assertNotEquals(row.getCurrentTextColor(), rowBackground.getColor().getDefaultColor());

        lv.performItemClick(null, 2, 2);
        Intent open = shadowOf(list).getNextStartedActivity();
        RSSNewsDetailActivity detail = Robolectric.buildActivity(RSSNewsDetailActivity.class, open).setup().get();
        assertEquals(items.getJSONObject(1).getString("title"), ((TextView) detail.findViewById(R.rssnews.screenTitle)).getText().toString());
        // trim keeps the check to the words of item 1's description, whatever whitespace surrounds
        // them.
        assertEquals("The park shuttle now leaves every 20 minutes from 8 am.",
                ((TextView) detail.findViewById(R.rssnews.txtDescription)).getText().toString().trim());

        // the header row opens the detail with position -1, which finishes without showing an item
        lv.performItemClick(null, 0, 0);
        Intent header = shadowOf(list).getNextStartedActivity();
        assertEquals(-1, header.getIntExtra("position", 0));
        assertTrue(Robolectric.buildActivity(RSSNewsDetailActivity.class, header).setup().get().isFinishing());
    }

    @Test
    public void readerTakesTheChannelsOwnTitleAndImage() throws Exception {
        // The channel holds an image with its own title and URL; the reader must take the
        // channel's title, not the image's, and trim the URL.
        RssNewsFeed feed = RssNewsReader.read("<rss version=\"2.0\"><channel><image><title>Logo</title><url> https://x.example/l.png </url></image>"
                + "<title>Desk news</title><item><title>One</title><description><![CDATA[<b>bold</b>]]></description></item>"
                + "<item><title>Two</title></item></channel></rss>");
        assertEquals("Desk news", feed.getTitle());
        assertEquals("https://x.example/l.png", feed.getUrl());
        assertEquals(2, feed.getRssItems().size());
        // CDATA content comes through as raw markup, and an item with no description gets an empty
        // string rather than null.
        assertEquals("<b>bold</b>", feed.getRssItems().get(0).getDescription());
        assertEquals("", feed.getRssItems().get(1).getDescription());
    }
}
