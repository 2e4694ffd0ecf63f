/*
 * Builds each activity in turn under Robolectric, starting from the package's launch intent and
 * continuing with whatever activity the last one started. A screen counts as final when it starts
 * nothing within three seconds of repeated main-looper idling. NATIVE graphics mode makes the
 * final window draw real pixels into the saved PNG.
 */
package com.pelsalin.zuzapp.ayreshotels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Not a test: the start command. Starts the stand-in server, launches the launcher activity as
 * the home screen would, starts each activity the app asks for in turn until a screen waits for
 * the guest, prints that screen's views and saves target/screenshots/launch.png.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // next is cleared before polling, so the loop stops at the first screen that starts
        // nothing within its 3000 ms; the looper is idled every 20 ms so that posted main-thread
        // work can run.
        while (next != null) {
            System.out.println("START " + next.getComponent().getClassName());
            // setup() takes the activity through create, start and resume and makes it visible, as
            // a device shows it.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            next = null;
            for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        dump(screen.getWindow().getDecorView(), "");
        System.out.println("SCREENSHOT " + snap(screen, "launch"));
    }

    static void dump(View v, String indent) {
        // A hidden or gone view is skipped along with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Only ids whose top byte is 0x7f, the app's own resource package, are printed by entry
        // name; views with no id or a framework id print without one.
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? " id=" + v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Draws the activity's window into target/screenshots/name.png. */
    static File snap(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the visible step of setup()
        // provides.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on first use; a later run overwrites the same file.
        out.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return out;
    }
}
