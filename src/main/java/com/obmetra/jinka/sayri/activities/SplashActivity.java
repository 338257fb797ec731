package com.obmetra.jinka.sayri.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obmetra.jinka.sayri.R;

/**
 * Fullscreen splash that requests an interstitial and moves on to SecondSplashActivity after about
 * 5 seconds.
 */
public class SplashActivity extends Activity {
    public InterstitialAd interstitialAd;
    private Handler handler = new Handler();

    private void requestAd() { interstitialAd.loadAd(new AdRequest.Builder().build()); }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);



        this.interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Navigation for the path where the delayed check shows the ad. finish keeps the
                // splash out of the back stack.
                startActivity(new Intent(getApplicationContext(), SecondSplashActivity.class));
                finish();
                super.onAdClosed();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) { super.onAdFailedToLoad(errorCode); }

            @Override
            public void onAdOpened()
            {
                super.onAdOpened();
            }});
        requestAd();
        // Shows the ad if it loaded in time, otherwise moves on
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When an ad is loaded this only shows it and leaves navigation to the listener
                // above, so it does not happen twice.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
                startActivity(new Intent(getApplicationContext(), SecondSplashActivity.class));
                finish();
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early drops the pending move on.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
