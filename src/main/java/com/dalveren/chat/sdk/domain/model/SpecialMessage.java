package com.dalveren.chat.sdk.domain.model;

public final class SpecialMessage extends ChatMessage2 {

    public SpecialMessage() {
        // Starts already flagged deleted, with status fixed at 103.
        status = 103;
        deleted = true;
    }
}
