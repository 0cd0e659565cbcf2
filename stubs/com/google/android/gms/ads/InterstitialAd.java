/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service that can't be had here): with no
 * ad inventory nothing loads, so it never is loaded and never shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Discarded; the real class needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
