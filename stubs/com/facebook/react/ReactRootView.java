// Stand-in for React Native's com.facebook.react.ReactRootView: the view a React app is mounted in. Starting an app asks the
// AppRegistry JavaScript module to run it (calls go to the context's JavaScriptModuleCallListeners; there is no engine).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.facebook.react.uimanager.RootView;
import com.facebook.react.uimanager.UIManagerModule;

public class ReactRootView extends FrameLayout implements RootView {
    private static int sNextRootViewTag = 1;

    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;
    private int mRootViewTag;
    private boolean mIsAttachedToInstance;
    private boolean mIsFabric;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        startReactApplication(reactInstanceManager, moduleName, null);
    }

    public void startReactApplication(final ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        UiThreadUtil.assertOnUiThread();
        if (mReactInstanceManager != null) {
            throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
        }
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        ReactContext context = reactInstanceManager.getCurrentReactContext();
        if (context != null) {
            attachToReactInstance(context);
        } else {
            reactInstanceManager.addReactInstanceEventListener(new com.facebook.react.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext reactContext) {
                    reactInstanceManager.removeReactInstanceEventListener(this);
                    if (mReactInstanceManager == reactInstanceManager) {
                        attachToReactInstance(reactContext);
                    }
                }
            });
            reactInstanceManager.createReactContextInBackground();
        }
    }

    private void attachToReactInstance(ReactContext context) {
        UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
        if (uiManager != null) {
            mRootViewTag = uiManager.addRootView(this, null, null);
        } else {
            mRootViewTag = sNextRootViewTag;
            sNextRootViewTag += 10;
        }
        mIsAttachedToInstance = true;
        runApplication(context);
    }

    private void runApplication(ReactContext context) {
        WritableMap appParams = Arguments.createMap();
        appParams.putDouble("rootTag", mRootViewTag);
        if (mAppProperties != null) {
            appParams.putMap("initialProps", Arguments.fromBundle(mAppProperties));
        }
        if (mIsFabric) {
            appParams.putBoolean("fabric", true);
        }
        context.getJSModule(AppRegistry.class).runApplication(mJSModuleName, appParams);
    }

    /** Whether the app renders through Fabric (the "fabric" app parameter); set before it starts. */
    public void setIsFabric(boolean isFabric) {
        mIsFabric = isFabric;
    }

    public void unmountReactApplication() {
        UiThreadUtil.assertOnUiThread();
        if (mReactInstanceManager != null && mIsAttachedToInstance) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            if (context != null) {
                context.getJSModule(AppRegistry.class).unmountApplicationComponentAtRootTag(mRootViewTag);
            }
            mIsAttachedToInstance = false;
        }
        mReactInstanceManager = null;
        removeAllViews();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    public void setAppProperties(Bundle appProperties) {
        UiThreadUtil.assertOnUiThread();
        mAppProperties = appProperties;
        if (mIsAttachedToInstance && mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
            runApplication(mReactInstanceManager.getCurrentReactContext());
        }
    }

    public int getRootViewTag() {
        return mRootViewTag;
    }

    public void setRootViewTag(int rootViewTag) {
        mRootViewTag = rootViewTag;
    }

    @Override
    public void onChildStartedNativeGesture(View childView, MotionEvent ev) {
    }

    @Override
    public void onChildEndedNativeGesture(View childView, MotionEvent ev) {
    }

    @Override
    public void handleException(Throwable t) {
        if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
            mReactInstanceManager.getCurrentReactContext().handleException(new RuntimeException(t));
        } else {
            throw new RuntimeException(t);
        }
    }
}
