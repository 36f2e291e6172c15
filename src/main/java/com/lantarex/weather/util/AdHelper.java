package com.lantarex.weather.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Creates the ad views and puts them into their containers. A container with no ad view is
 * hidden.
 */
public class AdHelper {

    public static AdView createBannerAd(Context context, AdListener adListener) {
        AdView adView = new AdView(context);
        adView.setAdListener(adListener);
        return adView;
    }

    public static NativeExpressAdView createNativeAd(Context context, AdListener adListener) {
        NativeExpressAdView adView = new NativeExpressAdView(context);
        adView.setAdListener(adListener);
        return adView;
    }

    /**
     * Puts the ad into the container and loads it; the ad's own listener hears the result.
     */
    public static void addAdView(ViewGroup container, BaseAdView adView) {
        if (adView == null) {
            container.setVisibility(View.GONE);
            return;
        }
        // A view that still has a parent cannot be added to another group.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
    }

    /**
     * Like addAdView, but the container is shown only once the ad has loaded.
     */
    public static void loadAd(ViewGroup container, BaseAdView adView) {
        if (adView != null) {
            adView.setAdListener(new AdVisibilityListener(container));
        }
        addAdView(container, adView);
    }
}
