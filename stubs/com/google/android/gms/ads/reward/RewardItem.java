/*
 * Stand-in for Google Mobile Ads' RewardItem (an ad service that can't be had here): the reward
 * handed to RewardedVideoAdListener.onRewarded.
 */
package com.google.android.gms.ads.reward;

/**
 * Lacks the real getType and getAmount.
 */
public interface RewardItem {
}
