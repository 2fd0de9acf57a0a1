/*
 * Provider singleton whose get builds a new ChatRoomState each call, so each caller gets its own
 * state.
 */
package com.dalveren.chat.sdk.ui.chatroom;

import javax.inject.Provider;

public final class ChatRoomStateProvider implements Provider {
    public static final ChatRoomStateProvider INSTANCE = new ChatRoomStateProvider();

    @Override
    public final Object get() {
        return new ChatRoomState();
    }
}
