/*
 * Sends web bridge traffic to the SP logger when one is available, and links requests to their
 * later responses through the logger helper's shared callback-id cache. sendWbrq parses an
 * outgoing message, stores its callback id against its handler name, and logs a WBRQ entry.
 * handleResponse logs an incoming message under its own handler name, or under the name found in
 * that cache. The cache entry has to exist before the response arrives, so sendWbrq must run first
 * or the response is not logged.
 */
package com.dalveren.app.util.logs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.addon.logger.Logger2;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.splogger.entity.WBRQData;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.web.WebRegister;
import com.dalveren.web.sdk.bridge.internal.BridgeMessage;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class BridgeMessageLogger {
    @NotNull
    public static final ArrayList<String> logBuffer = new ArrayList<>();

    /**
     * Any failure inside the try is caught and ignored, so logging never disturbs the bridge. This
     * covers malformed JSON, a missing responseId and a cache miss.
     */
    public static void handleResponse(String str) {
        SpLoggerHelper helper = SpLoggerHelper.INSTANCE;
        Logger2 logger = SpLoggerHelper.getLogger();
        if (logger != null) {
            try {
                Gson gson = WebRegister.GSON;
                BridgeMessage bridgeMessage = gson.fromJson(str, BridgeMessage.class);
                if (bridgeMessage.getHandlerName() != null) {
                    SpLoggerHelper.logWebBridge(logger, bridgeMessage.getHandlerName(), str);
                    return;
                }
                // Responses carry no handler name; look it up by the request's callback id.
                JsonElement jsonElement = gson.fromJson(str, JsonObject.class).get("responseId");
                if (jsonElement != null) {
                    String responseId = jsonElement.getAsString();
                    if (responseId != null) {
                        String handlerName = SpLoggerHelper.cache.get(responseId);
                        if (handlerName != null) {
                            SpLoggerHelper.logWebBridge(logger, handlerName, str);
                        }
                    }
                }
            } catch (Throwable unused) {
            }
        }
    }

    public static void sendWbrq(String str) {
        SpLoggerHelper helper = SpLoggerHelper.INSTANCE;
        Logger2 logger = SpLoggerHelper.getLogger();
        if (logger != null) {
            try {
                BridgeMessage bridgeMessage = WebRegister.GSON.fromJson(str, BridgeMessage.class);
                // The entry is recorded before logging, so a response that arrives quickly can
                // already find its handler name.
                SpLoggerHelper.cache.put(bridgeMessage.getCallbackId(), bridgeMessage.getHandlerName());
                logger.logWithCallback(ShopeeApplication.getInstance().coreContext, "WBRQ", new WBRQData(bridgeMessage.getHandlerName(), str), null);
            } catch (Throwable unused) {
            }
        }
    }
}
