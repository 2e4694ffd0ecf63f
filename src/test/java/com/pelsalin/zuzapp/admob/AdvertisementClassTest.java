/*
 * Checks that initializeGoogleAdView returns an AdView with the ad unit id it was given and the
 * very SMART_BANNER constant, compared by identity rather than equality. Robolectric supplies the
 * application context.
 */
package com.pelsalin.zuzapp.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementClassTest {

    @Test
    public void theBannerIsASmartBannerForTheUnit() {
        AdView banner = AdvertisementClass.initializeGoogleAdView(RuntimeEnvironment.getApplication(), "ca-app-pub-0000000000000000/0000000000");
        assertEquals("ca-app-pub-0000000000000000/0000000000", banner.getAdUnitId());
        assertSame(AdSize.SMART_BANNER, banner.getAdSize());
    }
}
