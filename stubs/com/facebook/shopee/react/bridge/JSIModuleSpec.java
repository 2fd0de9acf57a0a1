// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.JSIModuleSpec: a JSI module's kind and its provider.
package com.facebook.shopee.react.bridge;

public interface JSIModuleSpec<T> {
    JSIModuleType getJSIModuleType();

    JSIModuleProvider<T> getJSIModuleProvider();
}
