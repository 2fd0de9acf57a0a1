package com.dalveren.chat.sdk.data.processor.extend

import androidx.transition.q
import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.data.mapper.BizChatParser
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton
import com.dalveren.chat.sdk.domain.interactor.GetBizChatConfigInteractor
import com.dalveren.chat.sdk.domain.interactor.MarkAsReadBizChatInteractor
import com.dalveren.chat.sdk.domain.interactor.OnMessagesReceivedInteractor
import com.squareup.wire.Wire

/**
 * Handles the arrival of biz chat messages for the biz ids in [bizIds]; BizChatArrivedProcessor
 * hands arrivals to it. The room hears of an arrival on the event bus, as an [ArrivedDataResult]
 * when the new messages came with the notice, or an [ArrivedNoDataResult] when they are to be
 * fetched.
 */
internal class ExtendedChatProcessor constructor(
    val eventBus: EventBusSingleton,
    val conversationStore: ConversationStore,
    val messageStore: MessageStore,
    val badgeStore: BizChatBadgeStore,
    val markAsReadBizChatInteractor: MarkAsReadBizChatInteractor,
    val getBizChatConfigInteractor: GetBizChatConfigInteractor,
    val bizChatParser: BizChatParser,
    val wire: Wire,
    val chatListener: ChatListener,
    val bizIds: Set<@JvmSuppressWildcards Int>,
    val onMessagesReceivedInteractor: OnMessagesReceivedInteractor,
) : q(), ChatProcessorExtension {

    /**
     * New messages of one conversation that arrived with their content.
     */
    data class ArrivedDataResult(val convId: Long, val bizId: Int, val messageIds: List<Long>)

    /**
     * New messages of one conversation that arrived as a notice only; the room fetches them.
     */
    data class ArrivedNoDataResult(val convId: Long, val bizId: Int)
}
