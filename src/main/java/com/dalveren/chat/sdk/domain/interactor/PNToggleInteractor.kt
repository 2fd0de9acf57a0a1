package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.ChatRepository
import kotlinx.coroutines.CoroutineDispatcher

class PNToggleInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: ChatRepository
) : BaseCoroutineInteractor<PNToggleInteractor.Params, Message?>(dispatcher) {
    /**
     * Params are ignored; the lookup always passes null to findRemindMessage.
     */
    override suspend fun onExecute(params: Params): Message? = repository.findRemindMessage(null)


    class Params protected constructor() : Params2(false)
}
