/*
 * Toggles the banner ad layout held statically in WeatherConstants.bannerAdLayout. A failed load
 * sets it GONE so it takes no space, and a successful load sets it VISIBLE again, which also
 * restores a banner hidden by an earlier failure.
 */
package com.lantarex.weather.adapter;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.lantarex.weather.weather.WeatherConstants;

class BannerAdListener extends AdListener {
	final LockScreenPagerAdapter host;

	BannerAdListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		WeatherConstants.bannerAdLayout.setVisibility(View.GONE);

	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		WeatherConstants.bannerAdLayout.setVisibility(View.VISIBLE);
	}
}
