// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.ReactInstanceManagerBuilder: collects the settings of a ReactInstanceManager.
package com.facebook.shopee.react;

import com.facebook.react.*;

import android.app.Activity;
import android.app.Application;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.shopee.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.shopee.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.shopee.react.bridge.JSBundleLoader;
import com.facebook.shopee.react.bridge.JSExceptionHandler;
import com.facebook.shopee.react.bridge.JSIModulePackage;
import com.facebook.shopee.react.defaults.DefaultTurboModuleManagerDelegate;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private final List<ReactPackage> mPackages = new ArrayList<>();
    private final List<com.facebook.shopee.react.ReactInstanceEventListener> mListeners = new ArrayList<>();
    private String mJSBundleAssetUrl;
    private String mJSMainModulePath;
    private Application mApplication;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;
    private boolean mUseDeveloperSupport;
    private LifecycleState mInitialLifecycleState;
    private NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;
    private JavaScriptExecutorFactory mJavaScriptExecutorFactory;
    private JSBundleLoader mJSBundleLoader;
    private JSEngineResolutionAlgorithm mJSEngineResolutionAlgorithm;
    private JSIModulePackage mJSIModulesPackage;
    private DefaultTurboModuleManagerDelegate.Builder mTMMDelegateBuilder;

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

    public ReactInstanceManagerBuilder addReactInstanceEventListener(com.facebook.shopee.react.ReactInstanceEventListener listener) {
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

    /** The fork's own form: the state named by the fork's enum. */
    public ReactInstanceManagerBuilder setInitialLifecycleState(com.facebook.shopee.react.common.LifecycleState initialLifecycleState) {
        mInitialLifecycleState = LifecycleState.valueOf(initialLifecycleState.name());
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleLoader(JSBundleLoader jsBundleLoader) {
        mJSBundleLoader = jsBundleLoader;
        mJSBundleAssetUrl = null;
        return this;
    }

    public ReactInstanceManagerBuilder setJSEngineResolutionAlgorithm(JSEngineResolutionAlgorithm jsEngineResolutionAlgorithm) {
        mJSEngineResolutionAlgorithm = jsEngineResolutionAlgorithm;
        return this;
    }

    /** The newer name of the native module call exception handler. */
    public ReactInstanceManagerBuilder setJSExceptionHandler(final JSExceptionHandler handler) {
        mNativeModuleCallExceptionHandler = handler == null ? null : new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                handler.handleException(e);
            }
        };
        return this;
    }

    public ReactInstanceManagerBuilder setJSIModulesPackage(JSIModulePackage jsiModulePackage) {
        mJSIModulesPackage = jsiModulePackage;
        return this;
    }

    public ReactInstanceManagerBuilder setReactPackageTurboModuleManagerDelegateBuilder(DefaultTurboModuleManagerDelegate.Builder builder) {
        mTMMDelegateBuilder = builder;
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
        if (mJSMainModulePath == null && mJSBundleAssetUrl == null && mJSBundleLoader == null) {
            throw new IllegalStateException("Either MainModulePath or JS Bundle File needs to be provided");
        }
        ReactInstanceManager manager = new ReactInstanceManager(mApplication, mCurrentActivity, mDefaultHardwareBackBtnHandler,
                mJavaScriptExecutorFactory, mJSBundleAssetUrl, mJSMainModulePath, mPackages, mUseDeveloperSupport,
                mInitialLifecycleState == null ? LifecycleState.BEFORE_CREATE : mInitialLifecycleState,
                mNativeModuleCallExceptionHandler);
        manager.setJSBundleLoader(mJSBundleLoader);
        for (com.facebook.shopee.react.ReactInstanceEventListener listener : mListeners) {
            manager.addReactInstanceEventListener(listener);
        }
        return manager;
    }
}
