// Plain stand-in for the Google Mobile Ads SDK's AdRequest: there is no ad service here, so a
// request carries nothing and every load made with it fails.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code that a load reports to its listener: no ad service to answer it. */
    static final int NO_AD_SERVICE = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
