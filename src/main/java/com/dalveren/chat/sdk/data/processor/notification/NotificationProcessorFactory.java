/*
 * Builds a new BizChatClearedProcessor, the type ChatNotifierFactory expects for its
 * channelHandler field. It uses seven providers: Wire, the conversation and message stores, the
 * badge store, a ChatListener, a Set of integers and Gson. The constructor only stores the
 * providers, and all resolution happens in get().
 */
package com.dalveren.chat.sdk.data.processor.notification;

import com.google.gson.Gson;
import com.dalveren.chat.sdk.ChatListener;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.squareup.wire.Wire;

import java.util.Set;

import javax.inject.Provider;

/**
 * It implements the raw Provider, so get() returns Object and callers must cast the result to
 * BizChatClearedProcessor.
 */
public final class NotificationProcessorFactory implements
        Provider {

    public final Provider<Wire> wire;

    public final Provider<ConversationStore> conversationStore;

    public final Provider<MessageStore> messageStore;

    public final Provider<BizChatBadgeStore> badgeStore;

    /**
     * Despite the field name chatContext, this supplies the ChatListener.
     */
    public final Provider<ChatListener> chatContext;

    /**
     * Supplies a Set of Integer values, handed unchanged to the processor as its sixth argument.
     */
    public final Provider<Set<Integer>> typeIds;

    public final Provider<Gson> gson;

    /**
     * The constructor only stores the providers and invokes none of them, so building this factory
     * does not create any dependency.
     */
    public NotificationProcessorFactory(Provider<Wire> wire,
            Provider<ConversationStore> conversationStore,
            Provider<MessageStore> messageStore, Provider<BizChatBadgeStore> badgeStore,
            Provider<ChatListener> chatContext,
            Provider<Set<Integer>> typeIds,
            Provider<Gson> gson) {
        this.wire = wire;
        this.conversationStore = conversationStore;
        this.messageStore = messageStore;
        this.badgeStore = badgeStore;
        this.chatContext = chatContext;
        this.typeIds = typeIds;
        this.gson = gson;
    }

    @Override
    public final Object get() {
        // The seven providers are resolved once per call, in field order. The argument order must
        // match the BizChatClearedProcessor constructor, and sharing of the Set and the Gson instance
        // depends on each provider's scope.
        return new BizChatClearedProcessor(
                this.wire.get(),
                this.conversationStore.get(),
                this.messageStore.get(),
                this.badgeStore.get(),
                this.chatContext.get(),
                this.typeIds.get(),
                this.gson.get()
        );
    }
}
