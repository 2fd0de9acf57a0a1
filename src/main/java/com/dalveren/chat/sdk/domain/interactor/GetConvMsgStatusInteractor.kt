/*
 * Fetches conversation read and delivery status from the chat API and writes the first returned
 * entry's marks into the local message repository. The same entry is then returned to the caller.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.request.ConvMsgStatusRequest
import com.dalveren.chat.sdk.data.api.request.ConversationRef
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.MessageRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetConvMsgStatusInteractor(
    dispatcher: CoroutineDispatcher,
    private val chatApi: ChatApi,
    private val repository: MessageRepository
) : BaseCoroutineInteractor<GetConvMsgStatusInteractor.GetConvMsgStatusParams, ConversationRef>(dispatcher) {
    override suspend fun onExecute(params: GetConvMsgStatusParams): ConversationRef {
        // Only the first status entry is used, and a failed call, a missing request or an empty
        // list ends in a NullPointerException from the !! operator.
        return chatApi.getConvMsgStatus(ConvMsgStatusRequest()).getOrNull()?.request?.convMsgStatus?.firstOrNull()!!.apply {
            val conversationId = this.conversationId!!.toLong()
            val oppositeLastReadMsgId = this.oppositeLastReadMsgId!!.toLong()
            val oppositeLastReceivedMsgId = this.oppositeLastDeliverMsgId!!.toLong()
            // The delivered mark is never allowed below the read mark: for example, read 120 and
            // delivered 100 stores 120 as delivered, since a message that was read was also
            // delivered.
            repository.updateMessageStatus(
                conversationId,
                oppositeLastReadMsgId,
                maxOf(oppositeLastReceivedMsgId, oppositeLastReadMsgId)
            )
        }
    }

    class GetConvMsgStatusParams protected constructor() : BaseCoroutineInteractor.Params2(false)
}
