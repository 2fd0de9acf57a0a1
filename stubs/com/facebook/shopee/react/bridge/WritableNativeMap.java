// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.WritableNativeMap (a map written in Java for JavaScript): kept in plain Java, no native memory.
package com.facebook.shopee.react.bridge;

public class WritableNativeMap extends com.facebook.react.bridge.WritableNativeMap {
    public WritableNativeMap() {
        super();
    }
}
