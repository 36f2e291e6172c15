/*
 * Passes the clicked view on to the host's itemClickHandler with true as the flag, which needs a
 * non-null handler.
 */
package com.lantarex.weather.adapter;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
	final LockScreenPagerAdapter host;

	SettingClickListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.itemClickHandler.onItemClick(v, true);
	}
}
