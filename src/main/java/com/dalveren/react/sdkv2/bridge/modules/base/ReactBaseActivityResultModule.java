package com.dalveren.react.sdkv2.bridge.modules.base;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

import android.app.Activity;
import android.content.Intent;

import com.facebook.shopee.react.bridge.ActivityEventListener;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

/**
 * A lifecycle module also told of the host's activity results and new intents.
 */
public abstract class ReactBaseActivityResultModule<T extends ModuleHelper> extends ReactBaseLifecycleModule<T>
        implements ActivityEventListener {

    public ReactBaseActivityResultModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public abstract void onNewIntent(Intent intent);
}
