/*
 * Runs the nearby-places tab end to end in Robolectric. The list screen loads venues for the tab's
 * location, and the test reads each row's first text as the venue name. A tapped row starts the
 * detail screen, which the test builds from that intent. The detail card's texts are then checked,
 * and its phone and website rows are checked by the intents they start. The shared venue
 * dictionary is emptied after each test so cached venues cannot carry over.
 */
package com.pelsalin.zuzapp.ayreshotels.foursquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FourSquareVenueListViewActivityTest {

    @After
    public void forgetVenues() {
        // The dictionary is static, so without this step later tests would see this test's venues.
        FourSquareGlobal.fourSquareMainDictionary.clear();
    }

    /** Every text under the view, in order. */
    private static List<String> texts(View view, List<String> found) {
        // Walks depth first: a text view adds its own text, a view group recurses into its
        // children in index order, and any other view adds nothing.
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void listShowsTheVenuesNearTheTabsPlaceAndAVenuesDetailShowsItsData() {
        FourSquareVenueListViewActivity venues = TestApp.open(FourSquareVenueListViewActivity.class, "foursquare");
        ListView list = (ListView) venues.findViewById(R.foursquare.listFourSquareVenuesItems);
        // Loading is asynchronous, so the test waits until there are more rows than the first and
        // last, which the loop below skips.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("Places Nearby", ((TextView) venues.findViewById(R.foursquare.screenTitle)).getText().toString());
        // nearest first, within two kilometres: the park three kilometres away is left out
        List<String> names = new ArrayList<String>();
        // Only the rows strictly between the first and the last are venue rows.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            // A row's first text is taken as the venue name.
            names.add(texts(list.getAdapter().getView(i, null, list), new ArrayList<String>()).get(0));
        }
        assertEquals(List.of("Katella Deli", "Angel Stadium of Anaheim", "Honda Center"), names);

        // the blank header row opens nothing
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull(shadowOf(venues).getNextStartedActivity());

        // Position 2 is the second venue, which matches the detail title checked below.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        FourSquareVenueDetailViewActivity detail = Robolectric.buildActivity(FourSquareVenueDetailViewActivity.class,
                shadowOf(venues).getNextStartedActivity()).setup().get();
        LinearLayout card = (LinearLayout) detail.findViewById(R.foursquare.innerView);
        // The card is filled asynchronously, so the test waits for its first child.
        TestApp.waitFor(() -> card.getChildCount() > 0);
        assertEquals("Angel Stadium of Anaheim", ((TextView) detail.findViewById(R.foursquare.screenTitle)).getText().toString());
        assertEquals(List.of("Angel Stadium of Anaheim", ": ", "Home of the Los Angeles Angels.", "Phone: ", "7149402000",
                "Twitter: ", "angels", "Facebook: ", "Los Angeles Angels", "Address: ", "2000 E Gene Autry Way, Anaheim, CA 92806",
                "Category: ", "Baseball Stadium", "Website: ", "http://angels.example/stadium", "Tag: ", "baseball, stadium"),
                texts(card, new ArrayList<String>()));

        // The card's first child holds one row per field in display order, so index 2 is the phone
        // row and index 7 is the website row, matching the texts above.
        ViewGroup rows = (ViewGroup) card.getChildAt(0);
        rows.getChildAt(2).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        // The phone row starts a direct call to the venue's number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:7149402000", call.getDataString());
        rows.getChildAt(7).performClick();
        Intent website = shadowOf(detail).getNextStartedActivity();
        assertEquals(FourSquareWebViewActivity.class.getName(), website.getComponent().getClassName());
        assertEquals("http://angels.example/stadium", website.getStringExtra("WEBURL"));
        // Only the start of the title is checked.
        assertTrue(website.getStringExtra("screenTitle").startsWith("Angel Stadium"));
    }
}
