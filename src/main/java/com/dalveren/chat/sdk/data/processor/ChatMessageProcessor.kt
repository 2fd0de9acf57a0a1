package com.dalveren.chat.sdk.data.processor

import androidx.transition.q
import com.dalveren.chat.sdk.ChatRequestSender
import com.dalveren.chat.sdk.data.api.RequestManager
import com.dalveren.chat.sdk.data.utils.BizChatDependencies
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton
import com.dalveren.chat.sdk.domain.interactor.GetChatMessagesInteractor
import com.squareup.wire.Wire

/**
 * Handles the replies that carry chat message ids. A request that waits for its reply files a
 * [Processor] in RequestManager.responses under the request's id; the reply is handed to it as a
 * [Callback.Result].
 */
internal class ChatMessageProcessor constructor(
    dataEventBus: EventBusSingleton,
    wire: Wire,
    requestManager: RequestManager,
    networkManager: ChatRequestSender,
    getChatMessagesInteractor: GetChatMessagesInteractor,
    bizChatMessageProcessorHelper: BizChatDependencies,
) : q() {

    /**
     * ChatProcessorRegistry files this processor under this key; it is the one of ChatSdkHelper's
     * processor keys (24, 255, 72, 73, 59, 236) that no other processor takes.
     */
    val messageType: Int = 72

    /**
     * The waiting side of one request, filed in RequestManager.responses under its request id.
     */
    abstract class Processor

    class Callback {
        /**
         * The reply handed to a waiting [Processor]; [isSuccessful] tells whether the server
         * accepted the request.
         */
        class Result(val isSuccessful: Boolean)
    }
}
