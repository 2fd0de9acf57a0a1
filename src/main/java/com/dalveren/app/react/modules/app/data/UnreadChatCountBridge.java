package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;

/**
 * Answers "unreadChatCount" with the chat unread count ("count"). The count is kept for the process,
 * so every bridge (DataProviderFactory builds a new one each time) answers the same value.
 */
public final class UnreadChatCountBridge implements DataReader {
    private static volatile int count;

    /** Sets the chat unread count that the bridges answer. */
    public static void setCount(int value) {
        count = value;
    }

    @Override
    public JsonObject get(String methodName) {
        JsonObject result = new JsonObject();
        result.addProperty("count", count);
        return result;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "unreadChatCount".equals(methodName);
    }
}
