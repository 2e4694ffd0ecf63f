/*
 * Opens the Twitter tab and checks that TwitterContentType shows the title "Twitter" and loads the
 * account's page in its web view. Unlike the other tab tests, the expected values here are
 * literals, so they must match the test app data for this tab.
 */
package com.pelsalin.zuzapp.ayreshotels.twitter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwitterContentTypeTest {

    @Test
    public void showsTheAccountsPage() {
        TwitterContentType twitter = TestApp.open(TwitterContentType.class, "twitter");
        assertEquals("Twitter", ((TextView) twitter.findViewById(R.id.screenTitle)).getText().toString());
        assertEquals("https://twitter.com/ayreshotels", shadowOf((WebView) twitter.findViewById(R.id.webContent)).getLastLoadedUrl());
    }
}
