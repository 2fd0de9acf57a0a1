// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.NativeModuleCallExceptionHandler: receives errors thrown by native modules.
package com.facebook.shopee.react.bridge;

import com.facebook.react.bridge.*;

public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
