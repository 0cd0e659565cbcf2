/*
 * Stand-in for Google Mobile Ads' MobileAds entry point (an ad service that can't be had here):
 * it hands out the one rewarded video ad of the app.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd();

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return rewardedVideoAd;
    }
}
