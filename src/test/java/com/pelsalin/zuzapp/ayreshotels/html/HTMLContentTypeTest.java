/*
 * Opens the HTML tab and checks two things: that it shows the tab title, and that it hands its web
 * view the tab's markup as text/html through loadDataWithBaseURL, as recorded by Robolectric's web
 * view shadow.
 */
package com.pelsalin.zuzapp.ayreshotels.html;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HTMLContentTypeTest {

    @Test
    public void showsTheTabsEscapedHtmlAsMarkup() {
        HTMLContentType html = TestApp.open(HTMLContentType.class, "html");
        assertEquals("About the Hotel", ((TextView) html.findViewById(R.id.screenTitle)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) html.findViewById(R.id.webContent)).getLastLoadDataWithBaseURL();
        // The markup arrives as real tags, while the ampersand stays an entity inside the text.
        assertEquals("<h2>Welcome</h2><p>Rooms &amp; suites a short walk from the park.</p>", page.data);
        assertEquals("text/html", page.mimeType);
    }
}
