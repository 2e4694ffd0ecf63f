/*
 * Robolectric tests of the photo album tab and the screens it opens. The album list loads in the
 * background and is awaited, and its rows are built through the adapter to check titles, counts
 * and thumbnails. Get More then fetches the remaining albums. Tapping an album records an intent
 * for the detail grid, which is built from it by hand, and tapping a photo opens the slideshow the
 * same way.
 */
package com.pelsalin.zuzapp.ayreshotels.picasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PicasaAlbumListActivityTest {

    /**
     * The album caches live in the shared Global singleton, so clearing them before each test
     * keeps one test's fetched albums and counts from feeding into the next.
     */
    @Before
    public void emptyCaches() {
        Global.getInstance()._PicasaUserDataMap.clear();
        Global.getInstance()._NoOfFetchedAlbums.clear();
        Global.getInstance()._NoOfRemainingAlbums.clear();
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The album list once loaded; its rows without the "get more" footer. */
    static int rows(ListView list) {
        // Before the first load there is no adapter and the count is 0. Afterwards the footer row
        // is subtracted, so five albums plus the footer give 5.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
    }

    @Test
    public void albumListShowsAlbumsWithTheirThumbnailsAndGetMoreFetchesTheNextOnes() {
        PicasaAlbumListActivity screen = TestApp.open(PicasaAlbumListActivity.class, "picasa");
        ListView albums = screen.findViewById(R.id.lvPicasaAlbumList);
        TestApp.waitFor(() -> rows(albums) > 0);
        assertEquals("Picasa Albums", ((TextView) screen.findViewById(R.id.screenTitle)).getText().toString());
        assertEquals(5, rows(albums));

        // Rows are built straight from the adapter with no convert view, so each check sees a
        // freshly bound row.
        View pool = albums.getAdapter().getView(2, null, albums);
        assertEquals("PoolAndSpa", text(pool, R.id.albumTitle));
        assertEquals("3", text(pool, R.id._tv_rss_photo_count));
        ImageView[] thumbs = {pool.findViewById(R.id.rss_item_thumb_1), pool.findViewById(R.id.rss_item_thumb_2), pool.findViewById(R.id.rss_item_thumb_3)};
        TestApp.waitFor(() -> thumbs[0].getDrawable() != null && thumbs[1].getDrawable() != null && thumbs[2].getDrawable() != null);
        // an album whose fetch brought fewer photos than its count
        Global.getInstance()._PicasaUserDataMap.get("ayreshotels_" + TestApp.tabIndex("picasa")).getLstPicasaAlbums().get(2)
                .getPicasaUserAlbumPhotos().remove(2);
        // The row must still bind when its photo list is shorter than its stated count.
        assertEquals("PoolAndSpa", text(albums.getAdapter().getView(2, null, albums), R.id.albumTitle));
        View breakfast = albums.getAdapter().getView(1, null, albums);
        // This album's row shows its picture through a single cover image view.
        ImageView cover = breakfast.findViewById(R.id.imgPicasaFeedListSingleItem);
        TestApp.waitFor(() -> cover.getDrawable() != null);

        View getMore = screen.findViewById(R.id.btnGetMoreAudio);
        getMore.performClick();
        // The second fetch adds two albums, seven in all, and the last one sits at position 6.
        // With nothing left to fetch, the button is hidden.
        TestApp.waitFor(() -> rows(albums) == 7);
        assertEquals("HolidayLights", text(albums.getAdapter().getView(6, null, albums), R.id.albumTitle));
        assertEquals(View.GONE, getMore.getVisibility());
    }

    @Test
    public void noAlbumOfTheConfiguredNameLeavesNoGetMore() {
        PicasaAlbumListActivity screen = TestApp.openNewTab(PicasaAlbumListActivity.class, "picasa",
                "{\"TabScreenTitle\": \"Weddings\", \"UserName\": \"ayreshotels\", \"AlbumName\": \"Honeymoons\"}");
        // Loading shows a dialog, and once it is dismissed the empty result is final.
        TestApp.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.btnGetMoreAudio).getVisibility());
    }

    @Test
    public void albumShowsItsPhotosAndTheSlideshowOpensOnTheTappedOne() {
        PicasaAlbumListActivity screen = TestApp.open(PicasaAlbumListActivity.class, "picasa");
        ListView albums = screen.findViewById(R.id.lvPicasaAlbumList);
        TestApp.waitFor(() -> rows(albums) > 0);
        albums.performItemClick(null, 0, 0);

        // Robolectric records started activities but does not launch them, so the detail screen is
        // built from the recorded intent.
        Activity album = Robolectric.buildActivity(PicasaAlbumDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.MyGridView);
        TestApp.waitFor(() -> grid.getAdapter() != null);
        assertEquals("Ayres Hotels", text(album.getWindow().getDecorView(), R.id.screenTitle));
        assertEquals("LobbyAndRooms", text(album.getWindow().getDecorView(), R.id.tvAlbumName));
        assertEquals(8, grid.getAdapter().getCount());
        // a recycled cell loads the photo of its new position
        ImageLoader.getInstance().clearMemoryCache();
        View cell = grid.getAdapter().getView(0, null, grid);
        // Passing the first cell back as the convert view for position 5 must rebind it, so its
        // pending image URI switches to the sixth photo.
        grid.getAdapter().getView(5, cell, grid);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) cell.findViewById(R.id.grid_item_image)).contains("/6000000000000000106.jpg"));

        // Position 3 is the fourth photo. The slideshow opens on it, and Next moves to the photo
        // after it.
        grid.performItemClick(null, 3, 3);
        Activity show = Robolectric.buildActivity(PicasaPhotoSlideShowActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        assertEquals("King room", text(show.getWindow().getDecorView(), R.id.tvPhotoTitle));
        show.findViewById(R.id.imgNextButton).performClick();
        assertEquals("King room desk", text(show.getWindow().getDecorView(), R.id.tvPhotoTitle));
    }
}
