/*
 * Drives the VIN scanner screen through its result-based flow. The scan button starts an activity
 * for result, and CameraTransparentActivity starts the scanner with single_scan set. The
 * scanned_code extra that comes back is shown and looked up to fill in the vehicle details. Each
 * hop is faked by handing one activity's result to the activity before it with receiveResult. The
 * email test adds a gallery photo and a camera photo and checks the mail that the chooser carries.
 * It then follows the cancelled send to the thank-you screen and back to an empty scanner screen.
 */
package com.pelsalin.zuzapp.ayreshotels.vinscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VINScannerMainActivityTest {

    /**
     * Expected details for the first VIN: one "Label : value" line per field, joined by newlines,
     * with no trailing newline.
     */
    private static final String ACCORD = "Year : 2003\nMake : HONDA\nModel : Accord\nBody : Coupe\nEngine : V-Shaped\nTransmission : Automatic";

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Hands the screen a VIN as the scanner screen returns it. */
    private static void scanned(Activity screen, String vin) {
        // Skips CameraTransparentActivity and returns the code straight to the screen's own
        // request, which is enough when only the lookup matters.
        screen.findViewById(R.id.btnScanVin).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("scanned_code", vin));
    }

    @Test
    public void scannedVinIsDecodedAndShown() {
        VINScannerMainActivity screen = TestApp.open(VINScannerMainActivity.class, "vinscanner");
        assertEquals("Valet Parking", text(screen, R.id.screenTitle));
        screen.findViewById(R.id.btnScanVin).performClick();
        IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The screen asks with VIN_Global.VIN_SCAN_REQ_CODE; receiveResult later answers this same
        // intent.
        assertEquals(VIN_Global.VIN_SCAN_REQ_CODE, camera.requestCode);

        CameraTransparentActivity transparent = Robolectric.buildActivity(CameraTransparentActivity.class, camera.intent).setup().get();
        Intent scanner = shadowOf(transparent).getNextStartedActivityForResult().intent;
        assertTrue(scanner.getBooleanExtra("single_scan", false));
        // The scanner's answer goes to the transparent activity first, and that activity's result
        // code and data are then forwarded to the screen. This checks that the transparent
        // activity passes the code through.
        shadowOf(transparent).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("scanned_code", "1HGCM82633A004052"));
        shadowOf(screen).receiveResult(camera.intent, shadowOf(transparent).getResultCode(), shadowOf(transparent).getResultIntent());

        assertEquals("1HGCM82633A004052", text(screen, R.id.tvVinNumber));
        // The VIN number shows at once, but the details appear only after the asynchronous lookup
        // completes.
        TestApp.waitFor(() -> text(screen, R.id.tvVehicleDetails).length() > 0);
        assertEquals(ACCORD, text(screen, R.id.tvVehicleDetails));
    }

    @Test
    public void unknownVinShowsNothingWasFound() {
        VINScannerMainActivity screen = TestApp.open(VINScannerMainActivity.class, "vinscanner");
        // A VIN with no match: a toast reports it and the details stay empty.
        scanned(screen, "2T1BR32E54C000001");
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No vehicle details found for this VIN.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.tvVehicleDetails));
    }

    @Test
    public void emailCarriesTheDetailsAndPhotosThenThankYou() throws Exception {
        VINScannerMainActivity screen = TestApp.open(VINScannerMainActivity.class, "vinscanner");
        scanned(screen, "1HGCM82633A004052");
        TestApp.waitFor(() -> text(screen, R.id.tvVehicleDetails).length() > 0);

        screen.findViewById(R.id.btnChoosePhoto).performClick();
        IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Writes a real 64x48 PNG into the cache dir, so the returned Uri points at a readable
        // image.
        File picked = new File(screen.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        screen.findViewById(R.id.btnTakePhoto).performClick();
        IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen supplies the output Uri itself. The test writes a JPEG there and returns
        // RESULT_OK with no data, as a camera does when EXTRA_OUTPUT is set.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // One child view per photo in lnrPhotos: the picked image and the captured one.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.lnrPhotos)).getChildCount());

        screen.findViewById(R.id.btnEmailDetails).performClick();
        IntentForResult email = shadowOf(screen).getNextStartedActivityForResult();
        EmailTransparentActivity sender = Robolectric.buildActivity(EmailTransparentActivity.class, email.intent).setup().get();
        // EmailTransparentActivity wraps the mail in a chooser; the mail itself is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(sender).getNextStartedActivityForResult().intent;
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("VIN Details", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the VIN line followed by the same details text.
        assertEquals("VIN : 1HGCM82633A004052\n" + ACCORD, mail.getStringExtra(Intent.EXTRA_TEXT));
        List<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Attachments keep the order they were added in: the gallery file first, then the camera
        // Uri.
        assertEquals(List.of(Uri.fromFile(picked), photo), new ArrayList<Uri>(attached));

        // Even a cancelled send finishes the scanner screen and starts ThankYouActivity.
        shadowOf(sender).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        shadowOf(screen).receiveResult(email.intent, shadowOf(sender).getResultCode(), shadowOf(sender).getResultIntent());
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), next.getComponent().getClassName());

        // thank-you, and back from it to a new, empty VIN screen
        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class, next).setup().get();
        assertEquals("Thank You", text(thanks, R.id.tvTitle));
        // Back from the thank-you screen starts a new VINScannerMainActivity. The new screen is
        // titled "VIN Scanner" rather than the tab's "Valet Parking", shows no VIN, and the static
        // ImageUri list is empty.
        thanks.onBackPressed();
        Intent again = shadowOf(thanks).getNextStartedActivity();
        VINScannerMainActivity fresh = Robolectric.buildActivity(VINScannerMainActivity.class, again).setup().get();
        assertEquals("VIN Scanner", text(fresh, R.id.screenTitle));
        assertEquals("", text(fresh, R.id.tvVinNumber));
        assertTrue(VINScannerMainActivity.ImageUri.isEmpty());
    }
}
