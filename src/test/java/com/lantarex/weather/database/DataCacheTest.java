package com.lantarex.weather.database;

import org.junit.Test;

import static org.junit.Assert.assertNull;

/** The home page and the lock screen read the store before any weather was put in. */
public class DataCacheTest {

    @Test
    public void eachMapReadBeforeAnyPushGivesNull() {
        DataCache cache = DataCache.getInstance();
        assertNull(cache.get(1));
        assertNull(cache.get(String.class));
        assertNull(cache.get("Hanoi, Vietnam"));
        assertNull(cache.pop(1));
        assertNull(cache.pop(String.class));
        assertNull(cache.pop("Hanoi, Vietnam"));
    }
}
