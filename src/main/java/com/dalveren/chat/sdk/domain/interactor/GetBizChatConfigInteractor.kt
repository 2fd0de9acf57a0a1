/*
 * Wraps MessageRepository.loadMessages in an interactor whose result is typed only as Any?.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.repository.MessageRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetBizChatConfigInteractor(
    dispatcher: CoroutineDispatcher,
    private val bizChatRepository: MessageRepository,
) : BaseCoroutineInteractor<GetBizChatConfigInteractor.Data, Any?>(dispatcher) {

    /**
     * Both ids default to zero, so a Data built with no arguments asks for bizId 0 and convId 0.
     */
    data class Data(
        val bizId: Int = 0,
        val convId: Long = 0L
    ) : Params2(false)

    override suspend fun onExecute(params: Data) = bizChatRepository.loadMessages(params.bizId, params.convId)
}
