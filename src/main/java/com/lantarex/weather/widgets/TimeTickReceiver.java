/*
 * Forwards every broadcast it receives to the factory's updateTimeText; the factory registers it
 * for the system's once-a-minute time ticks.
 */
package com.lantarex.weather.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeTickReceiver extends BroadcastReceiver {

    final WidgetRemoteViewsFactory factory;

    TimeTickReceiver(WidgetRemoteViewsFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        factory.updateTimeText();

    }
}
