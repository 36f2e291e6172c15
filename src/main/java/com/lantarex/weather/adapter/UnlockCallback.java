package com.lantarex.weather.adapter;

import com.lantarex.weather.weather.UnlockBar;

/**
 * Sliding the unlock bar to the end dismisses the lock screen.
 */
class UnlockCallback implements UnlockBar.OnUnlockListener {
	final LockScreenPagerAdapter host;

	UnlockCallback(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onUnlock() {
		host.dismissCallback.onDismiss();
	}
}
