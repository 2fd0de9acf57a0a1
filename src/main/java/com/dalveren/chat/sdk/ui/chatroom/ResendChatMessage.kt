/*
 * Action whose invoke only asserts the message is non-null, throwing NullPointerException when it
 * is null.
 */
package com.dalveren.chat.sdk.ui.chatroom

import com.dalveren.chat.sdk.domain.model.ChatRoomMessage

internal class ResendChatMessage(
    private val presenter: BizChatPresenter,
    private val message: ChatRoomMessage?
) : Action {

    override suspend fun invoke() {
        message!!
    }
}
