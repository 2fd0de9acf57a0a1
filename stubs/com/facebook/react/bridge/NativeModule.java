// Stand-in for React Native's com.facebook.react.bridge.NativeModule: a Java module that JavaScript can call.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    boolean canOverrideExistingModule();

    void onCatalystInstanceDestroy();

    void invalidate();
}
