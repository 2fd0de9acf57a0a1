/*
 * Declares a q subclass that takes stores, a Wire, an event bus, a BizChatParser and a request
 * manager without keeping any.
 */
package com.dalveren.chat.sdk.data.processor

import androidx.transition.q
import com.dalveren.chat.sdk.data.api.RequestManager
import com.dalveren.chat.sdk.data.mapper.BizChatParser
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton
import com.squareup.wire.Wire

class SendChatProcessor constructor(
    bizChatStore: ConversationStore,
    bizChatMessageStore: MessageStore,
    wire: Wire,
    eventBus: EventBusSingleton,
    bizChatParser: BizChatParser,
    requestManager: RequestManager
) : q() {

    /**
     * ChatProcessorRegistry keys this processor by this value.
     */
    val type: Int = 59
}
