package com.pelsalin.zuzapp.ayreshotels;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelsalin.zuzapp.ayreshotels.globals.ApplicationDetail;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.SplashActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Test helper: the stand-in server, the app definition loaded as the start loads it, and waiting
 * for background work.
 */
public class TestApp {

    /** Starts the stand-in server (once per JVM) and fills Global._appData from it. */
    public static void load() {
        StubServer.start();
        SplashActivity.loadApplicationData(RuntimeEnvironment.getApplication());
    }

    /** Index of the first tab of that type in the loaded app definition. */
    public static int tabIndex(String tabType) {
        for (int i = 0; i < Global.getInstance()._appData.size(); i++) {
            if (Global.getInstance()._appData.get(i).getTabType().equalsIgnoreCase(tabType)) {
                return i;
            }
        }
        throw new AssertionError("no tab of type " + tabType);
    }

    /** Opens the tab's screen as the app opens it: its activity with the String extra "tabIndex". */
    public static <T extends Activity> T open(Class<T> screen, String tabType) {
        load();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("tabIndex", Integer.toString(tabIndex(tabType)));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Adds a tab of that type and JSON to the loaded app definition and opens it as the app opens a tab. */
    public static <T extends Activity> T openNewTab(Class<T> screen, String tabType, String tabData) {
        load();
        ApplicationDetail tab = new ApplicationDetail();
        tab.setTabType(tabType);
        tab.setTabData(tabData);
        Global.getInstance()._appData.add(tab);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("tabIndex", Integer.toString(Global.getInstance()._appData.size() - 1));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, letting background threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
