/*
 * Creates a smart-banner AdView for the given ad unit id and starts loading a default ad request
 * into it.
 */
package com.pelsalin.zuzapp.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdvertisementClass {


    /**
     * Returns the view unattached, so the caller must add it to a layout.
     */
    public static AdView initializeGoogleAdView(Context context,String add_unit_id) {
        AdView mAdView = new AdView(context);
        mAdView.setAdUnitId(add_unit_id);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return mAdView;
    }
}
