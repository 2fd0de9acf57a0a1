package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.InteractionRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Marks one biz chat conversation unread: the local state first (the repository answers with the
 * unread count it set), then the unread request to the server.
 */
class MarkAsUnreadBizChatInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: InteractionRepository,
    private val sendMarkAsUnreadRequestInteractor: SendMarkAsUnreadRequestInteractor,
    private val chatListener: ChatListener,
    private val badgeStore: BizChatBadgeStore
) : BaseCoroutineInteractor<MarkAsUnreadBizChatInteractor.MarkAsUnreadData, Unit>(dispatcher) {

    data class MarkAsUnreadData(
        val convId: Long,
        val bizId: Int = 0
    ) : Params2(true)

    override suspend fun onExecute(params: MarkAsUnreadData) {
        val unread = repository.createPageSize(params)
        // The conversation was not changed locally: no request goes out.
        if (unread.size <= 0) {
            return
        }
        sendMarkAsUnreadRequestInteractor.execute(
            SendMarkAsUnreadRequestInteractor.Data(params.bizId, params.convId)
        )
    }
}
