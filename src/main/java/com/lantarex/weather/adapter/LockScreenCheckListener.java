/*
 * Keeps the lock service in step with a switch: checking it starts the service through the host
 * and unchecking stops it. Each change then saves the new state as a boolean under
 * KEY_LOCK_SCREEN.
 */
package com.lantarex.weather.adapter;

import android.widget.CompoundButton;

import com.lantarex.weather.database.PreferenceHelper;

class LockScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LockScreenPagerAdapter host;

	LockScreenCheckListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			host.startLockService();
			PreferenceHelper
					.saveBooleanSPR("KEY_LOCK_SCREEN", true, host.context);
		} else {
			host.stopLockService();
			PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false,
					host.context);

		}
	}
}
