/*
 * Holds two static no-op notifiers for IInvokerGetItemBoundCallback, one taking item bounds as a
 * JSONObject and one signalling failure.
 */
package com.dalveren.leego.render.v3;

import com.alibaba.fastjson.JSONObject;

public final class ItemBoundCallbacks {
    // Intentionally empty.
    public static void notifyBoundSuccess(IInvokerGetItemBoundCallback callback, JSONObject itemBounds) {
    }

    // Intentionally empty.
    public static void notifyBoundFailed(IInvokerGetItemBoundCallback callback) {
    }
}
