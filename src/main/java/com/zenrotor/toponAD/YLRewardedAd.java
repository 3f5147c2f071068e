/*
 * Holds a single AdMob rewarded ad behind a holder-class singleton. loadAD requests an ad and
 * stores it together with the context, placement and load callback, and showAd plays it with
 * full-screen and reward callbacks that forward to the caller. Static flags link the two:
 * isShowLoadError makes a load failure show a toast only after the user asked to show an ad,
 * isShowAD keeps repeated not-ready taps from starting overlapping loads, and autoLoadAd requests
 * the next ad once one is dismissed. Call loadAD first, since showAd reuses what it stored. A
 * dismissed or failed ad is cleared so showAd cannot replay it.
 */
package com.zenrotor.toponAD;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.zenrotor.gamesdk.listener.OnRewardedAdLoadCallback;
import com.zenrotor.gamesdk.listener.OnRewardedFullScreenCallback;
import com.zenrotor.sdkmaster.utils.StringUtils;

/**
 * AdMob激励广告封装。
 * 步骤一：YLRewardedAd.getInstance().loadAD()  对广告进行预加载
 * 步骤二：YLRewardedAd.getInstance().showAd() //当广告加载成功后显示广告。
 */
public class YLRewardedAd {
    private static String TAG = "YLRewardedAd";
    /**
     * Saved by the latest loadAD and reused for automatic reloads and the show-failure toast.
     */
    private Context mContext;
    private String mPlacementId;
    /**
     * Kept so that reloads started from showAd or dismissal report through the original load
     * callback, not the show callback.
     */
    private OnRewardedAdLoadCallback mOnRewardedAdLoadCallback;
    public  static boolean autoLoadAd = true;//当前广告展示完成后是否自动再次加载下一个广告
    private RewardedAd rewardedAd;
    private AdRequest adRequest;
    private String loadAdErrorMsg = ""; //当该广告加载失败后的错误信息
    public static boolean isShowLoadError = false; //当用户点击显示广告申请后，广告加载错误应该显示，否则不显示
    /**
     * showAd sets this to true at the end of every call, and each load result, success or failure,
     * sets it back to false.
     */
    public static boolean isShowAD = false;//为true时广告未就绪也不再重新加载广告

    /**
     * 预加载广告对象
     * @param context
     * @param placementId 广告位ID
     */
     public void loadAD(Context context,String placementId,OnRewardedAdLoadCallback onRewardedAdLoadCallback){
         // Each load builds a new request.
         adRequest = new AdRequest.Builder().build();
         this.mContext = context;
         this.mPlacementId = placementId;
         this.mOnRewardedAdLoadCallback = onRewardedAdLoadCallback;
         // Results arrive asynchronously. If two loads overlap, whichever reports last decides the
         // stored ad.
         RewardedAd.load(context,                              // Context
                 placementId,                                  // AdUnitId
                 adRequest,                                    // Ad request
                 new RewardedAdLoadCallback() { // Callback
                     public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                         Log.d(TAG, loadAdError.toString());
                         // A failure clears the stored ad and isShowAD, so the next showAd starts
                         // a fresh load.
                         loadAdErrorMsg = loadAdError.getMessage();
                         rewardedAd = null;
                         isShowAD = false;
                         if(isShowLoadError) {
                             Toast.makeText(mContext,loadAdErrorMsg,Toast.LENGTH_SHORT).show();
                         }
                         onRewardedAdLoadCallback.onAdFailedToLoad(loadAdError);
                         // Reset after the toast, so failures of later background loads stay
                         // silent until the user calls showAd again.
                         isShowLoadError = false;
                     }

                     @Override
                     public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                         // The field is qualified because the parameter shadows it; the new ad
                         // replaces any stored one.
                         YLRewardedAd.this.rewardedAd = rewardedAd;
                         Log.d(TAG, "Ad was loaded.");
                         // Clearing the flag lets a later not-ready showAd start another load.
                         isShowAD = false;
                         onRewardedAdLoadCallback.onAdLoaded(rewardedAd);
                     }

                 });
    }

    /**
     * 设置admob广告服务端验证的自定义数据。
     * @param customData 自定义数据
     */
    public void setRewardedAdCustomData(String customData){
        // Does nothing when no ad is loaded. showAd calls it only after its own null check.
        if(rewardedAd!=null) {
            ServerSideVerificationOptions options =
                    new ServerSideVerificationOptions.Builder()
                            .setCustomData(customData)
                            .build();
            rewardedAd.setServerSideVerificationOptions(options);
        }
    }

    /**
     * 显示广告
     * @param activity
     * @param customInfo 自定义数据。不为空时作为服务端验证的自定义数据
     */
    public void showAd(Activity activity,String customInfo,OnRewardedFullScreenCallback onRewardFullScreenCallback){
        // Set before anything else, so if the reload below fails, the user sees the error toast.
        isShowLoadError = true;
        if (rewardedAd != null) {
            // The full-screen callback is attached before show so that every display event reaches
            // the caller.
            setRewardedAdFullScreenContentCallback(onRewardFullScreenCallback);
            if (!customInfo.isEmpty()){
                setRewardedAdCustomData(customInfo); // 要放在show广告之前
            }
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d(TAG, "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    onRewardFullScreenCallback.onAdUserEarnedReward(rewardItem);
                }
            });

        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            onRewardFullScreenCallback.onAdShowError("The rewarded ad wasn't ready yet.");
            // For example, a first tap with no ad and isShowAD false starts loadAD and then sets
            // isShowAD to true. A second tap before that load reports finds isShowAD true and only
            // reports the error and shows the toast. With no placement saved, because loadAD was
            // never called, no reload starts.
            if(!isShowAD && !TextUtils.isEmpty(mPlacementId)){
             loadAD(mContext,mPlacementId,mOnRewardedAdLoadCallback);
            }
            // The message text is looked up by resource name through StringUtils.
            String ad_did_not_load_successfully = StringUtils.getString(activity, "yl_ad_did_not_load_successfully");
            Toast.makeText(activity, ad_did_not_load_successfully, Toast.LENGTH_SHORT).show();
        }
        // Set on both paths, marking that a show was requested since the last load result.
        isShowAD = true;
    }



    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    public static class SingletonHolder {
        public static final YLRewardedAd instance = new YLRewardedAd();
    }

    public static YLRewardedAd getInstance() {
        // 获取Singleton实例
        return SingletonHolder.instance;
    }

    /**
     * 激励式视频广告播放回调
     * @param onRewardFullScreenCallback
     */
    public void setRewardedAdFullScreenContentCallback(OnRewardedFullScreenCallback onRewardFullScreenCallback){
        // Requires rewardedAd to be non-null; showAd calls this only in its ready branch.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "Ad was clicked.");
                onRewardFullScreenCallback.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                // Cleared before the reload, so showAd cannot replay the finished ad while the
                // next one loads.
                rewardedAd = null;
                // The reload reuses the context, placement and load callback saved by the last
                // loadAD.
                if(autoLoadAd){
                    loadAD(mContext,mPlacementId,mOnRewardedAdLoadCallback);
                }
                onRewardFullScreenCallback.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                // The failed ad is dropped, but unlike dismissal, no reload starts here.
                rewardedAd = null;
                String ad_display_failed = StringUtils.getString(mContext,"yl_ad_display_failed");
                Toast.makeText(mContext, ad_display_failed+"\n"+adError.getMessage(), Toast.LENGTH_SHORT).show();
                onRewardFullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.");
                onRewardFullScreenCallback.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad showed fullscreen content.");
                onRewardFullScreenCallback.onAdShowedFullScreenContent();
            }
        });
    }
}
