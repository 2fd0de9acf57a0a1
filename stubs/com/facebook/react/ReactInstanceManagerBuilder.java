// Stand-in for React Native's com.facebook.react.ReactInstanceManagerBuilder: collects the settings of a ReactInstanceManager.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private final List<ReactPackage> mPackages = new ArrayList<>();
    private final List<com.facebook.react.ReactInstanceEventListener> mListeners = new ArrayList<>();
    private String mJSBundleAssetUrl;
    private String mJSMainModulePath;
    /** Kept for the app to read back; this stand-in runs no JavaScript, so nothing loads through it. */
    private JSBundleLoader mJSBundleLoader;
    private Application mApplication;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;
    private boolean mUseDeveloperSupport;
    private LifecycleState mInitialLifecycleState;
    private NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;
    private JavaScriptExecutorFactory mJavaScriptExecutorFactory;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setJavaScriptExecutorFactory(JavaScriptExecutorFactory javaScriptExecutorFactory) {
        mJavaScriptExecutorFactory = javaScriptExecutorFactory;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        mJSBundleAssetUrl = bundleAssetName == null ? null : "assets://" + bundleAssetName;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        mJSBundleAssetUrl = jsBundleFile;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleLoader(JSBundleLoader jsBundleLoader) {
        mJSBundleLoader = jsBundleLoader;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        mJSMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> reactPackages) {
        mPackages.addAll(reactPackages);
        return this;
    }

    public ReactInstanceManagerBuilder addReactInstanceEventListener(com.facebook.react.ReactInstanceEventListener listener) {
        mListeners.add(listener);
        return this;
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
        return this;
    }

    public ReactInstanceManagerBuilder setDefaultHardwareBackBtnHandler(DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler) {
        mDefaultHardwareBackBtnHandler = defaultHardwareBackBtnHandler;
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        mUseDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        mInitialLifecycleState = initialLifecycleState;
        return this;
    }

    public ReactInstanceManagerBuilder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        mNativeModuleCallExceptionHandler = handler;
        return this;
    }

    public ReactInstanceManager build() {
        if (mApplication == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        if (mInitialLifecycleState == LifecycleState.RESUMED && mCurrentActivity == null) {
            throw new IllegalStateException("Activity needs to be set if initial lifecycle state is resumed");
        }
        if (mJSMainModulePath == null && mJSBundleAssetUrl == null) {
            throw new IllegalStateException("Either MainModulePath or JS Bundle File needs to be provided");
        }
        ReactInstanceManager manager = new ReactInstanceManager(mApplication, mCurrentActivity, mDefaultHardwareBackBtnHandler,
                mJavaScriptExecutorFactory, mJSBundleAssetUrl, mJSMainModulePath, mPackages, mUseDeveloperSupport,
                mInitialLifecycleState == null ? LifecycleState.BEFORE_CREATE : mInitialLifecycleState,
                mNativeModuleCallExceptionHandler);
        for (com.facebook.react.ReactInstanceEventListener listener : mListeners) {
            manager.addReactInstanceEventListener(listener);
        }
        return manager;
    }
}
