/*
 * Keeps one shared interstitial ad for the app: initialize creates it with a context and starts
 * the first load, and showAd either shows a loaded ad or asks for one and calls the callback at
 * once. The callback given to showAd is kept and run when the ad closes, after which the next ad
 * is preloaded. Until initialize runs, loading does nothing and showAd always takes the no-ad
 * path.
 */
package com.obmetra.jinka.sayri.activities;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager {
    static InterstitialAdManager instance;
    public AdCallback callback;
    String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    InterstitialAd interstitialAd;
    // Set after one reload attempt on failure, cleared when an ad is shown
    boolean adLoadRetried;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void loadAd() {
        // No request before initialize(), and none while an ad is loaded or loading.
        if(interstitialAd == null || interstitialAd.isLoaded() || interstitialAd.isLoading())
            return;
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void initialize(Context con) {
        interstitialAd = new InterstitialAd(con);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                if(callback!=null)
                    callback.onAdClosed();
                loadAd();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) { super.onAdFailedToLoad(errorCode); if(!adLoadRetried) { adLoadRetried = true; loadAd(); } }
            @Override
            public void onAdOpened() { super.onAdOpened(); }
        });
        loadAd();
    }

    private boolean isAdLoaded() { return interstitialAd != null && interstitialAd.isLoaded(); }

    public void showAd(AdCallback cb) {
        if (isAdLoaded()) {
            adLoadRetried = false;
            callback = cb;
            interstitialAd.show();
            return;
        }
        loadAd();
        cb.onAdClosed();
    }
}
