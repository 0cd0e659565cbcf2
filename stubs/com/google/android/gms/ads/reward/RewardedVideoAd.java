/*
 * Stand-in for Google Mobile Ads' rewarded video ad (an ad service that can't be had here): with
 * no ad inventory nothing loads, so it never shows and never calls its listener with a reward.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
