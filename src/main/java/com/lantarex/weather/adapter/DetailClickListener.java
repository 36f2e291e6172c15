/*
 * Forwards the clicked view to the pager adapter's itemClickHandler with true as the flag; the
 * handler must be non-null when a click arrives.
 */
package com.lantarex.weather.adapter;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final LockScreenPagerAdapter host;

	DetailClickListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.itemClickHandler.onItemClick(v, true);

	}
}
