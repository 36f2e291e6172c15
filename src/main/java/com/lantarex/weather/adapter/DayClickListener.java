/*
 * Forwards a day-row click to the adapter's itemClickHandler with false as the flag, and does
 * nothing when no handler was given.
 */
package com.lantarex.weather.adapter;

import android.view.View;

class DayClickListener implements View.OnClickListener {
	final DayAdapter host;

	DayClickListener(DayAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (host.itemClickHandler != null) {
			host.itemClickHandler.onItemClick(v, false);
		}
	}
}
