/*
 * Sends the image list and passes each returned message to onMessageUpdated; a failed result
 * updates nothing.
 */
package com.dalveren.chat.sdk.ui.chatroom

internal class SendImage(
    private val presenter: BizChatPresenter,
    private val images: List<String>
) : Action {
    override suspend fun invoke() {
        val result = presenter.bizChatMessageSender.sendImage(images)
        result.getOrNull()?.forEach { presenter.onMessageUpdated(it) }
    }
}
