/*
 * Pairs a read-only mode for the chat input, NOT_READ_ONLY by default, with accompanying text that
 * defaults to empty.
 */
package com.dalveren.plugins.chatinterface.bizchat.chatroom

class ChatInputState(
        @JvmField val readOnlyMode: ReadOnlyMode = ReadOnlyMode.NOT_READ_ONLY,
        @JvmField val readOnlyText: String = ""
) {

    enum class ReadOnlyMode {
        CHAT_INPUT_DISABLED, CHAT_INPUT_HIDDEN, NOT_READ_ONLY
    }
}
