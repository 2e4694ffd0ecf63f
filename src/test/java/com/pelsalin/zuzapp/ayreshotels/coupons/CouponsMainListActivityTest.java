/*
 * Opens the coupons screen and checks its title and the module URL its WebView loads. A second
 * activity is then built with a PushExtraURL extra, and the test checks that this extra is
 * appended to the same base URL.
 */
package com.pelsalin.zuzapp.ayreshotels.coupons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponsMainListActivityTest {

    @Test
    public void showsTheCouponsModuleAndTheCouponAPushNames() {
        CouponsMainListActivity coupons = TestApp.open(CouponsMainListActivity.class, "coupons");
        assertEquals("Coupons", ((TextView) coupons.findViewById(R.id.screenTitle)).getText().toString());
        assertEquals("https://coupons.example/appmodules?reffid1=1&reffid2=12&reffid7",
                shadowOf((WebView) coupons.findViewById(R.id.webContent)).getLastLoadedUrl());

        // The extra is appended as is, with no separator added: "...&reffid7" plus "&reffid6=7"
        // gives "...&reffid7&reffid6=7".
        Intent push = new Intent().putExtra("tabIndex", Integer.toString(TestApp.tabIndex("coupons"))).putExtra("PushExtraURL", "&reffid6=7");
        coupons = Robolectric.buildActivity(CouponsMainListActivity.class, push).setup().get();
        assertEquals("https://coupons.example/appmodules?reffid1=1&reffid2=12&reffid7&reffid6=7",
                shadowOf((WebView) coupons.findViewById(R.id.webContent)).getLastLoadedUrl());
    }
}
