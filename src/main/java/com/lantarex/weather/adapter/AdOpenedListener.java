package com.lantarex.weather.adapter;

import com.google.android.gms.ads.AdListener;

/**
 * Runs the host's dismissCallback whenever the ad is opened.
 */
class AdOpenedListener extends AdListener {
	final LockScreenPagerAdapter host;

	AdOpenedListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		host.dismissCallback.onDismiss();
	}
}
