/*
 * Builds a new SendChatProcessor, the type ChatEventProcessorFactory expects for its
 * conversationStore field, from six typed providers. The constructor only stores them. Each get()
 * resolves every provider once, in field order, and hands the results positionally to the
 * processor, so each call yields a distinct instance.
 */
package com.dalveren.chat.sdk.data.processor;

import com.dalveren.chat.sdk.data.api.RequestManager;
import com.dalveren.chat.sdk.data.mapper.BizChatParser;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;
import com.squareup.wire.Wire;

import javax.inject.Provider;

public final class ChatSyncProcessorFactory implements Provider {

    public final Provider<ConversationStore> conversationStore;

    public final Provider<MessageStore> messageStore;

    public final Provider<Wire> wire;

    public final Provider<EventBusSingleton> eventBus;

    /**
     * Supplies the BizChatParser that ChatMapperFactory builds, so each SendChatProcessor may
     * receive its own parser unless that provider is scoped.
     */
    public final Provider<BizChatParser> chatMapper;

    public final Provider<RequestManager> apiService;

    public ChatSyncProcessorFactory(Provider<ConversationStore> conversationStore,
            Provider<MessageStore> messageStore,
            Provider<Wire> wire, Provider<EventBusSingleton> eventBus,
            Provider<BizChatParser> chatMapper,
            Provider<RequestManager> apiService) {
        this.conversationStore = conversationStore;
        this.messageStore = messageStore;
        this.wire = wire;
        this.eventBus = eventBus;
        this.chatMapper = chatMapper;
        this.apiService = apiService;
    }

    @Override
    public final Object get() {
        // The argument order follows the field order. The processor constructor takes the two
        // stores first, then Wire, the event bus, the parser and the RequestManager.
        return new SendChatProcessor(
                this.conversationStore.get(),
                this.messageStore.get(),
                this.wire.get(),
                this.eventBus.get(),
                this.chatMapper.get(),
                this.apiService.get()
        );
    }
}
