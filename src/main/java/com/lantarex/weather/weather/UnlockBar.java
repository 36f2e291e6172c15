package com.lantarex.weather.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Slide-to-unlock bar of the lock screen. Released at the end, it calls its unlock listener;
 * released anywhere else, it slides back to the start.
 */
public class UnlockBar extends SeekBar {

    public interface OnUnlockListener {
        void onUnlock();
    }

    OnUnlockListener unlockListener;

    public UnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(new UnlockSlideListener(this));
    }

    public void setOnUnlockListener(OnUnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    /** Puts the handle back at the start. */
    public void reset() {
        setProgress(0);
    }
}
