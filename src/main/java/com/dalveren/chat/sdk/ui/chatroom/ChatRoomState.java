package com.dalveren.chat.sdk.ui.chatroom;

import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;

/** The chat room view's own data. */
public final class ChatRoomState {

    /** Auto-scroll to the bottom */
    public boolean isAutoScroll = true;

    /** Sending messages */
    @NotNull
    public LinkedHashSet pendingMessages = new LinkedHashSet<>();
}
