/*
 * Checks that the donate tab's button starts an ACTION_VIEW intent for the tab's
 * PaypalDonateButtonUrl, and that it starts nothing when the tab's JSON lacks that key. The first
 * test resolves the activity class through the launcher's tab mapping. The second builds
 * DonatePaypalWithButtonActivity directly on a new tab that holds only a title.
 */
package com.pelsalin.zuzapp.ayreshotels.donatepaypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DonatePaypalWithButtonActivityTest {

    @Test
    public void donateButtonOpensTheTabsPaypalPageInTheBrowser() throws Exception {
        Activity donate = TestApp.open(AppMainTabActivity.getTabActivityClass("donate"), "donate");
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("donate")).getTabData());
        assertEquals(tab.getString("TabScreenTitle"), ((TextView) donate.findViewById(R.id.screenTitle)).getText().toString());

        // This button's id is in the R.donateus class, not in R.id.
        donate.findViewById(R.donateus.btnDonatePaypal).performClick();
        Intent browse = shadowOf(donate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(tab.getString("PaypalDonateButtonUrl"), browse.getDataString());
    }

    @Test
    public void donateOpensNothingWhenTheTabHasNoPaypalPage() {
        // This tab JSON has a title but no PaypalDonateButtonUrl, so a tap must not start a
        // browser at all.
        Activity donate = TestApp.openNewTab(DonatePaypalWithButtonActivity.class, "donate", "{\"TabScreenTitle\":\"Donate\"}");
        donate.findViewById(R.donateus.btnDonatePaypal).performClick();
        assertNull(shadowOf(donate).getNextStartedActivity());
    }
}
