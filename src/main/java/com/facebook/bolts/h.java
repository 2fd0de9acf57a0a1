// The app's own grouped background task that its shrinker placed in com.facebook.bolts' package (it
// is no part of Bolts): runs the task that kind (the last slot) picks, with the slots cast to that
// task's types.
package com.facebook.bolts;

import com.dalveren.addon.common.ResponseStatus;
import com.dalveren.addon.cookies.bridge.react.RNCookieModuleV2;
import com.dalveren.addon.cookies.proto.Cookie2;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;

public final class h implements Runnable {
    public final Object target;
    public final Object key;
    public final Object value;
    public final Object callback;
    public final int kind;

    public h(Object target, Object key, Object value, Object callback, int kind) {
        this.target = target;
        this.key = key;
        this.value = value;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            // Stores a cookie of the domain for the V2 cookie module.
            case 1:
                RNCookieModuleV2.invokeSetCookie((RNCookieModuleV2) target, (String) key, (Cookie2) value, (PromiseCallback<ResponseStatus>) callback);
                break;
            default:
                throw new IllegalArgumentException("unknown task kind " + kind);
        }
    }
}
