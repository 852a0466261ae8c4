// Stand-in for React Native's MapBuilder (the runtime cannot load on the JVM; see README).
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

/** Builds small maps for the constants handed to JavaScript. */
public class MapBuilder {
    public static <K, V> Map<K, V> of(K key, V value) {
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
