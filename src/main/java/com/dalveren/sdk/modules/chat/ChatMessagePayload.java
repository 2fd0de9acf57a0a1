package com.dalveren.sdk.modules.chat;

import com.google.gson.JsonObject;

/**
 * A chat message handed to the app's chat modules as a typed card: its message type, the name of
 * the template that shows it, and its JSON content.
 */
public class ChatMessagePayload extends SdkChatMessage {

    public final String type;

    public final String template;

    public final JsonObject content;

    public ChatMessagePayload(String type, String template, JsonObject content) {
        this.type = type;
        this.template = template;
        this.content = content;
    }

    public final String getType() {
        return type;
    }

    public final String getTemplate() {
        return template;
    }

    public final JsonObject getContent() {
        return content;
    }
}
