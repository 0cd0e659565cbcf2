/*
 * Stand-in for Google Mobile Ads' rewarded video listener (an ad service that can't be had here):
 * the ad SDK calls onRewarded once a video has been watched to its end.
 */
package com.google.android.gms.ads.reward;

/**
 * Only onRewarded; the real listener declares more callbacks.
 */
public interface RewardedVideoAdListener {

    void onRewarded(RewardItem reward);
}
