/*
 * Runs the app from its launch screen, with the stub server started and the static globals reset
 * as a new process would have them. startApp builds the splash screen, waits for the first screen
 * it starts, and builds that screen from its intent, so each test follows the path a device would
 * take. The tests check that remembered choices lead straight to the tab bar, that language and
 * hotel choices are stored and restored across a simulated restart, and that the home screen's
 * buttons open their tabs. They also check that analytics records stored on disk are sent to the
 * server and the file is removed.
 */
package com.pelsalin.zuzapp.ayreshotels.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.AnalyticsGlobals;
import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.ApplicationDetail;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshProcess() {
        StubServer.start();
        Global.strLaguageSelected = "";
        Global.strLaguageCode = "";
        Global.strMultilocation = "";
        Global.isRmbLang = false;
        Global.isRmcLoca = false;
        Global.isFromBack = false;
        // Emptying the tab list makes the next start load the tabs again.
        Global.getInstance()._appData.clear();
    }

    /** Starts the launcher and returns the next screen it opens, started as the device would. */
    private Activity startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        TestApp.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The started class is not known beforehand, because it depends on the stored choices.
        return (Activity) Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A missing class fails the test the way an assertion would.
            throw new AssertionError(e);
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startReachesTheTabBarWithTheServedTabs() throws Exception {
        // Both choices are stored with their remember flags, so the start skips the language and
        // hotel screens.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit()
                .putString("LanguageName", "English").putBoolean("isRmbLang", true)
                .putString("LocationName", "Anaheim").putBoolean("isRmcLoca", true).commit();

        AppMainTabActivity main = (AppMainTabActivity) startApp();

        ArrayList<ApplicationDetail> tabs = Global.getInstance()._appData;
        ArrayList<String> expected = new ArrayList<String>();
        // The expected bar holds the first max + 1 tabs that map to a screen class, in order,
        // skipping types with no class.
        for (int i = 0; i <= Global._maxAllowedTabsAtBottom && i < tabs.size(); i++) {
            if (AppMainTabActivity.getTabActivityClass(tabs.get(i).getTabType()) != null) {
                expected.add(new JSONObject(tabs.get(i).getTabData()).getString("TabText"));
            }
        }
        assertFalse(expected.isEmpty());
        // A More tab is expected only when tabs remain past those.
        if (tabs.size() > Global._maxAllowedTabsAtBottom + 1) {
            expected.add(main.getString(R.string.more));
        }
        TabWidget bar = AppMainTabActivity._tabHost.getTabWidget();
        assertEquals(expected.size(), bar.getTabCount());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), ((TextView) bar.getChildTabViewAt(i).findViewById(R.id.tabText)).getText().toString());
        }
        Activity first = main.getLocalActivityManager().getCurrentActivity();
        // The first tab's screen is current, hosted by the tab activity, and given tab index 0.
        assertSame(AppMainTabActivity.getTabActivityClass(tabs.get(0).getTabType()), first.getClass());
        assertSame(main, first.getParent());
        assertEquals("0", first.getIntent().getStringExtra("tabIndex"));
        // Reaching the bar sets this flag.
        assertTrue(Global.isFromBack);
    }

    @Test
    public void languageAndHotelChoicesAreRememberedAcrossARestart() {
        LanguageSelectActivity language = (LanguageSelectActivity) startApp();
        // Ticking remember before choosing makes the choice persist.
        language.findViewById(R.id.chkRmbLang).performClick();
        // The language buttons are looked up by id, starting at 0 for the first.
        language.findViewById(0).performClick();
        MultiLocationSelectActivity hotel = (MultiLocationSelectActivity) Robolectric.buildActivity(MultiLocationSelectActivity.class, nextStarted()).setup().get();
        // This button is hidden on the hotel screen in this flow.
        assertEquals(View.GONE, hotel.findViewById(R.id.btn).getVisibility());
        hotel.findViewById(R.id.chkRmbLocation).performClick();
        // Id 1 picks the second hotel, which after the restart must be current with index 1.
        hotel.findViewById(1).performClick();
        assertSame(AppMainTabActivity.class, classOf(nextStarted()));

        freshProcess();
        // With both choices remembered, the restart goes straight to the tab bar and restores the
        // language name, language code and hotel.
        assertSame(AppMainTabActivity.class, startApp().getClass());
        assertEquals("English", Global.strLaguageSelected);
        assertEquals("en", Global.strLaguageCode);
        assertEquals("Lodge Alpine", Global.strMultilocation);
        assertEquals(1, Global.selectedLocationIndex);
        // Each choice screen shows its remember box ticked when it is built afresh.
        assertTrue(((CheckBox) Robolectric.buildActivity(LanguageSelectActivity.class).setup().get().findViewById(R.id.chkRmbLang)).isChecked());
        assertTrue(((CheckBox) Robolectric.buildActivity(MultiLocationSelectActivity.class).setup().get().findViewById(R.id.chkRmbLocation)).isChecked());
    }

    @Test
    public void homeScreenShowsTheBannerAndOpensEachTab() {
        TestApp.load();
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // The view with this fixed id must be present.
        assertNotNull(home.findViewById(11112222));
        LinearLayout buttons = home.findViewById(R.id.lnrTabs);
        assertTrue(buttons.getChildCount() > 0);
        Button first = (Button) buttons.getChildAt(0);
        first.performClick();
        Intent opened = nextStarted();
        // Each button's id is its tab index, which is used both to find its tab and as the
        // tabIndex extra.
        ApplicationDetail tab = Global.getInstance()._appData.get(first.getId());
        assertSame(AppMainTabActivity.getTabActivityClass(tab.getTabType()), classOf(opened));
        assertEquals(Integer.toString(first.getId()), opened.getStringExtra("tabIndex"));
    }

    @Test
    public void storedAnalyticsReachTheServerAndTheFileIsEmptied() throws Exception {
        TestApp.load();
        Robolectric.buildActivity(AppMainTabActivity.class).setup();
        File stored = new File(RuntimeEnvironment.getApplication().getDir(AnalyticsGlobals.FOLDERNAME, 0), AnalyticsGlobals.FILENAME);
        // Building the tab activity leaves an analytics entry in this file.
        assertTrue(stored.exists());
        String firstType = Global.getInstance()._appData.get(0).getTabType();
        // The title holds characters that need escaping in a request, and it must reach the server
        // unchanged.
        AnalyticsGlobals.insertTabDataIntoJSONFile("html", "Spa & Pool + Gym", RuntimeEnvironment.getApplication());
        int before = AppServer.analytics.size();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Sending is asynchronous, and the file's removal marks it done.
        TestApp.waitFor(() -> !stored.exists());
        assertTrue(AppServer.analytics.size() > before);
        // Records arrive in stored order: the tab activity's entry first, then the inserted one
        // last.
        assertEquals(firstType, AppServer.analytics.get(AppServer.analytics.size() - 2).getString("TabType"));
        assertEquals("Spa & Pool + Gym", AppServer.analytics.get(AppServer.analytics.size() - 1).getString("TabTitle"));
    }
}
