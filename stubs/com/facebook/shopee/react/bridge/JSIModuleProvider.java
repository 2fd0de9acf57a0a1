// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.JSIModuleProvider: makes one JSI module.
package com.facebook.shopee.react.bridge;

public interface JSIModuleProvider<T> {
    T get();
}
