/*
 * Tests the Flickr tab: the album list, an album's photo grid, the slideshow, and the caches kept
 * in Global. openWith edits the flickr tab's JSON inside Global._appData and then builds the list
 * screen the way the app would open that tab. The photo grid and the slideshow share photo lists
 * through Global._flickrPhotos and Global.lstForSlideShow. emptyCaches clears the album and photo
 * caches before each test, so every test fetches afresh.
 */
package com.pelsalin.zuzapp.ayreshotels.flickr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.ApplicationDetail;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FlickrPhotoSetListActivityTest {

    /**
     * Runs before each test; without it, albums or photos cached by an earlier test would be
     * reused and the fetch paths would go untested.
     */
    @Before
    public void emptyCaches() {
        Global.getInstance()._flickrUserDataMap.clear();
        Global.getInstance()._flickrPhotos.clear();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The flickr tab with changed keys, opened as the app opens it. */
    static FlickrPhotoSetListActivity openWith(String key, String value, String key2, String value2) throws Exception {
        TestApp.load();
        int tab = TestApp.tabIndex("flickr");
        ApplicationDetail detail = Global.getInstance()._appData.get(tab);
        // JSONObject.put replaces existing keys, and the two pairs are applied in order, so if
        // key2 equals key the second value wins. The edited tab data stays in Global for the rest
        // of the test.
        detail.setTabData(new JSONObject(detail.getTabData()).put(key, value).put(key2, value2).toString());
        // The tab index is passed as a string extra, here made by concatenating with "".
        return Robolectric.buildActivity(FlickrPhotoSetListActivity.class, new Intent().putExtra("tabIndex", "" + tab)).setup().get();
    }

    @Test
    public void albumListShowsTheAlbumsAnAlbumItsPhotosAndTheSlideshowStepsAndWraps() {
        FlickrPhotoSetListActivity list = TestApp.open(FlickrPhotoSetListActivity.class, "flickr");
        ListView albums = list.findViewById(R.id.lvFlickrPhotoset);
        TestApp.waitFor(() -> albums.getAdapter() != null);
        assertEquals("Photo Albums", text(list, R.id.screenTitle));
        assertEquals("ayreshotels", text(list, R.id.tvFlickrUserName));
        assertEquals("3", text(list, R.id.tvFlickrPhotoSetCount));
        assertEquals(3, albums.getAdapter().getCount());
        // The count text "3" equals the adapter count and there is no header row, so position 1 is
        // the second album.
        assertEquals("Pool and Spa", ((TextView) albums.getAdapter().getView(1, null, albums).findViewById(R.id.tvFlickrPhotoSetTitle)).getText().toString());

        albums.performItemClick(null, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The photoSetIndex extra holds the set's id, not its position.
        assertEquals("72157600000000002", open.getStringExtra("photoSetIndex"));
        FlickrPhotoSetPhotoDisplayActivity album = Robolectric.buildActivity(FlickrPhotoSetPhotoDisplayActivity.class, open).setup().get();
        GridView grid = album.findViewById(R.id.MyGrid);
        TestApp.waitFor(() -> grid.getAdapter() != null);
        assertEquals("Pool and Spa", text(album, R.id.tvAlbumTitle));
        assertEquals("3", text(album, R.id.tvPhotoCount));
        assertEquals(3, grid.getAdapter().getCount());
        // refresh: the grid and the slideshow use the set just fetched
        album.findViewById(R.id.refreshImageView).performClick();
        AlertDialog refreshing = ShadowAlertDialog.getLatestAlertDialog();
        TestApp.waitFor(() -> !refreshing.isShowing());
        // assertSame requires the slideshow list to be the very list cached for the set, not a
        // copy, so the grid and the slideshow cannot drift apart.
        assertSame(Global.getInstance()._flickrPhotos.get("72157600000000002").getList(), Global.lstForSlideShow);

        // Position 2 is the third photo, Fitness room.
        grid.performItemClick(null, 2, 0);
        ActivityController<FlickrPhotoSlideShowActivity> showing = Robolectric.buildActivity(FlickrPhotoSlideShowActivity.class,
                shadowOf(album).getNextStartedActivity()).setup();
        FlickrPhotoSlideShowActivity show = showing.get();
        assertEquals("Fitness room", text(show, R.id.tvPhotoTitle));
        // The order is Outdoor pool, Whirlpool, Fitness room. Next from the last photo wraps to
        // index 0, and Previous twice goes from 0 to 2 to 1, ending on Whirlpool.
        show.findViewById(R.id.imgNextButton).performClick();
        assertEquals("Outdoor pool", text(show, R.id.tvPhotoTitle));
        show.findViewById(R.id.imgPreviousButton).performClick();
        show.findViewById(R.id.imgPreviousButton).performClick();
        assertEquals("Whirlpool", text(show, R.id.tvPhotoTitle));
        // playing, then left with the back button: the slide show stops
        show.findViewById(R.id.imgPlaySlideShow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        show.onBackPressed();
        showing.pause().stop().destroy();
        // The title is recorded after the screen is destroyed. Moving the clock three seconds
        // later with the title unchanged shows that no timed step still advances it.
        String shown = text(show, R.id.tvPhotoTitle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, text(show, R.id.tvPhotoTitle));
    }

    @Test
    public void tabWithAPhotoSetIdOpensOnThatAlbum() throws Exception {
        // With a PhotoSetID in the tab, the list screen itself shows that album's grid instead of
        // the album list.
        FlickrPhotoSetListActivity album = openWith("PhotoSetID", "72157600000000001", "PhotoSetName", "Lobby and Rooms");
        GridView grid = album.findViewById(R.id.MyGrid);
        TestApp.waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
        // In this mode the screen title shows the user name, and the album title shows
        // PhotoSetName.
        assertEquals("ayreshotels", text(album, R.id.screenTitle));
        assertEquals("Lobby and Rooms", text(album, R.id.tvAlbumTitle));

        // Position 3 is the fourth and last of the four photos.
        grid.performItemClick(null, 3, 0);
        FlickrPhotoSlideShowActivity show = Robolectric.buildActivity(FlickrPhotoSlideShowActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        assertEquals("Double queen room", text(show, R.id.tvPhotoTitle));
    }

    @Test
    public void aUserWithoutAlbumsReopensAndACachedListStillOpensItsOwnAlbums() {
        // The default tab opens first so that its albums are fetched and cached before the second
        // account.
        FlickrPhotoSetListActivity list = TestApp.open(FlickrPhotoSetListActivity.class, "flickr");
        ListView albums = list.findViewById(R.id.lvFlickrPhotoset);
        TestApp.waitFor(() -> albums.getAdapter() != null);
        // another tab: an account with no albums, fetched and then reopened from the cache
        TestApp.openNewTab(FlickrPhotoSetListActivity.class, "flickr",
                "{\"TabScreenTitle\": \"Garden\", \"UserName\": \"ayresgarden\", \"PhotoSetName\": \"\", \"UserID\": \"\"}");
        // The second account's fetch is done once the latest dialog stops showing.
        TestApp.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // openNewTab appends the tab, so it sits at index size minus 1; building a screen for it
        // again reads the cached, empty result.
        Intent garden = new Intent().putExtra("tabIndex", "" + (Global.getInstance()._appData.size() - 1));
        assertEquals("ayresgarden", text(Robolectric.buildActivity(FlickrPhotoSetListActivity.class, garden).setup().get(), R.id.tvFlickrUserName));

        // The first tab is reopened with its own intent. Position 1 must still map to that tab's
        // own second album, not to data from the garden account.
        FlickrPhotoSetListActivity again = Robolectric.buildActivity(FlickrPhotoSetListActivity.class, list.getIntent()).setup().get();
        ((ListView) again.findViewById(R.id.lvFlickrPhotoset)).performItemClick(null, 1, 1);
        assertEquals("72157600000000002", shadowOf(again).getNextStartedActivity().getStringExtra("photoSetIndex"));
    }

    @Test
    public void unknownUserGetsTheInvalidUsernameAlertUnderTheTabsTitle() throws Exception {
        FlickrPhotoSetListActivity list = openWith("UserName", "nobody-here", "UserID", "");
        // The progress dialog is replaced by an alert, so the wait ends when the latest dialog is
        // no longer a ProgressDialog.
        TestApp.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.strInvalidUsername), shadowOf(alert).getMessage().toString());
        // A failed lookup leaves the tab's own title in place.
        assertEquals("Photo Albums", text(list, R.id.screenTitle));
    }
}
