/*
 * Exposes a second-generation tracking module to JavaScript and forwards its calls to a
 * host-supplied TrackerV2Delegate. Single actions go straight through. Batched actions arrive as a
 * JSON array string and cause one delegate call per element. Performance events settle a
 * JavaScript promise after the delegate returns.
 */
package com.dalveren.react.sdk.bridge.modules.app.tracking.v2;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dalveren.react.sdk.util.BridgeJsonUtils;

@ReactModule(name = "GAShopeeBITrackerV2")
public class TrackerModuleV2 extends ReactContextBaseJavaModule {

    public static final String NAME = "GAShopeeBITrackerV2";
    private final TrackerV2Delegate mTrackerV2;

    public TrackerModuleV2(ReactApplicationContext reactContext, TrackerV2Delegate trackerV2) {
        super(reactContext);
        mTrackerV2 = trackerV2;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void trackAction(String action) {
        mTrackerV2.trackAction();
    }

    @ReactMethod
    public void trackActions(String actions) {
        try {
            JsonArray array = BridgeJsonUtils.GSON.fromJson(actions, JsonArray.class);
            // An empty input parses to null, and null or an empty array makes no calls. Malformed
            // JSON throws and is swallowed by the catch, as is a delegate exception partway
            // through, which ends the batch. For example, "[{},{}]" gives two trackAction calls
            // and "[{" gives none.
            if (array != null && array.size() != 0) {
                for (JsonElement obj : array) {
                    BridgeJsonUtils.GSON.toJson(obj);
                    mTrackerV2.trackAction();
                }
            }
        } catch (Exception ignore) {
        }
    }

    @ReactMethod
    public void trackPerformanceEvent(String event, Promise promise) {
        mTrackerV2.trackPerformance();
        // The promise is resolved with null and carries no result; this happens only once the
        // delegate call has returned.
        promise.resolve(null);
    }

}
