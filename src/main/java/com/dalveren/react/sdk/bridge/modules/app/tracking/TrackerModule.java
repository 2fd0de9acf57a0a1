/*
 * Exposes a React Native tracking module to JavaScript and forwards each call to a host-supplied
 * TrackerDelegate. A trackEvent call reaches at most one delegate method. Which method it reaches
 * depends on which string arguments have text.
 */
package com.dalveren.react.sdk.bridge.modules.app.tracking;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.reflect.TypeToken;
import com.dalveren.react.sdk.util.BridgeJsonUtils;

import java.lang.reflect.Type;
import java.util.Map;

@ReactModule(name = "GATracker")
public class TrackerModule extends ReactContextBaseJavaModule {

    public static final String NAME = "GATracker";
    private final TrackerDelegate mImplementation;

    public TrackerModule(ReactApplicationContext reactContext, TrackerDelegate implementation) {
        super(reactContext);
        mImplementation = implementation;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void trackEvent(String eventId, String eventAction, String data) {
        // Non-empty data takes priority, so eventAction is ignored whenever data is present, even
        // if data then fails to parse.
        if (!TextUtils.isEmpty(data)) {
            try {
                Type t = new TypeToken<Map<String, Object>>() {
                }.getType();
                // The data must be a JSON object; malformed or non-object JSON throws, and the
                // catch below silently skips the delegate call.
                Map<String, Object> dataMap = (Map<String, Object>) BridgeJsonUtils.GSON.fromJson(data, t);
                mImplementation.trackEventWithParams();
            } catch (Exception ignore) {
            }
        } else if (!TextUtils.isEmpty(eventAction)) {
            // Reached only when data is null or empty and eventAction has text; if both are empty,
            // nothing is tracked.
            mImplementation.trackAction();
        }
    }

}
