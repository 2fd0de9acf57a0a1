/*
 * Sends a mark-messages-read request and blocks the calling thread until the response callback
 * reports success or failure, then returns that outcome as a Boolean. The callback is registered
 * under the request id before the request is added and sent, so a reply arriving right after
 * sending still finds it.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.dalveren.chat.sdk.data.api.request.BaseRequest
import com.dalveren.chat.sdk.data.api.request.MarkMessagesReadRequest
import com.dalveren.chat.sdk.data.processor.ChatMessageProcessor
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

class RequestAwaitCall(
    private val convToMsgIds: HashMap<Long, ArrayList<Long>>,
    private val convIds: List<Long>,
    private val host: UpdateLastMessageInteractor
) : () -> Boolean {

    override operator fun invoke(): Boolean {
        // Ids are turned into strings for the request, for example 7 to [101, 102] becomes "7" to
        // ["101", "102"].
        val convToMsgIdsString = convToMsgIds.map { (key, value) ->
            key.toString() to value.map { it.toString() }
        }.toMap()
        val request: BaseRequest = MarkMessagesReadRequest(
            messageIds = convIds,
            conversationMessages = convToMsgIdsString
        )
        // A capacity of one is enough for the single outcome, which the callback puts and the poll
        // below takes.
        val queue = ArrayBlockingQueue<Boolean>(1)
        host.requestManager.register(request.requestId) { result: ChatMessageProcessor.Callback.Result ->
            if (result.isSuccessful) {
                queue.put(true)
            } else {
                queue.put(false)
            }
        }
        host.requestManager.addRequest(request)
        host.networkManager.send(request)
        // wait for the response callback, treating a timeout as failure
        return queue.poll(15, TimeUnit.SECONDS) ?: false
    }

}
