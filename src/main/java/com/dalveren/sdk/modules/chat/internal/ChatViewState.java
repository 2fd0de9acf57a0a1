/*
 * Holds a chat configuration and an optional view, taken from a Builder whose chat field starts as
 * a fresh ChatConfig.
 */
package com.dalveren.sdk.modules.chat.internal;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.sdk.modules.chat.ChatConfig;

public final class ChatViewState {
    @NonNull
    public ChatConfig mChat;
    public View mView;

    public static final class Builder {
        @NonNull
        public ChatConfig chat = new ChatConfig();
        public View view;
    }

    public ChatViewState(Builder builder) {
        new ChatConfig();
        // Both fields take the builder's references, so later changes inside the builder's
        // ChatConfig object show through mChat.
        this.mView = builder.view;
        this.mChat = builder.chat;
    }
}
