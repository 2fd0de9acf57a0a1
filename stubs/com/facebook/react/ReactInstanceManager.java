// Stand-in for React Native's com.facebook.react.ReactInstanceManager: builds a React context from its packages (native
// modules in a JavaCatalystInstance, no JavaScript engine) and passes the host activity's lifecycle on to it.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.facebook.react.bridge.JavaCatalystInstance;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener extends com.facebook.react.ReactInstanceEventListener {
    }

    /** Told of each new React context on that context's JS queue thread. */
    public interface ReactInstanceEventJsThreadListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSMainModulePath;
    private final String mJSBundleFile;
    private final boolean mUseDeveloperSupport;
    private final NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;
    private final JavaScriptExecutorFactory mJavaScriptExecutorFactory;
    private final Collection<com.facebook.react.ReactInstanceEventListener> mReactInstanceEventListeners =
            new CopyOnWriteArrayList<>();
    private final Collection<ReactInstanceEventJsThreadListener> mReactInstanceEventJsThreadListeners =
            new CopyOnWriteArrayList<>();
    private final Object mReactContextLock = new Object();
    private volatile ReactContext mCurrentReactContext;
    private volatile boolean mHasStartedCreatingInitialContext;
    private LifecycleState mLifecycleState;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private List<ViewManager> mViewManagers;

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    ReactInstanceManager(Application application, Activity currentActivity, DefaultHardwareBackBtnHandler defaultHardwareBackBtnHandler,
            JavaScriptExecutorFactory javaScriptExecutorFactory, String jsBundleFile, String jsMainModulePath,
            List<ReactPackage> packages, boolean useDeveloperSupport, LifecycleState initialLifecycleState,
            NativeModuleCallExceptionHandler nativeModuleCallExceptionHandler) {
        mApplication = application;
        mCurrentActivity = currentActivity;
        mDefaultBackButtonImpl = defaultHardwareBackBtnHandler;
        mJavaScriptExecutorFactory = javaScriptExecutorFactory;
        mJSBundleFile = jsBundleFile;
        mJSMainModulePath = jsMainModulePath;
        mPackages = new ArrayList<>(packages);
        mUseDeveloperSupport = useDeveloperSupport;
        mLifecycleState = initialLifecycleState;
        mNativeModuleCallExceptionHandler = nativeModuleCallExceptionHandler;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(mPackages);
    }

    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    public String getJSMainModulePath() {
        return mJSMainModulePath;
    }

    public boolean getUseDeveloperSupport() {
        return mUseDeveloperSupport;
    }

    public JavaScriptExecutorFactory getJavaScriptExecutorFactory() {
        return mJavaScriptExecutorFactory;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    public void createReactContextInBackground() {
        if (mHasStartedCreatingInitialContext) {
            return;
        }
        mHasStartedCreatingInitialContext = true;
        recreateReactContextInBackground();
    }

    public void recreateReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReactApplicationContext reactContext = createReactContext();
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupReactContext(reactContext);
                    }
                });
            }
        }, "create_react_context").start();
    }

    private ReactApplicationContext createReactContext() {
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
        if (mNativeModuleCallExceptionHandler != null) {
            reactContext.setNativeModuleCallExceptionHandler(mNativeModuleCallExceptionHandler);
        }
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        // React Native's core package comes first: the UI manager, with the view managers of all packages
        modules.put(com.facebook.react.uimanager.UIManagerModule.NAME, new com.facebook.react.uimanager.UIManagerModule(reactContext, getOrCreateViewManagers(reactContext)));
        for (ReactPackage reactPackage : mPackages) {
            List<NativeModule> packageModules = reactPackage.createNativeModules(reactContext);
            if (packageModules == null) {
                continue;
            }
            for (NativeModule module : packageModules) {
                NativeModule existing = modules.get(module.getName());
                if (existing == null || module.canOverrideExistingModule()) {
                    modules.put(module.getName(), module);
                }
            }
        }
        NativeModuleRegistry registry = new NativeModuleRegistry(reactContext, modules);
        JavaCatalystInstance catalystInstance = new JavaCatalystInstance(reactContext, registry);
        reactContext.initializeWithInstance(catalystInstance);
        if (mJSBundleFile != null) {
            catalystInstance.loadScriptFromFile(mJSBundleFile, mJSBundleFile, false);
        }
        catalystInstance.runJSBundle();
        return reactContext;
    }

    private void setupReactContext(final ReactApplicationContext reactContext) {
        synchronized (mReactContextLock) {
            mCurrentReactContext = reactContext;
        }
        if (mLifecycleState == LifecycleState.RESUMED && mCurrentActivity != null) {
            reactContext.onHostResume(mCurrentActivity);
        }
        for (com.facebook.react.ReactInstanceEventListener listener : mReactInstanceEventListeners) {
            listener.onReactContextInitialized(reactContext);
        }
        for (final ReactInstanceEventJsThreadListener listener : mReactInstanceEventJsThreadListeners) {
            reactContext.runOnJSQueueThread(new Runnable() {
                @Override
                public void run() {
                    listener.onReactContextInitialized(reactContext);
                }
            });
        }
    }

    public ReactContext getCurrentReactContext() {
        synchronized (mReactContextLock) {
            return mCurrentReactContext;
        }
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext catalystApplicationContext) {
        synchronized (mPackages) {
            if (mViewManagers == null) {
                List<ViewManager> viewManagers = new ArrayList<>();
                for (ReactPackage reactPackage : mPackages) {
                    List<ViewManager> packageViewManagers = reactPackage.createViewManagers(catalystApplicationContext);
                    if (packageViewManagers != null) {
                        viewManagers.addAll(packageViewManagers);
                    }
                }
                mViewManagers = viewManagers;
            }
            return mViewManagers;
        }
    }

    public void addReactInstanceEventListener(com.facebook.react.ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.add(listener);
    }

    public void removeReactInstanceEventListener(com.facebook.react.ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.remove(listener);
    }

    public void addReactInstanceEventJsThreadListener(ReactInstanceEventJsThreadListener listener) {
        mReactInstanceEventJsThreadListeners.add(listener);
    }

    /** Tells listener of each new context off the UI thread (on the context's JS queue thread). */
    public void addReactInstanceAsyncEventListener(ReactInstanceEventJsThreadListener listener) {
        addReactInstanceEventJsThreadListener(listener);
    }

    public void removeReactInstanceEventJsThreadListener(ReactInstanceEventJsThreadListener listener) {
        mReactInstanceEventJsThreadListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        ReactContext context = getCurrentReactContext();
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostPause() {
        mDefaultBackButtonImpl = null;
        if (mLifecycleState == LifecycleState.RESUMED) {
            mLifecycleState = LifecycleState.BEFORE_RESUME;
            ReactContext context = getCurrentReactContext();
            if (context != null) {
                context.onHostPause();
            }
        }
    }

    public void onHostPause(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostPause();
        }
    }

    public void onHostDestroy() {
        if (mLifecycleState == LifecycleState.RESUMED) {
            onHostPause();
        }
        if (mLifecycleState == LifecycleState.BEFORE_RESUME) {
            ReactContext context = getCurrentReactContext();
            if (context != null) {
                context.onHostDestroy();
            }
        }
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mCurrentActivity = null;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReactContext context = getCurrentReactContext();
        if (context != null) {
            context.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        ReactContext context = getCurrentReactContext();
        if (context != null && mCurrentActivity != null) {
            context.onNewIntent(mCurrentActivity, intent);
        }
    }

    public void onWindowFocusChange(boolean hasFocus) {
    }

    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void destroy() {
        onHostDestroy();
        synchronized (mReactContextLock) {
            if (mCurrentReactContext != null) {
                mCurrentReactContext.destroy();
                mCurrentReactContext = null;
            }
        }
        mHasStartedCreatingInitialContext = false;
        mViewManagers = null;
    }
}
