package com.lantarex.weather.adapter;

import com.google.android.gms.ads.AdListener;

/**
 * Runs the same dismissCallback as AdOpenedListener, for a second ad.
 */
class SecondaryAdOpenedListener extends AdListener {
	final LockScreenPagerAdapter host;

	SecondaryAdOpenedListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		host.dismissCallback.onDismiss();
	}
}
