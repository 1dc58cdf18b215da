/*
 * Immutable pair of strings: the constructor sets the key and the value, and only getters follow.
 */
package com.sellerel.callbacks;

public class KeyValuePair {
    public KeyValuePair(String k, String v) {
        key = k;
        value = v;
    }

    private String value;
    private String key;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
