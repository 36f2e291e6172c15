package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener: the ad service is not rebuilt here. It receives what
 * the stand-in ad views report; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
