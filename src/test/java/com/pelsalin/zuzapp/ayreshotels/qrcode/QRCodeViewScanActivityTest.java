/*
 * Robolectric tests of the QR code tab and its permission-asking twin. A scan is simulated by
 * tapping Scan, taking the scanner intent started for result and handing back a result intent; the
 * list then shows each distinct code once. Codes that look like web addresses raise a visit prompt
 * whose Yes opens a browser intent, and tapping their row does the same. The history outlives the
 * activity, can be mailed as a numbered list and is emptied by a confirmed reset.
 */
package com.pelsalin.zuzapp.ayreshotels.qrcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QRCodeViewScanActivityTest {

    /**
     * The camera feature is switched on first, because the scan button checks it when tapped, as
     * the no-camera test shows.
     */
    private static QRCodeViewScanActivity openWithCamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        return TestApp.open(QRCodeViewScanActivity.class, "qrcode");
    }

    /** Taps Scan and hands back what the camera read. */
    private static void scan(Activity screen, String code) {
        screen.findViewById(R.qrcode.btnScanQRCode).performClick();
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Only the SCAN_RESULT extra is supplied, and RESULT_OK marks it as a successful read.
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(ZBarConstants.SCAN_RESULT, code));
    }

    private static List<String> rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.qrcode.qrcodeListView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are the stored strings, read in list order.
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void scannedUrlIsKeptAndTheVisitPromptOpensIt() {
        QRCodeViewScanActivity screen = openWithCamera();
        assertEquals("QR Code Scanner", ((TextView) screen.findViewById(R.qrcode.screenTitle)).getText().toString());
        screen.findViewById(R.qrcode.btnScanQRCode).performClick();
        assertEquals(ZBarScannerActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A code without a scheme is listed exactly as read, with its case kept.
        scan(screen, "WWW.Hotel.example/Offers");
        assertEquals(List.of("WWW.Hotel.example/Offers"), rows(screen));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to visit this site?", shadowOf(prompt).getMessage().toString());
        // In this prompt the affirmative Yes sits on the negative button.
        assertEquals("Yes", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Pending main-looper work is run so the dialog click has taken effect before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Opening the code prefixes the http scheme and keeps the rest unchanged.
        assertEquals("http://WWW.Hotel.example/Offers", browser.getDataString());
    }

    @Test
    public void scannedTextIsKeptOnceWithoutThePrompt() {
        QRCodeViewScanActivity screen = openWithCamera();
        scan(screen, "Wi-Fi: AyresGuest");
        scan(screen, "Wi-Fi: AyresGuest");
        // Plain text shows no dialog at all, so the latest dialog is null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The second identical scan adds no row.
        assertEquals(List.of("Wi-Fi: AyresGuest"), rows(screen));
    }

    @Test
    public void historySurvivesLeavingAndItsUrlsOpenOnTap() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        TestApp.load();
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), QRCodeViewScanActivity.class)
                .putExtra("tabIndex", Integer.toString(TestApp.tabIndex("qrcode")));
        // The activity is built with its own controller instead of TestApp.open, so it can be
        // driven through pause, stop and destroy.
        ActivityController<QRCodeViewScanActivity> first = Robolectric.buildActivity(QRCodeViewScanActivity.class, tab).setup();
        scan(first.get(), "HTTPS://hotel.example/Spa");
        first.pause().stop().destroy();

        QRCodeViewScanActivity again = Robolectric.buildActivity(QRCodeViewScanActivity.class, tab).setup().get();
        // The new instance lists the earlier scan, so the history is stored outside the activity.
        // The upper-case scheme is stored lower-cased and the rest is unchanged.
        assertEquals(List.of("https://hotel.example/Spa"), rows(again));
        ListView list = (ListView) again.findViewById(R.qrcode.qrcodeListView);
        list.performItemClick(null, 0, 0);
        assertEquals("https://hotel.example/Spa", shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareMailsTheNumberedListAndResetEmptiesIt() {
        QRCodeViewScanActivity screen = openWithCamera();
        scan(screen, "Room 214");
        scan(screen, "Late checkout 1pm");
        screen.findViewById(R.qrcode.btnQRCodeShare).performClick();
        // The share tap starts an outer intent whose EXTRA_INTENT holds the actual send intent.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"concierge@hotel.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("QRCode", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Each code is numbered from 1 in scan order, with "). " before it and a newline after it.
        assertEquals("1). Room 214\n2). Late checkout 1pm\n", mail.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.qrcode.btnResetQRCode).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to reset this data.?", shadowOf(confirm).getMessage().toString());
        // Yes is again on the negative button.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), rows(screen));
        // A freshly opened screen is empty too, so reset clears the stored history and not just
        // the visible list.
        assertEquals(List.of(), rows(TestApp.open(QRCodeViewScanActivity.class, "qrcode")));
    }

    @Test
    public void noCameraGivesItsMessage() {
        QRCodeViewScanActivity screen = TestApp.open(QRCodeViewScanActivity.class, "qrcode");
        // The feature is turned off after the screen opens, so the check happens at tap time.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        screen.findViewById(R.qrcode.btnScanQRCode).performClick();
        assertEquals("Camera is Unavailable.", ShadowToast.getTextOfLatestToast());

        // a scanner that cannot reach the camera comes back cancelled with its message
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        screen.findViewById(R.qrcode.btnScanQRCode).performClick();
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Under Robolectric the scanner activity sets its own result, and its code and intent are
        // handed back unchanged.
        Activity device = Robolectric.buildActivity(ZBarScannerActivity.class, scanner).setup().get();
        shadowOf(screen).receiveResult(scanner, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        assertEquals(shadowOf(device).getResultIntent().getStringExtra(ZBarConstants.ERROR_INFO), ShadowToast.getTextOfLatestToast());
        // A failed scan adds nothing to the list.
        assertEquals(List.of(), rows(screen));
    }

    @Test
    public void twinAsksForTheCameraAndScansOnceGranted() {
        NewQRCodeViewScanActivity twin = TestApp.open(NewQRCodeViewScanActivity.class, "qrcode");
        twin.findViewById(R.qrcode.btnScanQRCode).performClick();
        // Without the permission, the twin asks for CAMERA at runtime. Robolectric records the
        // request and starts the platform's permission intent.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(twin).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(twin).getNextStartedActivityForResult().intent.getAction());

        twin.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial is answered with this toast.
        assertEquals("Please grant camera permission to use the QR Scanner", ShadowToast.getTextOfLatestToast());

        // The shadow application must hold the permission as well, so that checks made after the
        // grant pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        twin.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent scanner = shadowOf(twin).getNextStartedActivityForResult().intent;
        // Once granted, the twin launches the scaling scanner rather than the one the first screen
        // uses.
        assertEquals(ScalingScannerActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(twin).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(ZBarConstants.SCAN_RESULT, "Breakfast 7-10am"));
        assertEquals(List.of("Breakfast 7-10am"), rows(twin));

        shadowOf(twin).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(ZBarConstants.SCAN_RESULT, "HTTPS://Hotel.example/Offers?Code=SPA24"));
        // New codes are appended after older ones. Only the address's scheme is lower-cased; the
        // host's case and the query are kept.
        assertEquals(List.of("Breakfast 7-10am", "https://Hotel.example/Offers?Code=SPA24"), rows(twin));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://Hotel.example/Offers?Code=SPA24", shadowOf(twin).getNextStartedActivity().getDataString());
        ((ListView) twin.findViewById(R.qrcode.qrcodeListView)).performItemClick(null, 1, 1);
        assertEquals("https://Hotel.example/Offers?Code=SPA24", shadowOf(twin).getNextStartedActivity().getDataString());
    }
}
