/*
 * Positive button of the dialog that SettingActivity.confirmRemove builds; it removes the saved
 * address at the position captured when the dialog was opened.
 */
package com.lantarex.weather.activities;

import android.content.DialogInterface;

class RemoveLocationListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;
    final int position;

    RemoveLocationListener(SettingActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeLocation(position);
    }
}
