/*
 * Opens the table booking tab and checks that both its title and the page its WebView loads come
 * from the tab JSON. A tab whose JSON has no TopTableWebURL must still leave its loading dialog
 * closed.
 */
package com.pelsalin.zuzapp.ayreshotels.toptable;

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
public class TopTableActivityTest {

    @Test
    public void loadsTheTabsTopTablePage() throws Exception {
        // The activity class is looked up from the tab key, as the tab bar does it.
        Activity screen = TestApp.open(AppMainTabActivity.getTabActivityClass("toptable"), "toptable");
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("toptable")).getTabData());
        assertEquals(tab.getString("TabScreenTitle"), ((TextView) screen.findViewById(R.id.screenTitle)).getText().toString());
        assertEquals(tab.getString("TopTableWebURL"), shadowOf((WebView) screen.findViewById(R.id.TopTableWebView)).getLastLoadedUrl());
    }

    @Test
    public void aTabWithoutItsPageLeavesNoSpinner() {
        TestApp.openNewTab(TopTableActivity.class, "toptable", "{\"TabScreenTitle\":\"Book a table\"}");
        // The latest dialog is the one the screen opened; it must not be left showing when the tab
        // has no page to load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
