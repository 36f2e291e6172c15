package com.lantarex.weather.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store with three independent maps, keyed by int, by the stored object's runtime
 * class, or by string. The maps start empty, so a read before any push gives null. Reads cast
 * without checks to whatever type the caller assigns to.
 */
public class DataCache {

    private Map<Integer, Object> dataListMap = new HashMap<>();
    private Map<Class<?>, Object> dataMap = new HashMap<>();
    private Map<String, Object> dataListMap2 = new HashMap<>();
    private static DataCache instance;

    public static DataCache getInstance() {
        if (instance == null) {
            synchronized (DataCache.class) {
                if (instance == null) {
                    instance = new DataCache();
                }
            }
        }
        return instance;
    }


    public <T> T get(int key) {
        return (T) dataListMap.get(key);
    }


    public <T> T get(Class clazz) {
        return (T) dataMap.get(clazz);
    }


    public <T> T get(String key) {
        return (T) dataListMap2.get(key);
    }

    public Map<String, Object> getDataListMap2() {
        return dataListMap2;
    }

    /**
     * Returns the stored value and removes its key, or returns null when the key has no entry.
     */
    public <T> T pop(int key) {

        Object obj = dataListMap.get(key);
        dataListMap.remove(key);
        return (T) obj;
    }


    public <T> T pop(Class clazz) {

        Object obj = dataMap.get(clazz);
        dataMap.remove(clazz);
        return (T) obj;
    }

    public <T> T pop(String key) {

        Object obj = dataListMap2.get(key);
        dataListMap2.remove(key);
        return (T) obj;
    }


    public <T> void push(int key, T data) {

        if (dataListMap == null) {
            dataListMap = new HashMap<>();
        }

        dataListMap.put(key, data);
    }

    public <T> void push(T data) {
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        // The key is the runtime class, so a second object of the same class replaces the first.
        // Reads must pass that exact class, not a supertype.
        dataMap.put(data.getClass(), data);
    }

    public <T> void push(String key, T data) {

        if (dataListMap2 == null) {
            dataListMap2 = new HashMap<>();
        }
        dataListMap2.put(key, data);
    }
}
