/*
 * React Native bridge module that lets JavaScript submit tracking messages; each message is
 * wrapped in a ReportTask and submitted through androidx.appcompat.a_2.i().
 */
package com.dalveren.sz.ssztracking.rn;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = SSZRNTrackingEventModule.NAME)
public class SSZRNTrackingEventModule extends ReactContextBaseJavaModule {
    public static final String NAME = "SSZRNTrackingEventModule";

    public SSZRNTrackingEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module replace an already registered module with the same name.
        return true;
    }

    @ReactMethod
    public void addTrackingEvent(String message, @NonNull final Promise promise) {
        // Parsing and reporting happen in ReportTask via submit; this method resolves the
        // promise once the task has been submitted.
        androidx.appcompat.a_2.i().submit(new ReportTask(message));
        // The promise resolves with null, so failures inside ReportTask are not passed back to
        // JavaScript.
        promise.resolve(null);
    }
}
