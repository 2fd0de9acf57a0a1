// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.JSExceptionHandler: hears the exceptions of JavaScript and native module calls.
package com.facebook.shopee.react.bridge;

public interface JSExceptionHandler {
    void handleException(Exception e);
}
