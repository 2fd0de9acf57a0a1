package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.MessageRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Domain interactor where you put your business logic
 * AKA: User Case Interactor
 * Performs business logic, use repository to get data.
 */
class SendChatReadyInteractor(
    dispatcher: CoroutineDispatcher,
    private val bizChatRepository: MessageRepository
) : BaseCoroutineInteractor<SendChatReadyInteractor.SendChatReadyParams, Unit>(dispatcher) {

    // Params wrapper class
    class SendChatReadyParams protected constructor() : Params2(false)

    // safely get call params execute here
    override suspend fun onExecute(params: SendChatReadyParams) {
             /**
              * The params carry nothing; every run deletes through bizChatRepository with no
              * filter or condition.
              */
             bizChatRepository.deleteMessages()
    }


}
