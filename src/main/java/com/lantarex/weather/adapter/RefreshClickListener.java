/*
 * Forwards the clicked view to the host's itemClickHandler with true as the flag and does nothing
 * else itself.
 */
package com.lantarex.weather.adapter;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final LockScreenPagerAdapter host;

	RefreshClickListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.itemClickHandler.onItemClick(v, true);

	}
}
