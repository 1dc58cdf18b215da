/*
 * Stand-in for React Native's com.facebook.react.bridge.Arguments: makes the stand-in's maps and
 * arrays, also from plain Java maps and lists (what a test hands the JS side's values in as).
 */
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
        WritableNativeMap nativeMap = new WritableNativeMap();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                nativeMap.put(entry.getKey(), entry.getValue());
            }
        }
        return nativeMap;
    }

    public static WritableNativeArray makeNativeArray(List objects) {
        WritableNativeArray nativeArray = new WritableNativeArray();
        if (objects != null) {
            for (Object value : objects) {
                nativeArray.add(value);
            }
        }
        return nativeArray;
    }

    /** A plain Java value as the bridge holds it: numbers as Double, maps and lists as stand-ins. */
    @SuppressWarnings("unchecked")
    static Object fromJava(Object value) {
        if (value instanceof ReadableMap || value instanceof ReadableArray) {
            return value;
        } else if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        } else if (value instanceof List) {
            return makeNativeArray((List) value);
        } else if (value instanceof Object[]) {
            return makeNativeArray(java.util.Arrays.asList((Object[]) value));
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Character) {
            return String.valueOf(value);
        }
        return value;
    }

    /** A bridge value as plain Java: maps as HashMap, arrays as ArrayList. */
    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        } else if (value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        throw new IllegalArgumentException("Not a JS value: " + value.getClass().getName());
    }
}
