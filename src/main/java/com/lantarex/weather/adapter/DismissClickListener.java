/*
 * On click, reports the view with false to itemClickHandler, then closes row's dialog, then calls
 * the host's sendUnlockBroadcast, in that order.
 */
package com.lantarex.weather.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final LockScreenPagerAdapter host;
	final DialogViews row;

	DismissClickListener(LockScreenPagerAdapter host, DialogViews row) {
		this.host = host;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		host.itemClickHandler.onItemClick(v, false);
		row.dialog.dismiss();
		host.sendUnlockBroadcast();
	}
}
