/*
 * Robolectric tests of the map screen. The direction tab loads a maps query pinned at its
 * configured coordinates and labelled with the screen title. The static URL builder is also called
 * directly, to show when it falls back to searching the address instead.
 */
package com.pelsalin.zuzapp.ayreshotels.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewMapActivityTest {

    @Test
    public void showsAMapPinnedAtTheTabsCoordinates() {
        NewMapActivity map = TestApp.open(NewMapActivity.class, "direction");
        assertEquals("Find Us", ((TextView) map.findViewById(R.id.screenTitle)).getText().toString());
        assertEquals("https://maps.google.com/maps?q=33.8031%2C-117.8857%20(Find%20Us)",
                shadowOf((WebView) map.findViewById(R.id.webContent)).getLastLoadedUrl());
    }

    @Test
    public void mapPageSearchesTheAddressWithoutBothCoordinates() {
        assertEquals("https://maps.google.com/maps?q=1%20Main%20St%2C%20Town",
                NewMapActivity.getMapURL("1 Main St, Town", "", "", "Fair"));
        // A blank longitude counts as missing, so one coordinate on its own still gives the
        // address search.
        assertEquals("https://maps.google.com/maps?q=1%20Main%20St%2C%20Town",
                NewMapActivity.getMapURL("1 Main St, Town", "33.8", " ", "Fair"));
        // Surrounding spaces are trimmed, so both coordinates count here: the query becomes
        // latitude, comma and longitude, then the label in parentheses, all percent-encoded.
        assertEquals("https://maps.google.com/maps?q=33.8%2C-117.9%20(Fair)",
                NewMapActivity.getMapURL("1 Main St, Town", " 33.8", "-117.9 ", "Fair"));
    }
}
