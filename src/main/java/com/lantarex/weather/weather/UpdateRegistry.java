package com.lantarex.weather.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners of one kind of settings change and tells each of them when it happens.
 * A listener registered twice is kept once.
 */
public abstract class UpdateRegistry<T> {

    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(T listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        // A copy, so a listener may unregister while it is told.
        for (T listener : new ArrayList<>(listeners)) {
            deliver(listener);
        }
    }

    protected abstract void deliver(T listener);
}
