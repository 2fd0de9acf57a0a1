/*
 * Returns the bridge message logger's buffer, serialized with the shared Gson instance, under
 * "logs" for the "webBridgeLog" method.
 */
package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.util.logs.BridgeMessageLogger;
import com.dalveren.app.web.WebRegister;

public final class WebBridgeLogProvider implements DataReader {
    @Override
    public JsonObject get(String methodName) {
        // toJsonTree builds a new tree from the buffer at call time, so entries logged later do
        // not change this reply.
        JsonElement logs = WebRegister.GSON.toJsonTree(BridgeMessageLogger.logBuffer);
        JsonObject result = new JsonObject();
        result.add("logs", logs);
        return result;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "webBridgeLog".equals(methodName);
    }
}
