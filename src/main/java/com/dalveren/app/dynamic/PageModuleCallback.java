/*
 * Receives the raw string response of a page-module request. Errors are logged and forwarded at
 * once to the wrapped JSON callback, if any, on the calling thread. Successes are not parsed here;
 * the page name, response and callback are posted together as a task on the high-priority
 * background handler.
 */
package com.dalveren.app.dynamic;

import com.renreren.common.thread.ThreadManager2;
import com.google.gson.JsonObject;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

import org.jetbrains.annotations.NotNull;

public final class PageModuleCallback implements GatewayCallback<String> {
    public final String pageName;
    public final GatewayCallback<JsonObject> callback;

    public PageModuleCallback(final String pageName, final GatewayCallback<JsonObject> callback) {
        this.pageName = pageName;
        this.callback = callback;
    }

    @Override
    public final void onError(final int errorCode, @NotNull final String errorStream,
                        @NotNull final String errorMsg) {
        Logger2.e("SppDynamicPageManager",
                "[requestPageModule]<----onError\uff0c errorCode=" + errorCode + ", errorMsg=" + errorStream + ", errorData=" + errorMsg);
        // With a null callback the error is only logged.
        GatewayCallback<JsonObject> callback = this.callback;
        if (callback != null) {
            callback.onError(errorCode, errorStream, errorMsg);
        }
    }

    @Override
    public final void onSuccess(final String response) {
        Logger2.e("SppDynamicPageManager", "[requestPageModule]<----. onSuccess");

        // The response string is handed off unparsed, so whatever runs on the handler thread
        // decides what reaches the callback.
        com.facebook.internal.e task = new com.facebook.internal.e(4, pageName, response, callback);
        ThreadManager2.getHandler(ThreadManager2.HandlerType.HIGH, -4).post(task);
    }
}
