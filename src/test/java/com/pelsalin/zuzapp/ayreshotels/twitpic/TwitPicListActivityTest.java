/*
 * Covers the TwitPic list screen. It has a header row with the user's name and photo count, then
 * the image rows, then a load-more footer. It pages through the shared Global caches and opens the
 * slideshow on a tapped image. Global's _TwitPicUserName and _TwitPicUserInfoMap are emptied
 * before each test, so a user cached by one test cannot change the row counts in another. A second
 * screen opened on an already cached user must still fetch the next page. An empty UserName in the
 * tab data gives a toast instead of a list.
 */
package com.pelsalin.zuzapp.ayreshotels.twitpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.ApplicationDetail;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwitPicListActivityTest {

    @Before
    public void emptyCaches() {
        Global.getInstance()._TwitPicUserName.clear();
        Global.getInstance()._TwitPicUserInfoMap.clear();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheUsersImagesLoadsMoreAndATapOpensTheSlideshowOnThatImage() throws Exception {
        TwitPicListActivity screen = TestApp.open(TwitPicListActivity.class, "twitpic");
        ListView list = screen.findViewById(R.id.lvTwitPic);
        // rows: the header, the images, the "load more" footer
        TestApp.waitFor(() -> list.getAdapter() != null);
        // 22 rows = 1 header + 20 images + 1 footer; the header reports 25 photos in all, so five
        // remain after the first page.
        assertEquals(22, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("Ayres Hotels", text(header, R.id.tvUserName));
        assertEquals("25", text(header, R.id.tvPhotoCount));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("Check-in desk is ready", text(first, R.id.tvTwitPicComment));
        // The time is relative to now, so only its suffix is stable enough to compare.
        assertTrue(text(first, R.id.tvTwitPicTime).endsWith(" days ago"));
        // the header and the footer are not images to open
        assertFalse(list.getAdapter().isEnabled(0));
        assertFalse(list.getAdapter().isEnabled(21));

        // Asks for the next page.
        screen.findViewById(R.id.btnGetMoreAudio).performClick();
        // the next page is read while the list still shows the first one, unchanged
        long end = System.currentTimeMillis() + 20000;
        while (Global.getInstance()._TwitPicUserInfoMap.get(screen.strUserId).getLstTwitPicImages().size() < 25
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(22, list.getAdapter().getCount());
        // 27 = 1 header + 25 images + 1 footer once the new rows are shown.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 27);
        // Row 25 is the last image, with the header at 0 and the images at 1 to 25.
        assertEquals("Thank you, guests!", text(list.getAdapter().getView(25, null, list), R.id.tvTwitPicComment));

        // Row 3 is the third image, and the slideshow must open on it ("Pool at noon"), not on the
        // first.
        list.performItemClick(null, 3, 3);
        Intent open = shadowOf(screen).getNextStartedActivity();
        Activity show = Robolectric.buildActivity(TwitPicPhotoSlideShowActivity.class, open).setup().get();
        assertEquals("Pool at noon", text(show.getWindow().getDecorView(), R.id.tvPhotoTitle));
    }

    @Test
    public void aScreenOpenedOnTheCachedUserLoadsTheNextPage() {
        TwitPicListActivity first = TestApp.open(TwitPicListActivity.class, "twitpic");
        ListView firstList = first.findViewById(R.id.lvTwitPic);
        TestApp.waitFor(() -> firstList.getAdapter() != null);
        // Reuses the first screen's intent, so the second screen finds the user already in
        // Global's cache.
        TwitPicListActivity again = Robolectric.buildActivity(TwitPicListActivity.class, first.getIntent()).setup().get();
        ListView list = again.findViewById(R.id.lvTwitPic);
        TestApp.waitFor(() -> list.getAdapter() != null);
        again.findViewById(R.id.btnGetMoreAudio).performClick();
        // Waits until the latest alert dialog is no longer showing, then expects all 25 images
        // plus the header and the footer.
        TestApp.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(27, list.getAdapter().getCount());
    }

    @Test
    public void anEmptyUserNameGivesItsMessage() throws Exception {
        TestApp.load();
        int tab = TestApp.tabIndex("twitpic");
        ApplicationDetail detail = Global.getInstance()._appData.get(tab);
        // Rewrites the tab's stored JSON with an empty UserName; tabIndex is then passed as a
        // String extra built by concatenation.
        detail.setTabData(new JSONObject(detail.getTabData()).put("UserName", "").toString());
        Robolectric.buildActivity(TwitPicListActivity.class, new Intent().putExtra("tabIndex", "" + tab)).setup();
        assertEquals("Invalid Username", ShadowToast.getTextOfLatestToast());
    }
}
