/*
 * Exercises the Tumblr tab end to end. The type list shows the blog's title and description and
 * hands a chosen type and the blog address to the post list. The post list shows that type's posts
 * and hands a post's short link to the detail page. TumblrHelper is also checked directly against
 * the stub server. The shared TumblrGlobal dictionary is cleared before each test so that no test
 * sees posts cached by another.
 */
package com.pelsalin.zuzapp.ayreshotels.tumblr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TumblrTest {

    @Before
    public void noCachedBlogs() {
        TumblrGlobal.dicTumblrMainDictionary.clear();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the tree has no view with that id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void typeListShowsTheBlogAndOpensAType() {
        TumblrTypeListActivity types = TestApp.open(TumblrTypeListActivity.class, "tumblr");
        // Loading is asynchronous, so the test polls until the blog title is filled before it
        // reads any field; reading earlier would see empty text.
        TestApp.waitFor(() -> text(types.getWindow().getDecorView(), R.tumblr.txtTitle).length() > 0);
        View screen = types.getWindow().getDecorView();
        assertEquals("Hotel Blog", text(screen, R.tumblr.screenTitle));
        assertEquals("Hotel Anaheim Stories", text(screen, R.tumblr.txtTitle));
        assertEquals("News, events and local tips from the hotel.", text(screen, R.tumblr.txtDescription));

        ListView list = types.findViewById(R.tumblr.tumblr_playlist);
        // One row per post type, eight in all; row 7 is the last and reads Answer.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Answer", text(list.getAdapter().getView(7, null, list), R.tumblr.tvTitle));
        // Position 1 is the Photo type; the shadow records the TumblrHomeListActivity intent
        // instead of launching it, so its extras can be read.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals(TumblrHomeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Photo", next.getStringExtra("Type"));
        assertEquals("hotelanaheim.tumblr.com", next.getStringExtra("TumblrBlogURL"));
    }

    @Test
    public void aTypeListsItsPostsAndAPostOpensItsPage() {
        TestApp.load();
        // Builds the post list from an explicit intent that carries the same Type and
        // TumblrBlogURL extras the type list sends.
        Intent photos = new Intent(RuntimeEnvironment.getApplication(), TumblrHomeListActivity.class)
                .putExtra("Type", "Photo").putExtra("TumblrBlogURL", "hotelanaheim.tumblr.com");
        TumblrHomeListActivity posts = Robolectric.buildActivity(TumblrHomeListActivity.class, photos).setup().get();
        ListView list = posts.findViewById(R.tumblr.tumblr_playlist);
        // Waits for the adapter, which appears only after the asynchronous post fetch, before
        // counting rows.
        TestApp.waitFor(() -> list.getAdapter() != null);
        assertEquals("Photo", text(posts.getWindow().getDecorView(), R.tumblr.screenTitle));
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Our new lobby", text(first, R.tumblr.tvTitle));
        // The thumbnail loads separately from the row text, so its drawable is polled instead of
        // checked at once.
        TestApp.waitFor(() -> ((ImageView) first.findViewById(R.tumblr.imgTrackThumb)).getDrawable() != null);
        // no caption: the slug
        assertEquals("sunset-from-the-roof", text(list.getAdapter().getView(1, null, list), R.tumblr.tvTitle));

        // Clicking row 0 ("Our new lobby") starts the detail screen with that post's short URL;
        // the same intent then builds TumblrPostDetailActivity, so the page gets exactly what the
        // list sent.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(posts).getNextStartedActivity();
        assertEquals("https://tmblr.co/ZpL0aQ3", open.getStringExtra("TumblrShortURL"));
        TumblrPostDetailActivity page = Robolectric.buildActivity(TumblrPostDetailActivity.class, open).setup().get();
        assertEquals("Our new lobby", text(page.getWindow().getDecorView(), R.tumblr.screenTitle));
        WebView web = page.findViewById(R.tumblr.TumblrPostWebView);
        assertEquals("https://tmblr.co/ZpL0aQ3", shadowOf(web).getLastLoadedUrl());
        // The post page must be loaded with JavaScript turned on.
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void postsAreLabelledByTheirTypesFieldOrTheirSlug() {
        // TumblrHelper is used here without an activity, so the stub server is started explicitly.
        StubServer.start();
        TumblrHelper helper = new TumblrHelper("hotelanaheim.tumblr.com");
        ArrayList<TumblrPosts> audio = helper.getPostsFromType("Audio");
        // a track name stays when the caption is empty
        assertEquals("Evening piano", audio.get(0).tmbAudioTrackName);
        assertEquals("welcome-message", audio.get(1).tmbAudioTrackName);
        // Type names are passed in different cases ("Audio", "text", "answer"); the second text
        // post has no title and falls back to its slug.
        assertEquals("late-check-out", helper.getPostsFromType("text").get(1).tmbTextTitle);
        // the post's own id, and its time given in seconds
        assertEquals("734120000000000012", helper.getPostsFromType("text").get(0).tmbID);
        // 1714560000000 ms is 1714560000 seconds times 1000, so the helper has to scale the feed's
        // seconds to milliseconds.
        assertEquals(1714560000000L, helper.getPostsFromType("text").get(0).tmbDate.getTime());
        assertEquals("A guest from Ohio", helper.getPostsFromType("quote").get(0).tmbQuoteSource);
        assertEquals("Is parking free for guests?", helper.getPostsFromType("answer").get(0).tmbAnswerQuestion);
        // Results are stored under the lower-case key "audio" even though "Audio" was asked for.
        assertTrue(helper.dicTumblrData.containsKey("audio"));

        // an unknown blog: nothing stored, so it is asked again next time
        TumblrHelper unknown = new TumblrHelper("nosuchblog.tumblr.com");
        assertTrue(unknown.getPostsFromType("Text").isEmpty());
        assertTrue(unknown.dicTumblrData.isEmpty());
    }
}
