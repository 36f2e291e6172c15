/*
 * Carries a message to SettingActivity.showMessage, so that onError can post it through
 * runOnUiThread and the TextView is updated on the main thread.
 */
package com.lantarex.weather.activities;

class ShowMessageRunnable implements Runnable {

    final SettingActivity activity;
    final String message;

    ShowMessageRunnable(SettingActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showMessage(message);
    }
}
