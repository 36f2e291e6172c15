/*
 * On click, first reports the view with true to itemClickHandler, then opens the menu dialog
 * through the static LockScreenPagerAdapter.openMenuDialog with host, row and the clicked view.
 */
package com.lantarex.weather.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final LockScreenPagerAdapter host;
	final DialogViews row;

	ItemClickListener(LockScreenPagerAdapter host, DialogViews row) {
		this.host = host;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		host.itemClickHandler.onItemClick(v, true);
		LockScreenPagerAdapter.openMenuDialog(host, row, v);
	}
}
