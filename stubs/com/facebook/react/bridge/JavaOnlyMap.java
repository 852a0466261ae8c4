// Stand-in for React Native's JavaOnlyMap (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map held in plain Java; numbers from JSON arrive as Double. */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    /** Copies a parsed JSON object, turning nested objects and arrays into their bridge forms. */
    public static JavaOnlyMap from(Map<?, ?> values) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            map.mValues.put(String.valueOf(entry.getKey()), JavaOnlyArray.wrap(entry.getValue()));
        }
        return map;
    }

    @Override
    public boolean hasKey(String name) {
        return mValues.containsKey(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) mValues.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mValues.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) mValues.get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        // A stored non-String, such as a JSON number held as Double 1.0, comes back here as its
        // text "1.0". React Native's JavaOnlyMap casts to String and throws instead.
        Object value = mValues.get(name);
        return value == null ? null : value.toString();
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            result.put(entry.getKey(), JavaOnlyArray.unwrap(entry.getValue()));
        }
        return result;
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public String toString() {
        return toHashMap().toString();
    }
}
