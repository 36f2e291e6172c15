/*
 * Mirrors BannerAdListener for the primary ad. The layout held statically in
 * WeatherConstants.primaryAdLayout is set GONE when loading fails, so a failed ad takes no space,
 * and VISIBLE once an ad loads.
 */
package com.lantarex.weather.adapter;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.lantarex.weather.weather.WeatherConstants;

class PrimaryAdListener extends AdListener {
	final LockScreenPagerAdapter host;

	PrimaryAdListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		WeatherConstants.primaryAdLayout.setVisibility(View.GONE);

	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		WeatherConstants.primaryAdLayout.setVisibility(View.VISIBLE);
	}
}
