/*
 * Reports each touch on an hour row to the adapter's touchHandler, along with the position
 * captured at bind time. Returning false leaves the event unconsumed, so the row's click listener
 * still fires.
 */
package com.lantarex.weather.adapter;

import android.view.MotionEvent;
import android.view.View;

class HourTouchListener implements View.OnTouchListener {
	final HourAdapter adapter;
	final int position;

	HourTouchListener(HourAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		adapter.touchHandler.onItemTouch(v, position);
		return false;
	}
}
