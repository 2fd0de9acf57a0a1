package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.model.ChatMessage2
import com.dalveren.chat.sdk.domain.repository.ChatRepository
import kotlinx.coroutines.CoroutineDispatcher

class PNToggleInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: ChatRepository
) : BaseCoroutineInteractor<PNToggleInteractor.Params, ChatMessage2?>(dispatcher) {
    /**
     * Sends the stored message of this request id again (the repository re-queues its row); null
     * when no row has that id.
     */
    override suspend fun onExecute(params: Params): ChatMessage2? = repository.findMessage(params.requestId)


    class Params(val requestId: String) : Params2(false)
}
