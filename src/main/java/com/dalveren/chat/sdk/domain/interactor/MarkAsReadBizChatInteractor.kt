package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.InteractionRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Marks one biz chat conversation read: the local read state first (the repository answers with
 * the newest message it covered and how many were unread), then the read request to the server.
 */
class MarkAsReadBizChatInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: InteractionRepository,
    private val sendMarkAsReadRequestInteractor: SendMarkAsReadRequestInteractor,
    private val chatListener: ChatListener,
    private val badgeStore: BizChatBadgeStore
) : BaseCoroutineInteractor<MarkAsReadBizChatInteractor.MarkAsReadData, Unit>(dispatcher) {

    data class MarkAsReadData(
        val convId: Long,
        val bizId: Int = 0
    ) : Params2(true)

    override suspend fun onExecute(params: MarkAsReadData) {
        val cursor = repository.createPageCursor(params)
        // Nothing was unread: no request goes out.
        if (cursor.count <= 0) {
            return
        }
        // The read request carries the newest received message id, the point the server's
        // unread count starts from again.
        sendMarkAsReadRequestInteractor.execute(
            SendMarkAsReadRequestInteractor.Data(
                params.bizId,
                params.convId,
                badgeStore.maxLastReceivedMsgId
            )
        )
    }
}
