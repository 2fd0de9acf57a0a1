/*
 * Sends one chat message by handing the whole Data to ChatRepository.sendMessage and returning the
 * ChatRoomMessage it produces, which may be null.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.repository.ChatRepository
import kotlinx.coroutines.CoroutineDispatcher

class SendTextMessageInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: ChatRepository,
) : BaseCoroutineInteractor<SendTextMessageInteractor.Data, ChatRoomMessage?>(dispatcher) {

    /**
     * orderId is the only nullable field. content and msgType are passed on as given, with no
     * check in this class.
     */
    class Data(
        val bizId: Int,
        val msgType: Int,
        val content: String,
        val orderId: String?,
        val convId: Long
    ) : Params2(true)

    override suspend fun onExecute(params: Data) = repository.sendMessage(params)
}
