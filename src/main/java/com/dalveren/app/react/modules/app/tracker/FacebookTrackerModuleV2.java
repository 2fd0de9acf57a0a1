package com.dalveren.app.react.modules.app.tracker;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.dalveren.app.tracking.FacebookTracker;

/**
 * Same as FacebookTrackerModule, built on the com.facebook.shopee bridge classes. Both register
 * under GAFacebookTracker.
 */
@ReactModule(name = FacebookTrackerModuleV2.NAME)
public class FacebookTrackerModuleV2 extends ReactContextBaseJavaModule {

    public static final String NAME = "GAFacebookTracker";
    private final FacebookTracker mTracker;

    public FacebookTrackerModuleV2(ReactApplicationContext reactContext, FacebookTracker tracker) {
        super(reactContext);
        this.mTracker = tracker;
    }

    /** productData is a FacebookLogItem as JSON; FacebookTracker drops one it cannot read. */
    @ReactMethod
    public void logProduct(String productData) {
        mTracker.logProduct(productData);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
