/*
 * Stand-in for React Native's com.facebook.react.bridge.ReadableType (the JS value kinds), which
 * cannot load on the JVM with the rest of the bridge.
 */
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
