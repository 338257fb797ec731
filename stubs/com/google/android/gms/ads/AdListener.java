// Stand-in for the Google Mobile Ads listener: only the callbacks that the app's code overrides.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
