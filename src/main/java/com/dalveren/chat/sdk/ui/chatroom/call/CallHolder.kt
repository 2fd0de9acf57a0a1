/*
 * Takes a chat callback without keeping it, and calls b_2 once during construction.
 */
package com.dalveren.chat.sdk.ui.chatroom.call

import androidx.core.b_2

import com.dalveren.chat.sdk.ChatCallback

class CallHolder(callProvider: ChatCallback) {
    init {
        b_2()
    }
}
