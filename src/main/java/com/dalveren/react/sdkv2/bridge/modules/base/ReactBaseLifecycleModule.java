package com.dalveren.react.sdkv2.bridge.modules.base;

import com.dalveren.react.sdk.bridge.modules.base.LifecycleHelper;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

public abstract class ReactBaseLifecycleModule<T extends ModuleHelper> extends ReactBaseModule<T> implements LifecycleEventListener {

    public ReactBaseLifecycleModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registers in the constructor, so every instance receives host resume and pause events.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        // Passing false means host events never create a helper; nothing is forwarded before first
        // use.
        ModuleHelper helper = getHelper(false);
        if (helper instanceof LifecycleHelper) {
            ((LifecycleHelper) helper).onResume();
        }
    }

    @Override
    public void onHostPause() {
        ModuleHelper helper = getHelper(false);
        if (helper instanceof LifecycleHelper) {
            ((LifecycleHelper) helper).onPause();
        }
    }

    @Override
    public void onHostDestroy() {
    }

}
