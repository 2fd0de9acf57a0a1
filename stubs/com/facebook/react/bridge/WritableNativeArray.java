// Stand-in for React Native's com.facebook.react.bridge.WritableNativeArray (an array written in Java for JavaScript): kept in plain Java, no native memory.
package com.facebook.react.bridge;

public class WritableNativeArray extends ReadableNativeArray {
    public WritableNativeArray() {
        super();
    }
}
