/*
 * Retries a translation in order: it marks id 0 as pending delete and refreshes the list, runs the
 * retry interactor, then clears the mark and reloads from the database.
 */
package com.dalveren.chat.sdk.ui.chatroom

import com.dalveren.chat.sdk.ui.chatroom.model.event.RetryBizChatTranslationEvent

internal class RetryBizChatTranslation(
    private val presenter: BizChatPresenter,
    private val event: RetryBizChatTranslationEvent
) : Action {

    override suspend fun invoke() {
        presenter.pendingDeleteIds.add(0L)
        presenter.updateMessageList()
        presenter.retryBizChatTranslationInteractor.execute(
            0L,
            0,
            0L,
            null
        )
        presenter.pendingDeleteIds.remove(0L)
        presenter.fetchFromDB(false)
    }
}
