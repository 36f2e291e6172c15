package com.lantarex.weather.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells the host's updateListener about each touch without consuming it.
 */
class ForecastTouchListener implements View.OnTouchListener {
	final LockScreenPagerAdapter host;

	ForecastTouchListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		host.updateListener.onTouched();
		// Returns false so the event still reaches the view's own handling.
		return false;
	}
}
