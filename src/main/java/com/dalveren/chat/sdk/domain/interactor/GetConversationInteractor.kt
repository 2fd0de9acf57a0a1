/*
 * Loads messages for one business chat and conversation through MessageRepository.loadMessages and
 * returns the repository's result as Any?.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.MessageRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetConversationInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: MessageRepository,
) : BaseCoroutineInteractor<GetConversationInteractor.Data, Any?>(dispatcher) {

    /**
     * Unlike GetBizChatConfigInteractor.Data, both ids must be given here, with no defaults.
     */
    data class Data(
        val bizId: Int,
        val convId: Long
    ) : Params2(true)

    override suspend fun onExecute(params: Data) = repository.loadMessages(params.bizId, params.convId)
}
