/*
 * Sends a text message and hands the returned message to onMessageUpdated; null text or a failed
 * send does nothing.
 */
package com.dalveren.chat.sdk.ui.chatroom

internal class SendText(
    private val presenter: BizChatPresenter,
    private val text: String?
) : Action {
    override suspend fun invoke() {
        if (text == null) return
        val result = presenter.bizChatMessageSender.sendTextMessage(text)
        result.getOrNull()?.let { presenter.onMessageUpdated(it) }
    }
}
