package com.dalveren.shpssdk.risk.detector.location;

import com.dalveren.shpssdk.callback.ValueCallback2;

/**
 * What the mock-location checks found: the state read from settings and last known fixes
 * (DeviceInfo.hasMockPermission), whether the fused last location came from a mock provider, and
 * the code of the last check that answered with a number. Each step records its answer here and
 * hands this object on to the caller's callback.
 */
public final class LocationMockType {

    /** How a mock location was seen, if it was. */
    public enum State {
        NONE,
        SETTING_MATCHED,
        MOCK_PROVIDER
    }

    public State state = State.NONE;
    public boolean fromMockProvider;
    public int code;

    /** Hands the collected result to callback. */
    @SuppressWarnings("unchecked")
    public static void notifyCallback(LocationMockType type, ValueCallback2 callback) {
        if (callback != null) {
            callback.onResult(type);
        }
    }

    /** Records a check's numeric answer (null keeps the last one) and hands the result on. */
    public static void deliverResult(LocationMockType type, ValueCallback2 callback, Integer value) {
        if (value != null) {
            type.code = value;
        }
        notifyCallback(type, callback);
    }

    /** Records whether the fused last location came from a mock provider and hands the result on. */
    public static void deliverDetection(LocationMockType type, ValueCallback2 callback, boolean detected) {
        type.fromMockProvider = detected;
        notifyCallback(type, callback);
    }
}
