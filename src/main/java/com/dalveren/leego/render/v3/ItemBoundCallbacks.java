package com.dalveren.leego.render.v3;

import com.alibaba.fastjson.e;

/**
 * Both methods have empty bodies, so calling them never reaches the callback.
 */
public final class ItemBoundCallbacks {
    // Intentionally empty.
    public static void notifyBoundSuccess(IInvokerGetItemBoundCallback callback, e itemBounds) {
    }

    // Intentionally empty.
    public static void notifyBoundFailed(IInvokerGetItemBoundCallback callback) {
    }
}
