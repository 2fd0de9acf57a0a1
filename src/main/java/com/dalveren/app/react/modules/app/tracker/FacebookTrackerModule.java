package com.dalveren.app.react.modules.app.tracker;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.dalveren.app.tracking.FacebookTracker;

/**
 * Passes product items from JS to FacebookTracker, on the com.facebook.react bridge.
 * FacebookTrackerModuleV2 does the same on the com.facebook.shopee bridge; both register under
 * GAFacebookTracker.
 */
@ReactModule(name = FacebookTrackerModule.NAME)
public class FacebookTrackerModule extends ReactContextBaseJavaModule {

    public static final String NAME = "GAFacebookTracker";
    private final FacebookTracker mTracker;

    public FacebookTrackerModule(ReactApplicationContext reactContext, FacebookTracker tracker) {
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
