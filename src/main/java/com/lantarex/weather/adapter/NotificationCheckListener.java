/*
 * Acts on the notification switch only when host.notificationSettings reports notifications as
 * enabled. Checked schedules alarms, unchecked cancels them, and the choice is saved under
 * KEY_NOTIFICATION as the string "true" or "false", not as a boolean. Otherwise neither the alarms
 * nor the preference change, and a long toast with R.string.txt_enable_notification is shown.
 */
package com.lantarex.weather.adapter;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.lantarex.weather.R;
import com.lantarex.weather.database.PreferenceHelper;

class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LockScreenPagerAdapter host;

	NotificationCheckListener(LockScreenPagerAdapter host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (host.notificationSettings.areNotificationsEnabled()) {
			if (isChecked) {
				host.scheduleAlarms();
				PreferenceHelper.saveStringSPR(
						"KEY_NOTIFICATION", "true", host.context);
			} else {
				host.cancelAlarms();
				PreferenceHelper.saveStringSPR(
						"KEY_NOTIFICATION", "false", host.context);
			}
		} else {
			Toast.makeText(host.context, R.string.txt_enable_notification,
					Toast.LENGTH_LONG).show();
		}
	}
}
