/*
 * Stand-in for Facebook Audience Network's InterstitialAd (ads service; see README). No ad is ever
 * filled, so nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
