/*
 * Robolectric tests of the pin grid tab. The user's pins load in the background into a grid, with
 * a header showing the name and counts, and tapping a pin opens its detail screen. An account with
 * no pins hides the grid, and a refresh after changing the helper's user name shows it again.
 */
package com.pelsalin.zuzapp.ayreshotels.pinterest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PinterestImageListActivityTest {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsTheUsersPinsAndCountsAndAPinOpensItsDetail() {
        PinterestImageListActivity pins = TestApp.open(PinterestImageListActivity.class, "pinterest");
        GridView grid = pins.findViewById(R.pinterest.MyGridView);
        TestApp.waitFor(() -> grid.getAdapter() != null);
        assertEquals("Our Pins", text(pins, R.pinterest.screenTitle));
        assertEquals("Ayres Hotels", text(pins, R.pinterest.header_pinterest_user_name));
        assertEquals("5", text(pins, R.pinterest.header_pins_count));
        // Counts are shown with a thousands separator.
        assertEquals("1,345", text(pins, R.pinterest.header_followers_count));
        assertEquals(5, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        // The detail screen is built from the intent that the grid tap recorded, because
        // Robolectric does not launch it.
        Activity detail = Robolectric.buildActivity(PinterestImageDetailActivity.class, shadowOf(pins).getNextStartedActivity()).setup().get();
        assertEquals("Ayres Hotels", text(detail, R.pinterest.screenTitle));
        assertEquals("Holiday lights at the entrance", text(detail, R.pinterest.tvUserComment));
        assertEquals("63", text(detail, R.pinterest.tvInstaCommentsCount));
    }

    @Test
    public void noPinsHideTheGridAndLaterPinsShowItAgainEvenOneWithoutAPicture() {
        PinterestImageListActivity pins = TestApp.openNewTab(PinterestImageListActivity.class, "pinterest",
                "{\"TabScreenTitle\": \"Spa\", \"UserName\": \"nobody-here\"}");
        GridView grid = pins.findViewById(R.pinterest.MyGridView);
        // Loading shows a dialog, so waiting for it to close means the empty fetch has finished.
        TestApp.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.GONE, grid.getVisibility());

        // the account now has a pin, one without a picture
        pins.pinterestHelper.strUsername = "ayresspa";
        pins.findViewById(R.pinterest.refreshImageView).performClick();
        TestApp.waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // A pin without a picture still counts as a grid item.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
