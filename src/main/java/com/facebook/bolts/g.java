// The app's own grouped background task that its shrinker placed in com.facebook.bolts' package (it
// is no part of Bolts): runs the task that kind picks, with the slots cast to that task's types.
package com.facebook.bolts;

import com.dalveren.addon.cookies.bridge.react.RNCookieModuleV2;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.google.gson.JsonObject;

public final class g implements Runnable {
    public final int kind;
    public final Object target;
    public final Object input;
    public final Object callback;

    public g(int kind, Object target, Object input, Object callback) {
        this.kind = kind;
        this.target = target;
        this.input = input;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            // Reads the cookies of the domain for the V2 cookie module.
            case 2:
                RNCookieModuleV2.invokeGetCookies((RNCookieModuleV2) target, (String) input, (PromiseCallback<JsonObject>) callback);
                break;
            default:
                throw new IllegalArgumentException("unknown task kind " + kind);
        }
    }
}
