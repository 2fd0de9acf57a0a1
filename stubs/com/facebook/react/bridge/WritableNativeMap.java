// Stand-in for React Native's com.facebook.react.bridge.WritableNativeMap (a map written in Java for JavaScript): kept in plain Java, no native memory.
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap {
    public WritableNativeMap() {
        super();
    }
}
