/*
 * Loads a window of chat messages around an anchor message by passing the whole parameter object
 * to the chat repository. It also defines the parameter and result shapes exchanged with that
 * repository. The result carries the messages, flags for whether more newer or older messages
 * exist, the anchor id in forMessageId, and the makeRequest and doPostProcess flags.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.repository.ChatRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetLocalChatMessagesInteractor(
    dispatcher: CoroutineDispatcher,
    private val repository: ChatRepository
) : BaseCoroutineInteractor<BaseCoroutineInteractor.Params2, Any?>(dispatcher) {

    override suspend fun onExecute(params: Params2): Any? {
        // Any Params2 that is not a LocalChatMessagesParams fails this cast, and the cast value
        // goes to the repository unchanged.
        return (params as LocalChatMessagesParams).run {
            repository.fetchMessageResult(params)
        }
    }

    /**
     * InitChatDataInteractor fills the sizes from ChatRoomMessageState limits and the timestamp
     * from the stored conversation record, which defaults to 0 when the record is missing.
     */
    data class LocalChatMessagesParams(
        val bizId: Int,
        val convId: Long,
        val messageId: Long,
        val startMsgTimestamp: Int,
        val newerSize: Int,
        val olderSize: Int,
        val makeRequest: Boolean,
        val doPostProcess: Boolean
    ) : BaseCoroutineInteractor.Params2() {
        /**
         * Every field is printed under the label "Data" rather than the class name.
         */
        override fun toString(): String =
            "Data(bizId=$bizId, convId=$convId, messageId=$messageId, startMsgTimestamp=$startMsgTimestamp, " +
                "newerSize=$newerSize, olderSize=$olderSize, makeRequest=$makeRequest, doPostProcess=$doPostProcess)"
    }

    /**
     * InitChatDataInteractor builds an empty instance of this class with forMessageId -1 when
     * loading yields nothing.
     */
    data class LocalChatMessagesResult(
        val messages: List<ChatRoomMessage>,
        val hasMoreNewerMessage: Boolean,
        val hasMoreOlderMessage: Boolean,
        val forMessageId: Long,
        val makeRequest: Boolean,
        val doPostProcess: Boolean
    ) {
        override fun toString(): String =
            "Result(messages=$messages, hasMoreNewerMessage=$hasMoreNewerMessage, " +
                "hasMoreOlderMessage=$hasMoreOlderMessage, forMessageId=$forMessageId, " +
                "makeRequest=$makeRequest, doPostProcess=$doPostProcess)"
    }
}
