/*
 * Calls the host's updateClock on every broadcast it receives, ignoring the intent's action and
 * extras, so which events refresh the clock depends only on how the receiver is registered.
 */
package com.lantarex.weather.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {
	final LockScreenPagerAdapter host;

	ScreenReceiver(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		host.updateClock();
	}
}
