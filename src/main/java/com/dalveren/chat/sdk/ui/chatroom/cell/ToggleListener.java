/*
 * Callback that takes a boolean on/off state through onToggle.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell;

public interface ToggleListener {
    void onToggle(boolean isOn);
}
