/*
 * Mirrors the full-screen lifecycle events of a Google rewarded ad, plus a plain-text show error
 * and the reward item that was earned.
 */
package com.zenrotor.gamesdk.listener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnRewardedFullScreenCallback {
    void onAdClicked();

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdError adError);

    void onAdImpression();

    void onAdShowError(String msg);

    void onAdShowedFullScreenContent();

    void onAdUserEarnedReward(RewardItem rewardItem);
}
