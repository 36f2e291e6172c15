/*
 * Hands the clicked view to the host's itemClickHandler with true as the flag and keeps no state
 * besides host.
 */
package com.lantarex.weather.adapter;

import android.view.View;

class UnitClickListener implements View.OnClickListener {
	final LockScreenPagerAdapter host;

	UnitClickListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.itemClickHandler.onItemClick(v, true);
	}
}
