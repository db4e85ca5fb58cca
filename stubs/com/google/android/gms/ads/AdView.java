// Plain stand-in for the Google Mobile Ads SDK's banner AdView: a View, inflatable from XML, that
// loads no ad. There is no ad service here, so loadAd reports a failed load to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void destroy() {
        adListener = null;
    }
}
