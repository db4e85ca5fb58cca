// Plain stand-in for the Google Mobile Ads SDK's InterstitialAd: there is no ad service here, so
// loadAd reports a failed load to its listener and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Fails during the call, whereas the SDK calls back later.
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.NO_AD_SERVICE);
        }
    }

    public void show() {
    }
}
