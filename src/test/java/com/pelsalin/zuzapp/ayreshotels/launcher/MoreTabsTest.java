/*
 * Checks the overflow tab. Tabs beyond those the bar shows are listed in the More tab, with each
 * row showing its tab text and an icon. A tapped row opens that tab's screen inside the More tab's
 * own activity manager. Back returns from such a screen to the list, and touching the already
 * selected More tab does the same.
 */
package com.pelsalin.zuzapp.ayreshotels.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.forms.contact.ContactFormActivity;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.yelp.YelpWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreTabsTest {

    private static void tap(ListView list, int tabIndex) {
        // Converts a tab index to a list row. The list starts at tab index max + 1, so with a max
        // of 4, tab 7 is row 2.
        int position = tabIndex - Global._maxAllowedTabsAtBottom - 1;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling lets the switch to the embedded screen finish.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void moreListShowsTheTabsPastTheBarAndOpensThemInsideTheMoreTab() throws Exception {
        TestApp.load();
        AppMainTabActivity main = Robolectric.buildActivity(AppMainTabActivity.class).setup().get();
        // Selecting by tag skips touch handling, and the idle that follows lets the tab's activity
        // start.
        AppMainTabActivity._tabHost.setCurrentTabByTag("more");
        ShadowLooper.idleMainLooper();
        MoreTabs more = (MoreTabs) main.getLocalActivityManager().getCurrentActivity();
        // The More tab hosts its own activity manager, and that manager's current screen holds the
        // list.
        ListView list = ((Activity) more.getLocalActivityManager().getCurrentActivity()).findViewById(R.id.lstMoreTabs);

        int first = Global._maxAllowedTabsAtBottom + 1;
        // There is one row per tab past the bar's share, which is max + 1 tabs counted from zero.
        assertEquals(Global.getInstance()._appData.size() - first, list.getAdapter().getCount());
        for (int i = first; i < Global.getInstance()._appData.size(); i++) {
            android.view.View row = list.getAdapter().getView(i - first, null, list);
            assertEquals(new JSONObject(Global.getInstance()._appData.get(i).getTabData()).getString("TabText"),
                    ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable());
        }

        tap(list, TestApp.tabIndex("contactform"));
        Activity form = more.getLocalActivityManager().getCurrentActivity();
        assertSame(ContactFormActivity.class, form.getClass());
        // The form's parent is the More activity, which shows it opened inside the tab.
        assertSame(more, form.getParent());
        // The tab index reaches the screen as a string extra.
        assertEquals(Integer.toString(TestApp.tabIndex("contactform")), form.getIntent().getStringExtra("tabIndex"));

        more.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back inside the More tab returns to the list screen.
        assertSame(MoreTabsList.class, more.getLocalActivityManager().getCurrentActivity().getClass());

        // After going back, the same list handles a second tap.
        tap(list, TestApp.tabIndex("yelp"));
        assertSame(YelpWebViewActivity.class, more.getLocalActivityManager().getCurrentActivity().getClass());

        // touching the selected More tab again goes back to the list
        TabWidget bar = AppMainTabActivity._tabHost.getTabWidget();
        long now = SystemClock.uptimeMillis();
        // The More tab is the bar's last view; a down event on it while it is selected returns to
        // the list.
        assertTrue(bar.getChildTabViewAt(bar.getTabCount() - 1).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertSame(MoreTabsList.class, more.getLocalActivityManager().getCurrentActivity().getClass());
    }
}
