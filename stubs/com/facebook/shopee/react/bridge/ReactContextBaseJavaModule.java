// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.ReactContextBaseJavaModule: a native module that holds its context.
package com.facebook.shopee.react.bridge;

import com.facebook.react.bridge.*;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule() {
        this(null);
    }

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    public final ReactApplicationContext getReactApplicationContext() {
        if (mReactApplicationContext == null) {
            throw new IllegalStateException("Tried to get ReactApplicationContext even though NativeModule wasn't instantiated with one");
        }
        return mReactApplicationContext;
    }

    protected final ReactApplicationContext getReactApplicationContextIfActiveOrWarn() {
        if (mReactApplicationContext != null && mReactApplicationContext.hasActiveReactInstance()) {
            return mReactApplicationContext;
        }
        return null;
    }

    public final Activity getCurrentActivity() {
        return mReactApplicationContext == null ? null : mReactApplicationContext.getCurrentActivity();
    }
}
