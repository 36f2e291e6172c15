/*
 * Forwards an hour-row click to itemClickHandler with false as the flag, and skips the call when
 * the adapter has no handler.
 */
package com.lantarex.weather.adapter;

import android.view.View;

class HourClickListener implements View.OnClickListener {
	final HourAdapter adapter;

	HourClickListener(HourAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemClickHandler != null)
			adapter.itemClickHandler.onItemClick(v, false);
	}
}
