/*
 * Broadcast receiver that calls HomeFragment.updateTimeText on each broadcast, ignoring the
 * intent's contents.
 */
package com.lantarex.weather.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

    final HomeFragment fragment;

    RefreshReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateTimeText();
    }
}
