/*
 * React Native module named "GATracker" that sends JS tracking calls to an EventDispatcher2
 * holding one AppsFlyerTracker. trackEvent prefers customProperties: when that string is
 * non-empty, it is parsed with WebRegister.GSON into a HashMap and dispatched under the name.
 * Otherwise a non-empty value is logged as a plain event, and when both are empty nothing is sent.
 * Parse or dispatch errors are logged at debug level and never reach JS, because the method
 * returns nothing.
 */
package com.dalveren.app.react.modules.app.tracker;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.AppsFlyerTracker;
import com.dalveren.app.tracking.EventDispatcher2;
import com.dalveren.app.web.WebRegister;

import java.util.Collections;
import java.util.HashMap;

@ReactModule(name = TrackerModule.NAME)
public class TrackerModule extends ReactContextBaseJavaModule {

    public static final String NAME = "GATracker";
    private EventDispatcher2 mTracker;

    public TrackerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        ShopeeApplication.getInstance().userComponent.repositoryR();

        this.mTracker = new EventDispatcher2(Collections.singletonList(
                new AppsFlyerTracker()));
    }

    @ReactMethod
    public void trackEvent(String name, String value, String customProperties) {
        // TextUtils.isEmpty treats null and "" alike, so a JS null and an empty string take the
        // same branch. For example, trackEvent("buy", "1", "{\"a\":1}") dispatches the map and
        // ignores "1".
        if (!TextUtils.isEmpty(customProperties)) {
            try {
                mTracker.dispatchEvent(name, WebRegister.GSON.fromJson(customProperties,
                        HashMap.class));
            } catch (Exception e) {
                // A malformed customProperties string ends here and does not fall back to logging
                // value.
                AppLogger.d(e);
            }
        } else if (!TextUtils.isEmpty(value)) {
            mTracker.logEvent(name, value);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
