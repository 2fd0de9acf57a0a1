package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.ChatRepository
import com.dalveren.chat.sdk.domain.repository.MessageRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Domain interactor where you put your business logic
 * AKA: User Case Interactor
 * Performs business logic, use repository to get data.
 */
class DeleteClearedMessageInteractor(
    dispatcher: CoroutineDispatcher,
    private val bizChatRepository: MessageRepository,
    private val messageRepository: ChatRepository
) : BaseCoroutineInteractor<DeleteClearedMessageInteractor.DeleteClearedMessageParams, Unit>(dispatcher) {

    // Params wrapper class
    data class DeleteClearedMessageParams(val convId: Long) : Params2(false)

    // safely get call params execute here
    override suspend fun onExecute(params: DeleteClearedMessageParams) {
        /**
         * The entity stored under the requested conversation id is read.
         */
        val bizChat = bizChatRepository.getMessageEntity(params.convId)
        /**
         * When no entity is found, nothing is marked read.
         */
        if (bizChat != null) {
            val convId = bizChat.convId
            // Integer division truncates, so 90500 becomes 90 and the sub-second part is dropped
            // before the Int conversion.
            val clearTime = bizChat.lastClearTime
            // clear time is passed in seconds
            messageRepository.markConversationRead(
                clearTime.div(1000).toInt(),
                convId
            )
        }
    }


}
