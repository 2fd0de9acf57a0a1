/*
 * Passes the bizId and convId held in Data to InteractionRepository.persistUpdate and returns
 * Unit.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.InteractionRepository
import kotlinx.coroutines.CoroutineDispatcher

class SendMarkAsUnreadRequestInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: InteractionRepository,
): BaseCoroutineInteractor<SendMarkAsUnreadRequestInteractor.Data, Unit>(dispatcher) {

    override suspend fun onExecute(params: SendMarkAsUnreadRequestInteractor.Data) {
        repository.persistUpdate(params)
    }

    /**
     * Declared after onExecute, which refers to it by its qualified name. Because it is a data
     * class, two requests with the same ids compare equal.
     */
    data class Data(
        val bizId: Int,
        val convId: Long,
    ) : Params2(true)
}
