/*
 * Loads the presenter's conversation info through its local interactor, querying id 0 when
 * conversationId is null. Only a success is passed to applyChatInfo, and a failure is dropped
 * silently.
 */
package com.dalveren.chat.sdk.ui.chatroom

import com.dalveren.chat.sdk.domain.interactor.GetConvInteractor
import com.dalveren.chat.sdk.domain.model.BizChatInfo

suspend fun fetchLocalChatInfoCoroutine(presenter: BizChatPresenter) {
    presenter.getLocalBizChatInfoInteractor.execute(
        GetConvInteractor.GetConvParams(
            convId = presenter.conversationId ?: 0L
        )
    ).onSuccess {
        presenter.applyChatInfo(it as BizChatInfo?)
    }
}
