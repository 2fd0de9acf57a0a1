// Stand-in for React Native's com.facebook.react.bridge.JSInstance: the JavaScript side of a native call, to which
// a module's callbacks (and a promise's two callbacks) are handed back by their ids.
package com.facebook.react.bridge;

public interface JSInstance {
    void invokeCallback(int callbackID, ReadableArray arguments);
}
