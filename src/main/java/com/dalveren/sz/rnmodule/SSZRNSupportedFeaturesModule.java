/*
 * Exposes a React Native method that parses a feature-toggle JSON string from JavaScript into a
 * ToggleModel and caches it in the shared ToggleController singleton, keyed by its biz type. The
 * raw string is also kept on the controller, and the promise resolves with null or rejects with
 * the error.
 */
package com.dalveren.sz.rnmodule;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.rnmodule.controller.ToggleController;
import com.dalveren.sz.rnmodule.model.ToggleModel;

@ReactModule(name = SSZRNSupportedFeaturesModule.NAME)
public class SSZRNSupportedFeaturesModule extends ReactContextBaseJavaModule {
    public static final String NAME = "SSZRNSupportedFeaturesModule";

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module replace an already registered native module of the same
        // name.
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    public SSZRNSupportedFeaturesModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void rnSupportedFeature(String json, @NonNull Promise promise) {
        try {
            // Gson yields null for null or empty input, so the check below skips caching then.
            ToggleModel model = new Gson().fromJson(json, ToggleModel.class);
            //accept the feature model data and add to the mem cache
            ToggleController controller = ToggleController.getInstance();
            // Locking on the singleton keeps concurrent writers that also lock on it from racing
            // on the shared map.
            synchronized (controller) {
                if (model != null) {
                    controller.toggleModels.put(model.getBizType(), model);
                }
            }
            //keep a record of the raw data
            ToggleController.getInstance().rawFeatureJson = json;
            SZLogger.debug("rnSupportedFeature: " + json);
            promise.resolve(null);
        } catch (Throwable t) {
            // Any failure, including malformed JSON, is logged and then passed to JavaScript
            // through the rejected promise.
            SZLogger.logException(t, "rnSupportedFeature", false, false);
            promise.reject(t);
        }
    }

}
