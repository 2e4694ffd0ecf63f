/*
 * Tests the e-commerce shop screen: its title and store URL, how its WebViewClient handles PDF
 * links, when it switches to a desktop user agent, and whether its loading dialog is left showing.
 * The shopAt helper rewrites ECommerceSiteURL in the global tab data and builds a new
 * eCommActivity. Each call therefore reflects only the URL passed in.
 */
package com.pelsalin.zuzapp.ayreshotels.ecomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.ApplicationDetail;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class eCommActivityTest {

    @Test
    public void loadsTheTabsShop() throws Exception {
        Activity shop = TestApp.open(AppMainTabActivity.getTabActivityClass("ecommerce"), "ecommerce");
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("ecommerce")).getTabData());
        assertEquals(tab.getString("TabScreenTitle"), ((TextView) shop.findViewById(R.id.screenTitle)).getText().toString());
        assertEquals(tab.getString("ECommerceSiteURL"), shadowOf((WebView) shop.findViewById(R.id.WebViewStore)).getLastLoadedUrl());
    }

    /** Opens the shop with another site URL in its tab. */
    private static WebView shopAt(String url) throws Exception {
        // The global app data must be loaded before the tab's JSON can be read and replaced.
        TestApp.load();
        ApplicationDetail detail = Global.getInstance()._appData.get(TestApp.tabIndex("ecommerce"));
        detail.setTabData(new JSONObject(detail.getTabData()).put("ECommerceSiteURL", url).toString());
        return Robolectric.buildActivity(eCommActivity.class, new Intent().putExtra("tabIndex",
                Integer.toString(TestApp.tabIndex("ecommerce")))).setup().get().findViewById(R.id.WebViewStore);
    }

    @Test
    public void pdfGoesToTheDocumentViewerAndTripAdvisorGetsADesktopBrowsersAgent() throws Exception {
        WebView web = shopAt("https://shop.hotel.example/Menu.PDF");
        // A site URL ending in PDF, in any letter case, is wrapped in the Google Docs viewer URL
        // instead of being loaded directly.
        assertEquals("http://docs.google.com/gview?embedded=true&url=https://shop.hotel.example/Menu.PDF", shadowOf(web).getLastLoadedUrl());
        // A link ending in .pdf is claimed by the client and started through the application
        // context. The started intent is therefore read from the application's shadow, not from
        // the activity's.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.hotel.example/price.pdf"));
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://shop.hotel.example/price.pdf", viewer.getDataString());
        // With a query string after it, the URL no longer ends in .pdf, so the WebView loads it
        // itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.hotel.example/price.pdf?v=2"));

        web = shopAt("https://www.tripadvisor.com/Hotel_Review");
        // Only the tripadvisor.com site gets the desktop agent; the ordinary shop URL on the next
        // line keeps the default one.
        assertTrue(web.getSettings().getUserAgentString().contains("Firefox/36.0"));
        assertFalse(shopAt("https://shop.hotel.example/").getSettings().getUserAgentString().contains("Firefox/36.0"));
    }

    @Test
    public void aShopWithoutItsTabLeavesNoSpinner() {
        // Built with no intent, the activity has no tab to read, yet its dialog must still end up
        // not showing.
        Robolectric.buildActivity(eCommActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A tab whose JSON has no ECommerceSiteURL must not leave the dialog showing either.
        TestApp.openNewTab(eCommActivity.class, "ecommerce", "{\"TabScreenTitle\":\"Shop\"}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
