package com.dalveren.chat.sdk.ui.chatroom

import android.view.ViewTreeObserver

class ChatWindowFocusListener(
    private val view: ChatRoomView
) : ViewTreeObserver.OnWindowFocusChangeListener {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            view.binding.inputPanel.setIgnoreShowKeyboard(false)
        } else {
            // On focus loss the panel switches to 0 and the keyboard stays ignored until focus
            // returns.
            view.binding.inputPanel.switchPanel(0, false)
            view.binding.inputPanel.setIgnoreShowKeyboard(true)
            view.hideKeyboardAndInput()
        }
    }
}
