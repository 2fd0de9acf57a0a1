/*
 * Passes a message's biz id, conversation id and message id to the interaction repository's
 * handleUpdate and returns nothing.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.InteractionRepository
import kotlinx.coroutines.CoroutineDispatcher

class SendMarkAsReadRequestInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: InteractionRepository
) : BaseCoroutineInteractor<SendMarkAsReadRequestInteractor.Data, Unit>(
    dispatcher
) {
    data class Data(
        val bizId: Int,
        val convId: Long,
        val msgId: Long
    ) : Params2(true)

    /**
     * The whole Data object is passed on as is, so the repository reads the three ids itself.
     */
    override suspend fun onExecute(params: Data) {
        repository.handleUpdate(params)
    }
}
