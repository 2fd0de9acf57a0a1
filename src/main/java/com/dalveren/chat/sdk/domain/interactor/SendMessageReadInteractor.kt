/*
 * Passes MessageReadParams straight to the repository's listConversations and returns its result,
 * typed as Any?. The params class keeps only path as a property. convId, fromConvPosition,
 * offsetId and fetchCount are constructor arguments that are not stored, so the repository can
 * read only path.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.ChatRepository
import kotlinx.coroutines.CoroutineDispatcher

class SendMessageReadInteractor(
    dispatcher: CoroutineDispatcher,
    private val messageRepository: ChatRepository,
) : BaseCoroutineInteractor<SendMessageReadInteractor.MessageReadParams, Any?>(dispatcher) {

    // Params wrapper class
    class MessageReadParams(
        convId: Int,
        fromConvPosition: Long,
        val path: List<String>,
        offsetId: String?,
        fetchCount: Int
    ) : Params2(true)

    // safely get call params execute here
    override suspend fun onExecute(params: MessageReadParams): Any? {
        return messageRepository.listConversations(params)
    }
}
