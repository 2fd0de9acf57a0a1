// Stand-in for React Native's com.facebook.react.bridge.NativeArray: an argument array handed to JavaScript (plain Java here).
package com.facebook.react.bridge;

public class NativeArray extends JavaOnlyArray {
    public NativeArray() {
        super();
    }
}
