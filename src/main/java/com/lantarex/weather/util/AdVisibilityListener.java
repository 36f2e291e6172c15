/*
 * Keeps a banner ad's container in step with its load result: a failed load clears the shared
 * bannerAdLoaded flag and hides the container, while a successful load sets the flag and shows it.
 */
package com.lantarex.weather.util;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.lantarex.weather.weather.WeatherConstants;

final class AdVisibilityListener extends AdListener {
    final ViewGroup container;

    AdVisibilityListener(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        WeatherConstants.bannerAdLoaded = false;
        container.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        WeatherConstants.bannerAdLoaded = true;
        container.setVisibility(View.VISIBLE);
    }
}
