/*
 * Checks the UrbanSpoon tab: its title and its web view URL come from the tab's JSON keys
 * TabScreenTitle and UrbanSpoonWebURL. A tab whose data has a title but no UrbanSpoonWebURL must
 * not leave the latest dialog showing.
 */
package com.pelsalin.zuzapp.ayreshotels.urbanspoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UrbanSpoonActivityTest {

    @Test
    public void loadsTheTabsUrbanSpoonPage() throws Exception {
        Activity screen = TestApp.open(AppMainTabActivity.getTabActivityClass("urbanspoon"), "urbanspoon");
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("urbanspoon")).getTabData());
        assertEquals(tab.getString("TabScreenTitle"), ((TextView) screen.findViewById(R.id.screenTitle)).getText().toString());
        assertEquals(tab.getString("UrbanSpoonWebURL"), shadowOf((WebView) screen.findViewById(R.id.UrbanSpoonWebView)).getLastLoadedUrl());
    }

    @Test
    public void aTabWithoutItsPageLeavesNoSpinner() {
        // The tab data holds only a title, so the screen has no page to load.
        TestApp.openNewTab(UrbanSpoonActivity.class, "urbanspoon", "{\"TabScreenTitle\":\"Dining\"}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Also builds the activity with no intent extras at all and expects the newest dialog
        // still not to be showing.
        Robolectric.buildActivity(UrbanSpoonActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
