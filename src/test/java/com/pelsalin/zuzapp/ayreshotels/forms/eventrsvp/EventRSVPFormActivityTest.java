/*
 * Checks the event reply screen. A filled reply must open a chooser around a mail intent addressed
 * to the tab's email address and titled with its screen title. The mail body lists the guest
 * names, the attendance answer and the guest count, and a successful chooser result puts the form
 * back to its defaults. A blank guest name must stop submission with a dialog.
 */
package com.pelsalin.zuzapp.ayreshotels.forms.eventrsvp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EventRSVPFormActivityTest {

    @Test
    public void replyGoesToTheMailChooserAddressedToTheTab() throws Exception {
        assertSame(EventRSVPFormActivity.class, AppMainTabActivity.getTabActivityClass("registrationform"));
        EventRSVPFormActivity form = TestApp.open(EventRSVPFormActivity.class, "registrationform");
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("registrationform")).getTabData());
        RadioButton yes = form.findViewById(R.eventrsvpform.rResSzOnlineYes);
        // Attendance starts at Yes, and the reset after sending is expected to restore that.
        assertTrue(yes.isChecked());
        ((EditText) form.findViewById(R.eventrsvpform.edtNameOfGuest)).setText("Ann and Bob Lee");
        ((RadioButton) form.findViewById(R.eventrsvpform.rResSzOnlineNo)).setChecked(true);
        ((Spinner) form.findViewById(R.eventrsvpform.spinerGuest)).setSelection(1);
        // Selecting spinner position 1 is expected to report 2 guests in the mail body.
        form.findViewById(R.eventrsvpform.btnSubmitForm).performClick();

        Intent chooser = shadowOf(form).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {tab.getString("EmailAddress")}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(tab.getString("TabScreenTitle"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Name(s) of guest(s) : Ann and Bob Lee\nAble to attend : No\nNo. of guests attending : 2", mail.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, null);
        // After RESULT_OK the attendance choice is back at Yes.
        assertTrue(yes.isChecked());
    }

    @Test
    public void guestNameIsRequired() {
        EventRSVPFormActivity form = TestApp.open(EventRSVPFormActivity.class, "registrationform");
        ((EditText) form.findViewById(R.eventrsvpform.edtNameOfGuest)).setText("  ");
        form.findViewById(R.eventrsvpform.btnSubmitForm).performClick();
        assertEquals("Please enter guest name.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The rejected reply starts nothing.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
