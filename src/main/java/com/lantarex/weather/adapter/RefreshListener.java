/*
 * Keeps no state beyond host, so each onRefresh reaches updateListener.refresh() at the moment it
 * fires; host.updateListener must be set by then.
 */
package com.lantarex.weather.adapter;

import com.lantarex.weather.weather.RefreshCallback;

/**
 * Routes refresh requests to the host's updateListener.
 */
class RefreshListener implements RefreshCallback {
	final LockScreenPagerAdapter host;

	RefreshListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onRefresh() {
		host.updateListener.refresh();
	}
}
