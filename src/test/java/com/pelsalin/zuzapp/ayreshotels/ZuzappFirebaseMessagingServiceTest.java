/*
 * Checks push notifications from message to screen: a data message with alert and TabData goes to
 * ZuzappFirebaseMessagingService, the posted notification is read from Robolectric's
 * NotificationManager shadow, and its content intent is replayed into AppMainActivity to see which
 * screens follow. The tests share static Global state, so noToken resets the application token
 * around each test, and the first-start test clears language, location and tab data itself. The
 * private helpers push, tapOf and open deliver a message, take a notification's tap intent, and
 * wait for and start the next screen.
 */
package com.pelsalin.zuzapp.ayreshotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.pelsalin.zuzapp.ayreshotels.ecommerce.eCommerceContentType;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainActivity;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;
import com.pelsalin.zuzapp.ayreshotels.launcher.LanguageSelectActivity;
import com.pelsalin.zuzapp.ayreshotels.launcher.MultiLocationSelectActivity;
import com.pelsalin.zuzapp.ayreshotels.launcher.SplashActivity;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZuzappFirebaseMessagingServiceTest {

    @Before
    @After
    public void noToken() {
        // Reset before and after, so a token read in one test can't reach the store URL built in
        // another.
        Global.isAPPTokenReadSuccess = false;
        Global.strSCApplicationToken = "";
    }

    @Test
    public void aStorePushShowsItsTextAndTappingItOpensTheStoreTabAtThePushedItem() {
        TestApp.load();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("alert", "Spa week: 20% off in the shop");
        // TabData names the tab by TabID and, for a store push, adds CID, SCID and ItemID.
        data.put("TabData", "{\"TabType\":\"Store\",\"TabID\":\"102\",\"CID\":\"3\",\"SCID\":\"7\",\"ItemID\":\"9\"}");
        Robolectric.setupService(ZuzappFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Spa week: 20% off in the shop", shadowOf(notification).getContentText());
        // The notification must use admin_channel, and that channel must have been created.
        assertEquals("admin_channel", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("admin_channel"));
        // The content intent has to be immutable, since recent Android versions demand a
        // mutability flag on pending intents.
        assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

        // the tap reaches the home screen, which hands on to the tab bar, showing the store
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // With the tabs already loaded, AppMainActivity goes straight on to the tab bar.
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class, tap).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AppMainTabActivity.class.getName(), next.getComponent().getClassName());
        AppMainTabActivity bar = Robolectric.buildActivity(AppMainTabActivity.class, next).setup().get();
        // The tab bar hosts its tabs through LocalActivityManager, so the current activity is the
        // screen of the pushed tab.
        eCommerceContentType store = (eCommerceContentType) bar.getLocalActivityManager().getCurrentActivity();
        WebView page = store.findViewById(R.id.WebViewStore);
        // The store page loads its URL after background work, so the test waits for a load before
        // comparing.
        TestApp.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The pushed CID, SCID and ItemID appear as reffid4, reffid5 and reffid6 in that order: 3,
        // 7 and 9.
        assertEquals("https://apps.zuzapp.example/mobilestore/?reffid1=1024&reffid2=1&reffid3=" + Global.strSCApplicationToken
                + "&reffid4=3&reffid5=7&reffid6=9", shadowOf(page).getLastLoadedUrl());

        // a push that started a fresh process goes through the splash, which loads the tabs first
        Global.getInstance()._appData.clear();
        // With _appData cleared the same tap looks like a cold start, so AppMainActivity hands it
        // to SplashActivity with the pushed TabID as PushTabIndex.
        home = Robolectric.buildActivity(AppMainActivity.class, tap).setup().get();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("PushTabIndex"));
    }

    @Test
    public void aPushTappedOnAFirstStartLandsOnThePushedTabAfterLanguageAndHotel() {
        // A blank language and location, with isRmbLang and isRmcLoca false, make the start show
        // both pickers.
        Global.strLaguageSelected = "";
        Global.strMultilocation = "";
        Global.isRmbLang = false;
        Global.isRmcLoca = false;
        Global.getInstance()._appData.clear();
        StubServer.start();
        // The push is built before any tab data is loaded, as when the app was not running.
        Intent tap = tapOf(push("Spa week", "{\"TabType\":\"Store\",\"TabID\":\"102\"}"));

        // Only the screen AppMainActivity starts matters here; open picks it up.
        Robolectric.buildActivity(AppMainActivity.class, tap).setup();
        open(SplashActivity.class);
        // Clicks the view with id 0 on each picker and expects that to lead to the next screen.
        open(LanguageSelectActivity.class).findViewById(0).performClick();
        open(MultiLocationSelectActivity.class).findViewById(0).performClick();
        AppMainTabActivity bar = open(AppMainTabActivity.class);
        // The pushed store tab outlasts both pickers and is the tab shown when the bar opens.
        assertTrue(bar.getLocalActivityManager().getCurrentActivity() instanceof eCommerceContentType);
    }

    /** Waits for the app to start the next screen, checks it is that one and starts it as a device would. */
    private static <T extends Activity> T open(Class<T> expected) {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        // Each poll idles the main looper, so a screen that starts the next one after background
        // loading still gets there within waitFor's 20 seconds.
        TestApp.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    @Test
    public void eachNotificationOpensItsOwnTab() {
        TestApp.load();
        Notification store = push("Spa week", "{\"TabType\":\"Store\",\"TabID\":\"102\"}");
        Notification loyalty = push("Double points", "{\"TabType\":\"Loyalty\",\"TabID\":\"117\"}");
        // Each tap has to carry the TabID of its own push, not that of the most recent one.
        assertEquals("102", tapOf(store).getStringExtra("PushTabIndex"));
        assertEquals("117", tapOf(loyalty).getStringExtra("PushTabIndex"));
    }

    /** Delivers a push with that alert and TabData and returns the notification it posted. */
    private static Notification push(String alert, String tabData) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("alert", alert);
        data.put("TabData", tabData);
        Robolectric.setupService(ZuzappFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are matched by content text, so pushes within one test need different
        // alerts.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (alert.equals(shadowOf(notification).getContentText())) {
                return notification;
            }
        }
        // Fails when the service posted nothing with this alert as its text.
        throw new AssertionError("no notification for " + alert);
    }

    private static Intent tapOf(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
