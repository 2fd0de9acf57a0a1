/*
 * Pairs one page call's callbackId with the emitter so the module's answer reaches that call.
 */
package com.dalveren.web.sdk.bridge.internal;

import android.text.TextUtils;

public final class WebPromise<T> {

    public final String callbackId;
    public final WebEventEmitter emitter;

    public WebPromise(WebEventEmitter emitter, String callbackId) {
        this.callbackId = callbackId;
        this.emitter = emitter;
    }

    public final void resolve(T data) {
        // With a null or empty id no reply is sent.
        if (!TextUtils.isEmpty(callbackId)) {
            emitter.respond(data, callbackId);
        }
    }

}
