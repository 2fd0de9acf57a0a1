/*
 * Wraps ChatRepository.fetchToken for a single conversation and returns whatever it yields as
 * Any?.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.constant.MessageLoadDirection
import com.dalveren.chat.sdk.domain.repository.ChatRepository
import kotlinx.coroutines.CoroutineDispatcher

class SyncConversationInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: ChatRepository,
) : BaseCoroutineInteractor<SyncConversationInteractor.Data, Any?>(dispatcher) {

    /**
     * count, pageSize and cursor are plain constructor parameters, not properties, so they are not
     * stored. Only convId and type remain readable on the object.
     */
    class Data(
        val convId: Long,
        count: Int,
        pageSize: Int,
        cursor: Long,
        val type: MessageLoadDirection
    ) : Params2(true)

    override suspend fun onExecute(params: Data): Any? {
        return repository.fetchToken(params)
    }
}
