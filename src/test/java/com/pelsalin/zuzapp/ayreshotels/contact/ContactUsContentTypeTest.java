/*
 * Taps each row of the contact screen under Robolectric and checks the intent it starts: phone,
 * SMS, e-mail and website, each built from the tab's JSON values. The phone row first asks for
 * CALL_PHONE, and the dial intent appears only after onRequestPermissionsResult reports the grant
 * for request code 1001. The SMS path is also driven through a permission result, with code 123. A
 * second test edits the tab's JSON in the global app data before the activity is built, so the SMS
 * row is hidden when its number is blank.
 */
package com.pelsalin.zuzapp.ayreshotels.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.ApplicationDetail;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsContentTypeTest {

    @Test
    public void rowsCallTextMailAndBrowseWithTheTabsValues() throws Exception {
        ContactUsContentType contact = TestApp.open(ContactUsContentType.class, "contactus");
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("contactus")).getTabData());
        assertEquals(tab.getString("TabScreenTitle"), ((TextView) contact.findViewById(R.id.screenTitle)).getText().toString());
        assertEquals("2550 East Katella Avenue\nAnaheim, CA 92806", ((TextView) contact.findViewById(R.id.address)).getText().toString());

        contact.findViewById(R.id.lnrContactPhoneContainer).performClick();
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, shadowOf(contact).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action, so it
        // has to be taken off the queue before a later getNextStartedActivity call can reach the
        // dial intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(contact).getNextStartedActivity().getAction());
        // Nothing else has started before the permission result arrives, so there is no call
        // intent yet.
        assertNull(shadowOf(contact).getNextStartedActivity());
        contact.onRequestPermissionsResult(1001, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is trimmed before it goes into the tel: URI, so spaces around the JSON value
        // never reach the dialer.
        assertEquals("tel:" + tab.getString("PhoneNumber").trim(), call.getDataString());

        contact.findViewById(R.id.lnrContactSMSContainer).performClick();
        assertEquals(tab.getString("SMSNumber"), shadowOf(contact).getNextStartedActivity().getData().getSchemeSpecificPart());

        contact.findViewById(R.id.lnrContactEmailContainer).performClick();
        // The email row starts a chooser, and the real send intent is carried inside it as
        // EXTRA_INTENT.
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {tab.getString("Email")}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Contact Us", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        contact.findViewById(R.id.lnrContactWebsiteContainer).performClick();
        assertEquals("http://" + tab.getString("Website"), shadowOf(contact).getNextStartedActivity().getDataString());

        // A grant for request code 123 sends the SMS intent again, to the same number as the
        // direct tap.
        contact.onRequestPermissionsResult(123, new String[] {"android.permission.SEND_SMS"}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(tab.getString("SMSNumber"), shadowOf(contact).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void smsRowIsHiddenWithoutAnSmsNumber() throws Exception {
        TestApp.load();
        ApplicationDetail detail = Global.getInstance()._appData.get(TestApp.tabIndex("contactus"));
        // A number made only of a space counts as missing, just as an absent one would.
        detail.setTabData(new JSONObject(detail.getTabData()).put("SMSNumber", " ").toString());
        // The activity is built by hand after the edit so that it reads the edited JSON; tabIndex
        // is passed as a string extra.
        ContactUsContentType contact = org.robolectric.Robolectric.buildActivity(ContactUsContentType.class,
                new Intent().putExtra("tabIndex", Integer.toString(TestApp.tabIndex("contactus")))).setup().get();
        assertEquals(View.GONE, contact.findViewById(R.id.lnrContactSMSContainer).getVisibility());
    }
}
