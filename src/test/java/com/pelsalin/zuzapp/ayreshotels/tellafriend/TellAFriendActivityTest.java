/*
 * Opening the share tab must at once start a system chooser titled with the tab's screen title,
 * wrapping an ACTION_SEND intent whose text is the tab's message. The activity then finishes
 * itself, so the tab leaves no screen of its own behind.
 */
package com.pelsalin.zuzapp.ayreshotels.tellafriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TellAFriendActivityTest {

    @Test
    public void offersTheTabsMessageThroughTheShareChooserAndCloses() throws Exception {
        TellAFriendActivity tell = TestApp.open(TellAFriendActivity.class, "tellafriend");
        // The expected title and message are read from the same tab JSON the activity gets, so the
        // test follows whatever the sample data holds.
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("tellafriend")).getTabData());
        Intent chooser = shadowOf(tell).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(tab.getString("TabScreenTitle"), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(tab.getString("Message"), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(tell.isFinishing());
    }
}
