package com.dalveren.chat.sdk.ui.chatroom

/**
 * One step the chat room presenter runs in its coroutine scope: send, resend, search, or a
 * translation retry or report.
 */
internal interface Action {
    suspend fun invoke()
}
