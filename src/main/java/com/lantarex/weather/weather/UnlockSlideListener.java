/*
 * UnlockBar installs this listener on itself. Only the release of the handle matters, so the
 * progress and touch-start callbacks are empty.
 */
package com.lantarex.weather.weather;

import android.widget.SeekBar;

/**
 * Decides on release whether the bar was slid all the way.
 */
class UnlockSlideListener implements SeekBar.OnSeekBarChangeListener {

    final UnlockBar bar;

    UnlockSlideListener(UnlockBar bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Unlocks only at full progress (100, from UnlockBar's setMax) with a listener set; any
        // other release, such as at 99, snaps the handle back to 0.
        if (bar.getProgress() >= bar.getMax() && bar.unlockListener != null) {
            bar.unlockListener.onUnlock();
        } else {
            bar.reset();
        }
    }
}
