package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.repository.ChatRepository
import kotlinx.coroutines.CoroutineDispatcher

class PNToggleInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: ChatRepository
) : BaseCoroutineInteractor<PNToggleInteractor.Params, ChatRoomMessage?>(dispatcher) {
    /**
     * Sends the stored message of this request id again (the repository re-queues its row); null
     * when no row has that id.
     */
    override suspend fun onExecute(params: Params): ChatRoomMessage? = repository.findMessage(params.requestId)


    class Params(val requestId: String) : Params2(false)
}
