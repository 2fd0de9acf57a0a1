// Stand-in for React Native's com.facebook.react.bridge.ReadableNativeMap (a map that came from JavaScript): kept in plain Java, no native memory.
package com.facebook.react.bridge;

public class ReadableNativeMap extends JavaOnlyMap {
    public ReadableNativeMap() {
        super();
    }
}
