/*
 * Walks the Vimeo tab from the user summary through its seven lists down to a video page, and
 * checks VimeoHelper directly against the stub server. Every list screen uses the
 * listVimeoMainItems id. Because of that, tap and shown work the same way for the main screen, a
 * list of videos or albums, and an album's videos. tap clicks a row and builds whatever activity
 * the click started; shown waits for that screen's adapter. VimeoGlobal's dictionary is cleared
 * before each test so that no user data carries over.
 */
package com.pelsalin.zuzapp.ayreshotels.vimeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VimeoTest {

    @Before
    public void noCachedUsers() {
        VimeoGlobal.vimeoMainDictionary.clear();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The tab's screen once it shows the user. */
    private static VimeoMainItemListViewActivity openTab() {
        // Polls for the adapter because the user info arrives asynchronously.
        VimeoMainItemListViewActivity main = TestApp.open(VimeoMainItemListViewActivity.class, "vimeo");
        ListView list = main.findViewById(R.vimeo.listVimeoMainItems);
        TestApp.waitFor(() -> list.getAdapter() != null);
        return main;
    }

    /** Taps the list's row (row 0 is the blank header) and starts the screen it asks for. */
    private static Activity tap(Activity screen, int row) {
        ListView list = screen.findViewById(R.vimeo.listVimeoMainItems);
        // Passes no view; the position and the id are both the row number.
        list.performItemClick(null, row, row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        try {
            // Resolves the started class by name, so one helper can open either a list or a detail
            // screen; a missing class becomes an AssertionError instead of a checked exception.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A list screen once its items are shown. */
    private static ListView shown(Activity screen) {
        ListView list = screen.findViewById(R.vimeo.listVimeoMainItems);
        TestApp.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void tabShowsTheUserAndTheSevenLists() {
        VimeoMainItemListViewActivity main = openTab();
        View screen = main.getWindow().getDecorView();
        assertEquals("Hotel Videos", text(screen, R.vimeo.screenTitle));
        assertEquals("hotelanaheim", text(screen, R.vimeo.tvUserName));
        assertEquals("Anaheim, CA", text(screen, R.vimeo.tvLocation));
        assertEquals("3", text(screen, R.vimeo.tvUploaded));
        assertEquals("1", text(screen, R.vimeo.tvAppears));
        assertEquals("2", text(screen, R.vimeo.tvAlbums));
        assertEquals("1", text(screen, R.vimeo.tvChannels));
        TestApp.waitFor(() -> ((ImageView) screen.findViewById(R.vimeo.userprofile_image)).getDrawable() != null);

        ListView list = main.findViewById(R.vimeo.listVimeoMainItems);
        // 7 lists plus 2 extra rows; with the blank header at row 0, list n sits at row n, so row
        // 3 is the third list and row 7 the last.
        assertEquals(7 + 2, list.getAdapter().getCount());
        assertEquals("Appears In", text(list.getAdapter().getView(3, null, list), R.vimeo.tvTitle));
        assertEquals("Groups", text(list.getAdapter().getView(7, null, list), R.vimeo.tvTitle));
    }

    @Test
    public void aListShowsItsVideosAndAVideoOpensItsPage() {
        // Row 2 is the second list, Likes.
        Activity likes = tap(openTab(), 2);
        ListView list = shown(likes);
        assertEquals("Likes", text(likes.getWindow().getDecorView(), R.vimeo.screenTitle));
        // 2 videos plus the same 2 extra rows; row 1 is the first video.
        assertEquals(2 + 2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Orange County in a day", text(row, R.vimeo.tvTitle));
        assertEquals("A day trip along the coast.", text(row, R.vimeo.tvDescription));

        // a liked video opens its page, not a list
        Activity page = tap(likes, 2);
        // The started class is compared exactly, so a list screen here fails the test.
        assertEquals(VimeoItemDetailActivity.class, page.getClass());
        assertEquals("Hotel staff of the year", text(page.getWindow().getDecorView(), R.vimeo.screenTitle));
        WebView web = page.findViewById(R.vimeo.VimeoPostWebView);
        assertEquals("https://vimeo.com/902100202", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anAlbumOpensItsVideos() {
        // Row 5 is the fifth list, the albums.
        Activity albums = tap(openTab(), 5);
        ListView list = shown(albums);
        // Row 2 is the second album.
        assertEquals("Food and pool", text(list.getAdapter().getView(2, null, list), R.vimeo.tvTitle));

        Activity album = tap(albums, 2);
        ListView videos = shown(album);
        assertEquals(2 + 2, videos.getAdapter().getCount());
        assertEquals("Breakfast buffet", text(videos.getAdapter().getView(1, null, videos), R.vimeo.tvTitle));
        assertEquals("Pool at night", text(videos.getAdapter().getView(2, null, videos), R.vimeo.tvTitle));
        // Row 1 of an album is its first video, and it opens a detail page.
        assertEquals(VimeoItemDetailActivity.class, tap(album, 1).getClass());
    }

    @Test
    public void onlyAlbumsChannelsAndGroupsOpenTheirOwnVideos() {
        StubServer.start();
        VimeoHelper helper = new VimeoHelper("hotelanaheim");
        // One flag per list in the helper's order: only the last three, at indexes 4 to 6, have
        // sub menus. The list's name is the assertion message, so a failure names the list.
        boolean[] nested = {false, false, false, false, true, true, true};
        for (int i = 0; i < nested.length; i++) {
            assertEquals(helper.listOfVimeoType.get(i).strTypeName, nested[i], helper.listOfVimeoType.get(i).hasSubMenus);
        }
        // fetchVimeoContentByType takes a type and an id: channel and group ids give their videos,
        // and albums with an empty id gives the user's albums.
        assertEquals("Orange County in a day", helper.fetchVimeoContentByType("channels", "1200301").get(0).strTitle);
        assertEquals("Family suite tour", helper.fetchVimeoContentByType("groups", "1500401").get(1).strTitle);
        assertEquals("Rooms", helper.fetchVimeoContentByType("albums", "").get(0).strTitle);

        // an unknown user: nothing is filled and nothing cached
        VimeoHelper nobody = new VimeoHelper("nosuchuser");
        nobody.fetchVimeoUserInfo();
        assertEquals("", nobody.strVimeoUserId);
        // A fetch for the unknown user still returns a list object, not null.
        assertFalse(nobody.fetchVimeoContentByType("videos", "") == null);
        assertEquals(0, nobody.dicVimeoData.size());
    }
}
