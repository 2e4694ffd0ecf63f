/*
 * Robolectric test of the loyalty tab. It opens the screen and checks its title and the address
 * its web view loads. It then relaunches the activity from a push-style intent and checks that the
 * pushed fragment is appended to that same base address.
 */
package com.pelsalin.zuzapp.ayreshotels.loyaltycards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyCardsHomeViewActivityTest {

    @Test
    public void showsTheLoyaltyModuleOfThisAppAndTheCardAPushNames() {
        LoyaltyCardsHomeViewActivity loyalty = TestApp.open(LoyaltyCardsHomeViewActivity.class, "loyalty");
        assertEquals("Loyalty Cards", ((TextView) loyalty.findViewById(R.id.screenTitle)).getText().toString());
        assertEquals("https://apps.zuzapp.example/mobileloyalty/?reffid1=1024",
                shadowOf((WebView) loyalty.findViewById(R.id.webContent)).getLastLoadedUrl());

        // The tab index goes in as a string extra, and PushExtraURL is added verbatim after the
        // base query, so ?reffid1=1024 followed by &reffid6=7 gives the combined address asserted
        // below.
        Intent push = new Intent().putExtra("tabIndex", Integer.toString(TestApp.tabIndex("loyalty"))).putExtra("PushExtraURL", "&reffid6=7");
        loyalty = Robolectric.buildActivity(LoyaltyCardsHomeViewActivity.class, push).setup().get();
        assertEquals("https://apps.zuzapp.example/mobileloyalty/?reffid1=1024&reffid6=7",
                shadowOf((WebView) loyalty.findViewById(R.id.webContent)).getLastLoadedUrl());
    }
}
