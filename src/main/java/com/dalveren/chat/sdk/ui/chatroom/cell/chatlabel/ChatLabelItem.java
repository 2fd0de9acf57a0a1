/*
 * Abstract base for chat label items, each reporting whether it is visible and able to refresh
 * itself.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.chatlabel;

import org.jetbrains.annotations.NotNull;

public abstract class ChatLabelItem {

    public abstract boolean isVisible();

    @NotNull
    public abstract void refresh();

}
