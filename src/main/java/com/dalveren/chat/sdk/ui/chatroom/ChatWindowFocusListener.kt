package com.dalveren.chat.sdk.ui.chatroom

import android.view.ViewTreeObserver

class ChatWindowFocusListener(
    private val view: ChatRoomView
) : ViewTreeObserver.OnWindowFocusChangeListener {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            view.binding.keyboardPanel.setIgnoreShowKeyboard(false)
        } else {
            // On focus loss the custom keyboard panel is hidden and the keyboard stays ignored until focus
            // returns.
            view.binding.keyboardPanel.hideCustomKeyboard(false)
            view.binding.keyboardPanel.setIgnoreShowKeyboard(true)
            view.hideKeyboards()
        }
    }
}
