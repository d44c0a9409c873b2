/*
 * Builds Facebook Audience Network ads for a given placement id. loadFBBanner adds a 50-dp-high
 * banner to the caller's container and then requests it. showFBInterstital creates an
 * interstitial, requests it, and shows it only if the SDK reports it loaded at the moment of the
 * check.
 */
package com.alnerel.earnmoneygames.ws.utils;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

/**
 * Facebook Audience Network banners and interstitials.
 */
public class Utility {

    public static void loadFBBanner(Context context, RelativeLayout adContainer, String placementId) {
        // The banner is put into the container before loadAd, so the view is already in the layout
        // when it is filled.
        AdView adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Shows an interstitial when one is filled for the placement.
     */
    public static void showFBInterstital(Context context, String placementId) {
        InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.loadAd();
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    public static String getSingleAdId() {
        return "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    }
}
