/*
 * Describes one context-menu action: a name, a check of whether it applies to a given chat
 * message, and the step that carries it out.
 */
package com.dalveren.chat.sdk.ui.chatroom.contextmenu;

import android.content.Context;

import com.dalveren.chat.sdk.domain.model.ChatRoomMessage;

import org.jetbrains.annotations.NotNull;

public interface ContextMenuAction {
    @NotNull
    String getName();

    boolean isAvailable(@NotNull ChatRoomMessage chatMessage2);

    void perform(@NotNull ChatRoomMessage chatMessage2, @NotNull Context context, @NotNull ContextMenuController.ContextMenuSource contextMenuSource);
}
