/*
 * Exercises the store tab from start to finish against the AppServer in stubserver. The screen
 * first obtains an application token, then loads the store page with that token as reffid3. A
 * JavaScript bridge registered as MyAndroidFunction takes a product image URL from the page,
 * downloads it into Constants.ProductImageBitmap and starts TryThisImageActivity. There, the seek
 * bar and touch drags scale and move the image through GestureImageView's matrix. The token and
 * the image live in static fields, so noToken resets them before and after every test.
 */
package com.pelsalin.zuzapp.ayreshotels.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Constants;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.customviews.GestureImageView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppServer;
import stubserver.Request;

@RunWith(RobolectricTestRunner.class)
public class eCommerceContentTypeTest {

    @Before
    @After
    public void noToken() {
        // Clearing the token flag and value makes each test fetch a new token from the server
        // instead of reusing one from an earlier test.
        Global.isAPPTokenReadSuccess = false;
        Global.strSCApplicationToken = "";
        Constants.KEY_GlobalImage_Url = "";
        Constants.ProductImageBitmap = null;
    }

    /** Opens the store tab and waits until it loads its page. */
    private static WebView openStore() {
        eCommerceContentType store = TestApp.open(eCommerceContentType.class, "store");
        WebView page = store.findViewById(R.id.WebViewStore);
        // The page URL is set only after the token request finishes in the background, so waitFor
        // polls until a URL has been loaded.
        TestApp.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        return page;
    }

    @Test
    public void storeOpensThePageWithTheTokenTheServerIssued() throws Exception {
        WebView page = openStore();
        // The token in use must be one the server actually issued.
        assertTrue(AppServer.tokens.contains(Global.strSCApplicationToken));
        assertEquals("https://apps.zuzapp.example/mobilestore/?reffid1=1024&reffid2=1&reffid3=" + Global.strSCApplicationToken,
                shadowOf(page).getLastLoadedUrl());
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("store")).getTabData());
        TextView title = page.getRootView().findViewById(R.id.screenTitle);
        assertEquals(tab.getString("TabScreenTitle"), title.getText().toString());
    }

    @Test
    public void theStorePagesProductImageOpensTryThisWhereTheSeekBarAndADragMoveIt() throws Exception {
        WebView page = openStore();
        // The WebView's context is the activity itself, which gives access to the intents it
        // starts.
        eCommerceContentType store = (eCommerceContentType) page.getContext();
        eCommerceContentType.MyOwnJavaScriptInterface bridge =
                (eCommerceContentType.MyOwnJavaScriptInterface) shadowOf(page).getJavascriptInterface("MyAndroidFunction");
        String image = Request.object("store.json").getJSONArray("Products").getJSONObject(0).getString("Image");

        // only the store's own pages reach the bridge
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://elsewhere.example/", null);
        // The page that started is a foreign address, so this call stores no image URL.
        bridge.returnResult(image);
        assertEquals("", Constants.KEY_GlobalImage_Url);

        // an image that can't be downloaded opens nothing
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        // After the page is reset to the store's own URL, the bridge works again. Here it points
        // at a path the server does not serve, so the download fails, the dialog closes and no
        // activity starts.
        bridge.returnResult(image.replace("/images/", "/missing/"));
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(store).getNextStartedActivity());

        bridge.returnResult(image);
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array lets the
        // lambda keep the intent it pulled.
        TestApp.waitFor(() -> (started[0] = shadowOf(store).getNextStartedActivity()) != null);
        assertEquals(TryThisImageActivity.class.getName(), started[0].getComponent().getClassName());

        TryThisImageActivity tryThis = Robolectric.buildActivity(TryThisImageActivity.class, started[0]).setup().get();
        GestureImageView shown = tryThis.findViewById(R.id.iv_gesture);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // TryThisImageActivity shows the shared static bitmap itself, not a copy, and that bitmap
        // is 160 pixels wide.
        assertSame(Constants.ProductImageBitmap, bitmap);
        assertEquals(160, bitmap.getWidth());

        ((SeekBar) tryThis.findViewById(R.id.seekbar)).setProgress(70);
        // Progress 70 gives a scale factor of 1.2, and the same factor is written into the image
        // matrix's x scale.
        assertEquals(1.2f, shown.getCurrentScaleFactor(), 0.001f);
        float[] values = new float[9];
        shown.getImageMatrix().getValues(values);
        assertEquals(1.2f, values[Matrix.MSCALE_X], 0.001f);

        long now = SystemClock.uptimeMillis();
        // A drag from (10,10) to (30,40) moves the matrix translation by (20,30), the difference
        // between the two points.
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30, 40, 0));
        shown.getImageMatrix().getValues(values);
        assertEquals(20f, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(30f, values[Matrix.MTRANS_Y], 0.001f);
        // Once the download and the drag are done, no loading dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
