/*
 * Tests the contact form tab. It fills the EditTexts, submits, and checks the mail chooser the
 * form starts. The expected address and subject are read from the tab's JSON, so the test follows
 * whatever the tab configures. A second test checks the required-field alerts and that a failed
 * submit starts nothing.
 */
package com.pelsalin.zuzapp.ayreshotels.forms.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
public class ContactFormActivityTest {

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void filledFormGoesToTheMailChooserAddressedToTheTab() throws Exception {
        // The "contactform" tab type must resolve to this screen.
        assertSame(ContactFormActivity.class, AppMainTabActivity.getTabActivityClass("contactform"));
        ContactFormActivity form = TestApp.open(ContactFormActivity.class, "contactform");
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("contactform")).getTabData());
        assertEquals(tab.getString("TabScreenTitle"), ((TextView) form.findViewById(R.contactform.screenTitle)).getText().toString());
        type(form, R.contactform.edtFirstname, "Ann");
        type(form, R.contactform.edtLastname, "Lee");
        type(form, R.contactform.edtCompanyname, "Acme");
        // The phone is typed with spaces around it, and the mail body shows "555 0100", so
        // surrounding whitespace is trimmed.
        type(form, R.contactform.edtWorkNumber, " 555 0100 ");
        type(form, R.contactform.edtEmailAddress, "ann@acme.example");
        type(form, R.contactform.edtComments, "Late check-in");
        form.findViewById(R.contactform.btnSubmitForm).performClick();

        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in EXTRA_INTENT; the address, subject and body
        // are read from that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {tab.getString("EmailAddress")}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(tab.getString("TabScreenTitle"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Each line of the body reads "Label : value"; the first and last names are joined with
        // one space.
        assertEquals("Name : Ann Lee\nCompany : Acme\nWork Phone : 555 0100\nEmail : ann@acme.example\nComments : Late check-in",
                mail.getStringExtra(Intent.EXTRA_TEXT));

        // Delivering RESULT_OK from the chooser clears the form, which the empty comments field
        // shows.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("", ((EditText) form.findViewById(R.contactform.edtComments)).getText().toString());
    }

    @Test
    public void phoneAndCommentsAreRequired() {
        ContactFormActivity form = TestApp.open(ContactFormActivity.class, "contactform");
        // Only the comments are filled, so the phone check fails first and its alert is shown.
        type(form, R.contactform.edtComments, "Late check-in");
        form.findViewById(R.contactform.btnSubmitForm).performClick();
        assertEquals("Please enter work phone.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        type(form, R.contactform.edtWorkNumber, "555 0100");
        // Comments that are only spaces count as empty.
        type(form, R.contactform.edtComments, "  ");
        form.findViewById(R.contactform.btnSubmitForm).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter comments.", shadowOf(dialog).getMessage().toString());
        assertEquals("Contact Form", shadowOf(dialog).getTitle().toString());
        // Neither submit passed validation, so no activity was started.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
