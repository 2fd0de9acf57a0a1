package com.reactnativecommunity.webviewv2;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;

/**
 * The web view's module of the fork bridge (RNCWebView): JS asks it what the web views can do.
 */
@ReactModule(name = RNCWebViewModule.MODULE_NAME)
public class RNCWebViewModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "RNCWebView";

    public RNCWebViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * The web views here open no file chooser (RNCWebViewManager's client handles no file input),
     * so file upload is not supported.
     */
    @ReactMethod
    public void isFileUploadSupported(Promise promise) {
        promise.resolve(false);
    }
}
