// Stand-in for AdMob's RewardedAd: no ad service here, so every load reports a failure.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private RewardedAd() {
    }

    /**
     * Every load fails on the main thread, so onAdLoaded never runs and show never rewards; AdMob
     * loads ads from its service.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError("No ad service")));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
