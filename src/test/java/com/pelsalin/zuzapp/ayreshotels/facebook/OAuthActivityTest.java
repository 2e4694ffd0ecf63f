/*
 * Tests drive OAuthActivity through a simulated web login and check what it posts. logInAndAct
 * builds the screen and waits for its WebView to load a login URL. It then fetches that URL
 * without following redirects and hands the 302's Location header to the WebView client, as a
 * browser redirect would. The tests check the toast, the result intent and the feed read back
 * through Constants.HTTPSGet. Global.mFacebook and Global.mediaToPost are static and outlive a
 * test, so forgetClient clears both after each test.
 */
package com.pelsalin.zuzapp.ayreshotels.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Constants;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import facebook4j.Media;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OAuthActivityTest {

    /**
     * Runs after every test, so the next test starts with no logged-in client and no pending
     * photo.
     */
    @After
    public void forgetClient() {
        Global.mFacebook = null;
        Global.mediaToPost = null;
    }

    /** Runs the web login as the user allowing it, and returns the finished screen. */
    private static OAuthActivity logInAndAct(Intent intent) throws Exception {
        // setup() runs the screen through create, start and resume; the WebView is the first child
        // of the content view.
        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, intent).setup().get();
        WebView login = (WebView) ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
        // The login URL is loaded after setup returns, so this polls until the WebView shadow has
        // recorded one.
        TestApp.waitFor(() -> shadowOf(login).getLastLoadedUrl() != null);

        // the login page: the user allows, and Facebook redirects to the callback with a code
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(login).getLastLoadedUrl()).openConnection();
        // Redirects must stay off so the 302 and its Location header can be read here; following
        // them would consume the callback URL.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // True means the client takes over the callback instead of letting the WebView load it,
        // which is what starts the token exchange.
        assertTrue(shadowOf(login).getWebViewClient().shouldOverrideUrlLoading(login, page.getHeaderField("Location")));
        // The screen finishes only after the callback has been handled, so this polls instead of
        // checking at once.
        TestApp.waitFor(oauth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(oauth).getResultCode());
        return oauth;
    }

    @Test
    public void webLoginThenPostsAStatusOrAPhotoThroughFacebook4j() throws Exception {
        TestApp.load();
        Intent status = new Intent(RuntimeEnvironment.getApplication(), OAuthActivity.class)
                .putExtra("action", "poststatus").putExtra("postStatus", "Poolside at the hotel!");
        OAuthActivity oauth = logInAndAct(status);
        assertEquals("Your status has been posted to Facebook.", ShadowToast.getTextOfLatestToast());
        assertEquals("Your status has been posted to Facebook.", shadowOf(oauth).getResultIntent().getStringExtra("toastMessage"));
        // The first login leaves its client in Global, which forgetClient clears afterwards.
        assertNotNull(Global.mFacebook);

        // The "picture" action carries no extra for the image; it reads the photo from
        // Global.mediaToPost, so that must be set before the screen is built.
        Global.mediaToPost = new Media("pool.png", new ByteArrayInputStream(new byte[] {1, 2, 3}));
        logInAndAct(new Intent(RuntimeEnvironment.getApplication(), OAuthActivity.class).putExtra("action", "picture"));
        assertEquals("Your photo has been posted to Facebook.", ShadowToast.getTextOfLatestToast());

        // The feed lists the newest post first: the photo is at index 0 and the earlier status at
        // index 1, so a length of 2 shows both actions reached the graph.
        JSONArray posted = Constants.HTTPSGet("https://graph.facebook.com/me/feed").getJSONArray("data");
        assertEquals(2, posted.length());
        assertEquals("photo", posted.getJSONObject(0).getString("type"));
        assertEquals("Poolside at the hotel!", posted.getJSONObject(1).getString("message"));
    }

    @Test
    public void aLoginScreenClosedBeforeTheRedirectLeavesTheNextLoginFree() throws Exception {
        TestApp.load();
        Intent status = new Intent(RuntimeEnvironment.getApplication(), OAuthActivity.class)
                .putExtra("action", "poststatus").putExtra("postStatus", "Back at the pool!");
        // This first screen loads its login URL but is destroyed before any redirect is handled.
        ActivityController<OAuthActivity> closed = Robolectric.buildActivity(OAuthActivity.class, status).setup();
        WebView login = (WebView) ((ViewGroup) closed.get().findViewById(android.R.id.content)).getChildAt(0);
        TestApp.waitFor(() -> shadowOf(login).getLastLoadedUrl() != null);
        closed.pause().stop().destroy();

        // The same intent must still complete, and logInAndAct asserts RESULT_OK, so a login
        // abandoned halfway must not block the next one.
        logInAndAct(status);
        assertEquals("Your status has been posted to Facebook.", ShadowToast.getTextOfLatestToast());
    }
}
