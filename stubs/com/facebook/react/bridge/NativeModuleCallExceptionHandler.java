// Stand-in for React Native's com.facebook.react.bridge.NativeModuleCallExceptionHandler: receives errors thrown by native modules.
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
