/*
 * Reports whether a Google rewarded ad loaded, passing either the ad or the load error.
 */
package com.zenrotor.gamesdk.listener;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

public interface OnRewardedAdLoadCallback {
    void onAdLoaded(RewardedAd rewardedAd);

    void onAdFailedToLoad(LoadAdError loadAdError);
}
