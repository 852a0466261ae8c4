// Stand-in for React Native's JavaOnlyArray (the runtime cannot load on the JVM; see README).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An array held in plain Java; numbers from JSON arrive as Double. */
public class JavaOnlyArray implements ReadableArray {
    private final List<Object> mValues = new ArrayList<>();

    /** Copies a parsed JSON array, turning nested objects and arrays into their bridge forms. */
    public static JavaOnlyArray from(List<?> values) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object value : values) {
            array.mValues.add(wrap(value));
        }
        return array;
    }

    static Object wrap(Object value) {
        if (value instanceof Map) return JavaOnlyMap.from((Map<?, ?>) value);
        if (value instanceof List) return from((List<?>) value);
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public int getInt(int index) {
        return ((Number) mValues.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        Object value = mValues.get(index);
        return value == null ? null : value.toString();
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : mValues) {
            result.add(unwrap(value));
        }
        return result;
    }

    @Override
    public String toString() {
        return toArrayList().toString();
    }
}
