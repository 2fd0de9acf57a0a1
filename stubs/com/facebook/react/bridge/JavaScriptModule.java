// Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule: marks an interface implemented on the JavaScript side.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
