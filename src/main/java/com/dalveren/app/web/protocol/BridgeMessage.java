package com.dalveren.app.web.protocol;

import com.google.gson.JsonElement;

/**
 * A call from the page, read by Gson: the handler it names, its data, the callback id for the
 * answer, and whether the handler may run off the caller's thread.
 */
public class BridgeMessage {
    private String handlerName;
    private JsonElement data;
    private String callbackId;
    private boolean asyncExecute;

    public String getHandlerName() {
        return handlerName;
    }

    public JsonElement getData() {
        return data;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean isAsyncExecute() {
        return asyncExecute;
    }
}
