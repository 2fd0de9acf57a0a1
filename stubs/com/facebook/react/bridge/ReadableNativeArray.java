// Stand-in for React Native's com.facebook.react.bridge.ReadableNativeArray (an array that came from JavaScript): kept in plain Java, no native memory.
package com.facebook.react.bridge;

public class ReadableNativeArray extends JavaOnlyArray {
    public ReadableNativeArray() {
        super();
    }
}
