// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.JSIModuleType: the kinds of JSI module an instance holds.
package com.facebook.shopee.react.bridge;

public enum JSIModuleType {
    TurboModuleManager,
    UIManager
}
