package com.lantarex.weather.database;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store with three independent maps, keyed by int, by the stored object's runtime
 * class, or by string. The maps start empty, so a read before any push gives null. Reads cast
 * without checks to whatever type the caller assigns to.
 */
public class DataCache {

    private Map<Integer, Object> intKeyMap = new HashMap<>();
    private Map<Class<?>, Object> classKeyMap = new HashMap<>();
    private Map<String, Object> stringKeyMap = new HashMap<>();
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
        return (T) intKeyMap.get(key);
    }


    public <T> T get(Class clazz) {
        return (T) classKeyMap.get(clazz);
    }


    public <T> T get(String key) {
        return (T) stringKeyMap.get(key);
    }

    public Map<String, Object> getStringKeyMap() {
        return stringKeyMap;
    }

    /**
     * Returns the stored value and removes its key, or returns null when the key has no entry.
     */
    public <T> T pop(int key) {

        Object obj = intKeyMap.get(key);
        intKeyMap.remove(key);
        return (T) obj;
    }


    public <T> T pop(Class clazz) {

        Object obj = classKeyMap.get(clazz);
        classKeyMap.remove(clazz);
        return (T) obj;
    }

    public <T> T pop(String key) {

        Object obj = stringKeyMap.get(key);
        stringKeyMap.remove(key);
        return (T) obj;
    }


    public <T> void push(int key, T data) {
        intKeyMap.put(key, data);
    }

    public <T> void push(T data) {
        // The key is the runtime class, so a second object of the same class replaces the first.
        // Reads must pass that exact class, not a supertype.
        classKeyMap.put(data.getClass(), data);
    }

    public <T> void push(String key, T data) {
        stringKeyMap.put(key, data);
    }
}
