// Stand-in for the Google Mobile Ads listener, under the method names that the app's code calls:
// a() is "closed", d() is "opened".
package com.google.android.gms.ads;

public class AdListener {

    public void a() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
