/*
 * Same tracking bridge as TrackerModule, under the same module name "GATracker", but built on the
 * ReactContextBaseJavaModule and ReactApplicationContext types of a different bridge package.
 * trackEvent sends a non-empty customProperties string as a parsed HashMap through dispatchEvent.
 * Failing that, it logs a non-empty value through logEvent, and with both empty it sends nothing.
 * The only tracker behind the dispatcher is one AppsFlyerTracker, and errors from parsing or
 * dispatch are logged at debug level without any answer to JS.
 */
package com.dalveren.app.react.modules.app.tracker;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.AppsFlyerTracker;
import com.dalveren.app.tracking.EventDispatcher2;
import com.dalveren.app.web.WebRegister;

import java.util.Collections;
import java.util.HashMap;

@ReactModule(name = TrackerModuleV2.NAME)
public class TrackerModuleV2 extends ReactContextBaseJavaModule {

    public static final String NAME = "GATracker";
    private EventDispatcher2 mTracker;

    public TrackerModuleV2(ReactApplicationContext reactContext) {
        super(reactContext);
        ShopeeApplication.getInstance().userComponent.repositoryR();

        this.mTracker = new EventDispatcher2(Collections.singletonList(
                new AppsFlyerTracker()));
    }

    @ReactMethod
    public void trackEvent(String name, String value, String customProperties) {
        // customProperties wins over value whenever it is non-empty. A null or "" customProperties
        // with value "5" logs "5", while both null sends nothing.
        if (!TextUtils.isEmpty(customProperties)) {
            try {
                mTracker.dispatchEvent(name, WebRegister.GSON.fromJson(customProperties,
                        HashMap.class));
            } catch (Exception e) {
                // A parse failure is only logged; the value argument is not used as a fallback in
                // this case.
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
