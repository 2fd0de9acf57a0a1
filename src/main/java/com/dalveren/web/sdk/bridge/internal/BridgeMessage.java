/*
 * Holds one bridge message and serializes itself with the shared Gson instance; forEvent builds an
 * outgoing event from a name and any object.
 */
package com.dalveren.web.sdk.bridge.internal;

import com.google.gson.JsonElement;

public class BridgeMessage {
    private String handlerName;
    private JsonElement data;
    private String callbackId;
    /** Set by the page when the handler may run off its thread; absent means inline. guess: the key asyncExecute. */
    private Boolean asyncExecute;

    public static BridgeMessage forEvent(String eventName, Object data) {
        BridgeMessage message = new BridgeMessage();
        message.handlerName = eventName;

        // Null data leaves the data field null rather than an empty JSON element.
        if (data != null) {
            message.data = GsonProvider.GSON.toJsonTree(data);
        }

        return message;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JsonElement getData() {
        return data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public boolean isAsyncExecute() {
        // A missing key leaves the Boolean null, which counts as false just like an explicit
        // false.
        return asyncExecute != null && asyncExecute;
    }

    @Override
    public String toString() {
        return GsonProvider.GSON.toJson(this);
    }
}
