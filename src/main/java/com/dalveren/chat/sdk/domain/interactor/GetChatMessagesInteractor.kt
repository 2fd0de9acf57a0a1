/*
 * Forwards a request for one conversation to ChatRepository.fetchConversations and returns Unit.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.ChatRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetChatMessagesInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: ChatRepository
) : BaseCoroutineInteractor<GetChatMessagesInteractor.Data, Unit>(dispatcher) {

    /**
     * The whole Data object, not just convId, is handed to the repository.
     */
    class Data(val convId: Long): Params2(false)

    override suspend fun onExecute(params: Data) {
        repository.fetchConversations(params)
    }
}
