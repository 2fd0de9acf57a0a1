/*
 * Receives the result of the home-page preload request and passes it to whichever callback
 * DynamicPageManager holds at that moment. Both paths run under the manager's lock: they clear the
 * preloading flag and detach the waiting callback before forwarding, so the next request starts
 * with none pending. On success the response is also kept as the cached config.
 */
package com.dalveren.app.dynamic;

import com.google.gson.JsonObject;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * 首页预加载
 */
public final class HomePagePreloadCallback implements GatewayCallback<JsonObject> {
    @Override
    public final void onError(final int errorCode, @NotNull final String errorStream,
                        @NotNull final String errorMsg) {
        Logger2.e("SppDynamicPageManager",
                "[preloadRequestHomePage]<---- onError. errorCode=" + errorCode);

        Object lock = DynamicPageManager.INSTANCE.getLock();
        synchronized (lock) {
            DynamicPageManager.INSTANCE.setPreloading(false);
            GatewayCallback<JsonObject> sGatewayCallback;
            // The inner lock is on the same object, and Java monitors are reentrant, so this adds
            // no wait.
            synchronized (lock) {
                sGatewayCallback = DynamicPageManager.INSTANCE.getCallback();
            }
            DynamicPageManager.INSTANCE.setCallback(null);
            if (sGatewayCallback != null) {
                sGatewayCallback.onError(errorCode, errorStream, errorMsg);
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override
    public final void onSuccess(final JsonObject response) {
        Logger2.e("SppDynamicPageManager",
                "[preloadRequestHomePage]<---- onSuccess");

        Object lock = DynamicPageManager.INSTANCE.getLock();
        synchronized (lock) {
            // The cache is written before the flag drops, so code that sees preloading false under
            // this lock also finds the response.
            DynamicPageManager.INSTANCE.setCachedConfig(response);
            DynamicPageManager.INSTANCE.setPreloading(false);
            GatewayCallback<JsonObject> sGatewayCallback;
            synchronized (lock) {
                sGatewayCallback = DynamicPageManager.INSTANCE.getCallback();
            }

            if (sGatewayCallback != null) {
                DynamicPageManager.INSTANCE.setCallback(null);
                sGatewayCallback.onSuccess(response);
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
