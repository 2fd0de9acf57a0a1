/*
 * Carries the outcome of loading a business chat: a target message id, the local message result
 * and text shortcuts.
 */
package com.dalveren.chat.sdk.domain.data

import com.dalveren.chat.sdk.domain.interactor.GetLocalChatMessagesInteractor.LocalChatMessagesResult
import com.dalveren.chat.sdk.ui.chatroom.model.ChatMessageContent.TextContent

sealed class BizChatResult {

    data class Loaded(val toMessageId: Long, val localMessagesResult: LocalChatMessagesResult, val shortcuts: List<TextContent>): BizChatResult()
}
