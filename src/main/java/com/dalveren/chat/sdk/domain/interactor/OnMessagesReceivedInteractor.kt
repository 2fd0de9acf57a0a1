package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.request.GetBizConvByIdsRequest
import com.dalveren.chat.sdk.data.api.request.GetBizConvByIdsResponse
import com.dalveren.chat.sdk.data.api.request.GetBizConvInfo
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Tells the server that messages of some conversations were received here: a conversation query
 * flagged on_message_received, asking for neither unread nor conversation info.
 */
class OnMessagesReceivedInteractor(
    private val chatApi: ChatApi,
    dispatcher: CoroutineDispatcher
) : BaseCoroutineInteractor<OnMessagesReceivedInteractor.Data, GetBizConvByIdsResponse>(dispatcher) {

    /**
     * The conversations, by id, of one biz id whose messages arrived.
     */
    data class Data(
        val bizId: Int,
        val convIds: List<Long>
    ) : Params2(false)

    override suspend fun onExecute(params: Data): GetBizConvByIdsResponse {
        val request = GetBizConvByIdsRequest(
            listOf(GetBizConvInfo(params.bizId, params.convIds.map { it.toString() })),
            null,
            false,
            false,
            null,
            true,
            null
        )
        return chatApi.getConversationByIds(request).getOrThrow()
    }
}
