// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.CatalystInstanceImpl: a React instance in plain Java. It holds the
// native modules and the queue threads; there is no JavaScript engine, so bundles are only recorded and calls on JavaScript
// modules go to the context's JavaScriptModuleCallListeners.
package com.facebook.shopee.react.bridge;

import com.facebook.react.bridge.*;

import android.content.res.AssetManager;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JavaCatalystInstance implements CatalystInstance, JSBundleLoaderDelegate {
    private final ReactContext mReactContext;
    private final NativeModuleRegistry mNativeModuleRegistry;
    private final ReactQueueConfigurationImpl mReactQueueConfiguration;
    private final List<String> mLoadedScripts = new ArrayList<>();
    private volatile boolean mDestroyed;
    private String mSourceURL;

    public JavaCatalystInstance(ReactContext reactContext, NativeModuleRegistry nativeModuleRegistry) {
        mReactContext = reactContext;
        mNativeModuleRegistry = nativeModuleRegistry;
        mReactQueueConfiguration = ReactQueueConfigurationImpl.create();
    }

    @Override
    public void runJSBundle() {
        mNativeModuleRegistry.notifyJSInstanceInitialized();
    }

    @Override
    public boolean hasRunJSBundle() {
        return !mLoadedScripts.isEmpty();
    }

    @Override
    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        mSourceURL = sourceURL;
        mLoadedScripts.add(fileName);
    }

    @Override
    public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
        mSourceURL = assetURL;
        mLoadedScripts.add(assetURL);
    }

    @Override
    public void loadSplitBundleFromFile(String fileName, String sourceURL) {
        mLoadedScripts.add(fileName);
    }

    @Override
    public void setSourceURLs(String deviceURL, String remoteURL) {
        mSourceURL = deviceURL;
    }

    public List<String> getLoadedScripts() {
        return new ArrayList<>(mLoadedScripts);
    }

    @Override
    public String getSourceURL() {
        return mSourceURL;
    }

    @Override
    public void callFunction(String module, String method, NativeArray arguments) {
        mReactContext.dispatchJSModuleCall(module, method, arguments == null ? new Object[0] : arguments.toArrayList().toArray());
    }

    @Override
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mNativeModuleRegistry.notifyJSInstanceDestroy();
        mReactQueueConfiguration.destroy();
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() {
        return mReactQueueConfiguration;
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return mReactContext.getJSModuleProxy(jsInterface);
    }

    @Override
    public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) {
        return mNativeModuleRegistry.hasModule(nativeModuleInterface);
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return mNativeModuleRegistry.getModule(nativeModuleInterface);
    }

    @Override
    public NativeModule getNativeModule(String moduleName) {
        return mNativeModuleRegistry.getModule(moduleName);
    }

    @Override
    public Collection<NativeModule> getNativeModules() {
        return mNativeModuleRegistry.getAllModules();
    }

    @Override
    public void extendNativeModules(NativeModuleRegistry modules) {
        mNativeModuleRegistry.registerModules(modules);
    }
}
