/*
 * Forwards each screen-off broadcast to its ServiceLockScreen. The service registers the receiver,
 * and showLockScreen ignores repeats while the window is up.
 */
package com.lantarex.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The screen turned off: the lock screen goes up.
 */
class ScreenOffReceiver extends BroadcastReceiver {

    final ServiceLockScreen service;

    ScreenOffReceiver(ServiceLockScreen service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.showLockScreen();
    }
}
