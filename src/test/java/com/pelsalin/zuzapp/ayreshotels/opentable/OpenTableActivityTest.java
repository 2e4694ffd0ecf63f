/*
 * Robolectric test of the table-booking tab. It resolves the tab's activity class and compares the
 * title and the first loaded page with the tab's own JSON settings. It then checks that links stay
 * inside the web view and that Refresh goes back to the configured page.
 */
package com.pelsalin.zuzapp.ayreshotels.opentable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;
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
public class OpenTableActivityTest {

    @Test
    public void loadsTheTabsPageKeepsLinksInsideAndRefreshGoesBackToIt() throws Exception {
        Activity table = TestApp.open(AppMainTabActivity.getTabActivityClass("opentable"), "opentable");
        // Expected values are read from the tab's stored JSON in the global app data, so the test
        // follows the configuration rather than fixed strings.
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("opentable")).getTabData());
        assertEquals(tab.getString("TabScreenTitle"), ((TextView) table.findViewById(R.id.screenTitle)).getText().toString());
        // The web view is taken as the container's first child rather than looked up by id.
        WebView web = (WebView) ((LinearLayout) table.findViewById(R.id.lnrWebViewContainer)).getChildAt(0);
        assertEquals(tab.getString("OpenTableSiteURL"), shadowOf(web).getLastLoadedUrl());

        String link = "https://www.opentable.com/booking/experiences";
        // The client returns true and loads the link itself, so the page changes inside the same
        // view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        table.findViewById(R.id.refreshImageView).performClick();
        assertEquals(tab.getString("OpenTableSiteURL"), shadowOf(web).getLastLoadedUrl());
    }
}
