/*
 * Drives the direct-marketing sign-up screen in Robolectric. The fill helper types the address,
 * names and consent box and presses submit, and message reads whatever the latest alert dialog
 * said. A valid sign-up must start a chooser around a mail intent whose recipient and subject come
 * from the tab's JSON data. A successful result must clear the form, and each invalid input must
 * raise its own dialog and start nothing.
 */
package com.pelsalin.zuzapp.ayreshotels.forms.directmarketing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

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
public class DirectMarketingFormActivityTest {

    /**
     * Sets every field before the click, so each call tests exactly the given values rather than
     * leftovers from the previous attempt.
     */
    private static void fill(Activity form, String email, String first, String last, boolean agree) {
        ((EditText) form.findViewById(R.directmarketingform.edtEmailAddress)).setText(email);
        ((EditText) form.findViewById(R.directmarketingform.edtFirstname)).setText(first);
        ((EditText) form.findViewById(R.directmarketingform.edtLastname)).setText(last);
        ((CheckBox) form.findViewById(R.directmarketingform.checkAgree)).setChecked(agree);
        form.findViewById(R.directmarketingform.btnSubmitForm).performClick();
    }

    /**
     * Reads only the most recent dialog, so it must be called right after the submit that raised
     * it.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void signUpGoesToTheMailChooserAddressedToTheTab() throws Exception {
        // Confirms the tab type maps to this screen, so the tab data read below is the same data
        // the form uses.
        assertSame(DirectMarketingFormActivity.class, AppMainTabActivity.getTabActivityClass("marketingform"));
        DirectMarketingFormActivity form = TestApp.open(DirectMarketingFormActivity.class, "marketingform");
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("marketingform")).getTabData());
        fill(form, "ann.lee@acme.com", "Ann", "Lee", true);

        Intent chooser = shadowOf(form).getNextStartedActivity();
        // The chooser carries the real mail intent as its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {tab.getString("EmailAddress")}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(tab.getString("TabScreenTitle"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body joins first and last name with a space and puts the address on its own second
        // line.
        assertEquals("Name : Ann Lee\nEmail : ann.lee@acme.com", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Returning RESULT_OK from the chooser is what resets the form, which unchecks consent.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(((CheckBox) form.findViewById(R.directmarketingform.checkAgree)).isChecked());
    }

    @Test
    public void addressNamesAndConsentAreChecked() {
        DirectMarketingFormActivity form = TestApp.open(DirectMarketingFormActivity.class, "marketingform");
        // An address of only whitespace is treated as no address at all.
        fill(form, " ", "Ann", "Lee", true);
        assertEquals("Please enter email address.", message());
        fill(form, "ann@acme", "Ann", "Lee", true);
        assertEquals("Please enter valid email address.", message());
        // A leading space makes an otherwise good address fail the format check, so the address is
        // checked untrimmed.
        fill(form, " ann@acme.com", "Ann", "Lee", true);
        assertEquals("Please enter valid email address.", message());
        fill(form, "ann@acme.com", "Ann", "", true);
        assertEquals("Please enter last name.", message());
        fill(form, "ann@acme.com", "Ann", "Lee", false);
        assertEquals("You need to select/checkmark the option of adding to mailing list.", message());
        // None of the rejected submits started an activity.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
