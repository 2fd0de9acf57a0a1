package com.dalveren.app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Writes protocol messages as JSON text for the network logs.
 */
public final class MessageDumper {

    private static final MessageDumper INSTANCE = new MessageDumper();

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private MessageDumper() {
    }

    public static MessageDumper getInstance() {
        return INSTANCE;
    }

    public static MessageDumper getSerializer() {
        return INSTANCE;
    }

    public static Gson getGson() {
        return GSON;
    }

    public String dump(Object message) {
        if (message == null) {
            return "null";
        }
        try {
            return GSON.toJson(message);
        } catch (RuntimeException e) {
            return String.valueOf(message);
        }
    }

    public String serialize(Object message) {
        return dump(message);
    }
}
