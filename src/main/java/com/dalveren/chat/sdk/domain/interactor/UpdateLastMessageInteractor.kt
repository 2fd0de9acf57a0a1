/*
 * Refreshes messages for a set of conversations in two blocking stages, each run inside
 * runInterruptible. First a RequestAwaitCall is built from the conversation-to-message-id map and
 * the flattened id list, then invoked. Only if it returns true does MessageFetchAction look those
 * messages up in MessageStore. For each cleared message whose conversation is still in
 * ConversationStore, it sends an older-messages page request through requestManager and
 * networkManager and waits for the answer on a one-slot queue.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.ChatRequestSender
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.api.RequestManager
import com.dalveren.chat.sdk.data.api.request.PagedMessagesRequest
import com.dalveren.chat.sdk.data.processor.ChatMessageProcessor
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.constant.MessageLoadDirection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runInterruptible
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

class UpdateLastMessageInteractor(
    dispatcher: CoroutineDispatcher,
    internal val requestManager: RequestManager,
    internal val networkManager: ChatRequestSender,
    private val conversationStore: ConversationStore,
    private val messageStore: MessageStore
) : BaseCoroutineInteractor<UpdateLastMessageInteractor.Data, Unit>(dispatcher) {

    class Data(
        val bizId: Int,
        /**
         * map of conv id -> message ids
         */
        val convIdToMsgIdsMap: HashMap<Long, ArrayList<Long>>
    ) : Params2(true)

    override suspend fun onExecute(params: Data) {
        /**
         * An empty map returns at once, so no request is made and no store is read.
         */
        if (params.convIdToMsgIdsMap.isEmpty()) {
            return
        }
        /**
         * Example: {1: [10, 11], 2: [12]} flattens to [10, 11, 12]. Conversation ids are dropped
         * and duplicate message ids are kept.
         */
        val ids = params.convIdToMsgIdsMap.values.flatten()
        /**
         * runInterruptible lets coroutine cancellation interrupt the thread while it is blocked in
         * the call.
         */
        val res = runInterruptible {
            RequestAwaitCall(
                params.convIdToMsgIdsMap,
                ids,
                this
            )()
        }
        /**
         * A false result skips the fetch stage entirely.
         */
        if (res) {
            runInterruptible {
                MessageFetchAction(params, ids)()
            }
        }
    }

    /**
     * Declared inner so it can reach the enclosing stores and managers. It implements () -> Unit,
     * so it is invoked like a function.
     */
    inner class MessageFetchAction(
        private val params: Data,
        private val ids: List<Long>
    ): () -> Unit {
        override fun invoke() {
            // The lookup uses bizId and the flattened ids, so it covers messages from every
            // conversation in the map at once.
            val messages = messageStore.getMessagesByIds(params.bizId, ids)
            messages.values.forEach { message ->
                if (message.isCleared && (conversationStore.getConversation(message.convId) != null)) {
                    val config = ChatSdkHelper.enabledBizIds
                    // Each qualifying message gets its own request, sent one after another. With
                    // three such messages the thread may wait up to 45 seconds.
                    val request = PagedMessagesRequest(MessageLoadDirection.OLDER_ONLY)
                    val blockingQueue = ArrayBlockingQueue<Any>(1)
                    // The queue is registered under the request id before the request is added and
                    // sent, so even a fast response finds its processor.
                    requestManager.responses.append(
                        request.requestId.value,
                        BlockingQueueProcessor(blockingQueue)
                    )
                    requestManager.addRequest(request)
                    networkManager.send(request)
                    // waits up to 15 seconds for the response; an unexpected response counts as false
                    val result = try {
                        // poll returns null when 15 seconds pass with no response.
                        blockingQueue.poll(15L, TimeUnit.SECONDS) as ChatMessageProcessor.Callback.Result?
                    } catch (e: ClassCastException) {
                        false
                    }
                    // A missing or wrongly typed result throws, which ends the loop and leaves the
                    // remaining messages unprocessed.
                    if (result !is ChatMessageProcessor.Callback.Result) {
                        throw NullPointerException()
                    }
                }
            }
        }
    }
}
