// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.CatalystInstance: one running React instance with its modules.
package com.facebook.shopee.react.bridge;

import com.facebook.react.bridge.*;

import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import java.util.Collection;

public interface CatalystInstance {
    void runJSBundle();

    boolean hasRunJSBundle();

    void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously);

    void loadScriptFromAssets(android.content.res.AssetManager assetManager, String assetURL, boolean loadSynchronously);

    String getSourceURL();

    void callFunction(String module, String method, NativeArray arguments);

    void destroy();

    boolean isDestroyed();

    ReactQueueConfiguration getReactQueueConfiguration();

    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);

    <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface);

    <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface);

    NativeModule getNativeModule(String moduleName);

    Collection<NativeModule> getNativeModules();

    void extendNativeModules(NativeModuleRegistry modules);
}
