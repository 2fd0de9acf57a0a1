// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.fabric.ReactNativeConfig: the
// feature flags the new renderer reads by key from its host.
package com.facebook.shopee.react.fabric;

public interface ReactNativeConfig {
    boolean getBool(String key);

    long getInt64(String key);

    String getString(String key);

    double getDouble(String key);
}
