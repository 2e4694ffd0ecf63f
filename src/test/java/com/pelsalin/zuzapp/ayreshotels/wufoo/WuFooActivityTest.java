/*
 * Checks the Wufoo tab: its title and the form URL its web view loads come from the tab's JSON
 * keys TabScreenTitle and WufooWebURL. A tab with only a title must not leave the latest dialog
 * showing.
 */
package com.pelsalin.zuzapp.ayreshotels.wufoo;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WuFooActivityTest {

    @Test
    public void loadsTheTabsWufooForm() throws Exception {
        Activity screen = TestApp.open(AppMainTabActivity.getTabActivityClass("wufoo"), "wufoo");
        // getString throws JSONException if a key is missing; the test declares it, so a missing
        // key fails the test.
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("wufoo")).getTabData());
        assertEquals(tab.getString("TabScreenTitle"), ((TextView) screen.findViewById(R.id.screenTitle)).getText().toString());
        assertEquals(tab.getString("WufooWebURL"), shadowOf((WebView) screen.findViewById(R.id.WuFooWebView)).getLastLoadedUrl());
    }

    @Test
    public void aTabWithoutItsPageLeavesNoSpinner() {
        // The tab data has a title but no WufooWebURL.
        TestApp.openNewTab(WuFooActivity.class, "wufoo", "{\"TabScreenTitle\":\"Feedback\"}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
