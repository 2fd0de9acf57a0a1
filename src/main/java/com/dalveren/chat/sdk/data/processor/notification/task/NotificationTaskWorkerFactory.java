/*
 * Builds a new BizChatReadOnlyUpdateNotificationProcessor from five typed providers: an event bus,
 * a conversation store, a listener, Gson and a Set of integers. It mirrors the id-0 branch of
 * NotificationTaskSwitchFactory, with the same argument order. Because its providers are typed, no
 * casts are needed.
 */
package com.dalveren.chat.sdk.data.processor.notification.task;

import com.google.gson.Gson;
import com.dalveren.chat.sdk.ChatListener;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;

import java.util.Set;

import javax.inject.Provider;

public final class NotificationTaskWorkerFactory implements Provider {

    public final Provider<EventBusSingleton> eventBus;

    public final Provider<ConversationStore> conversationStore;

    public final Provider<ChatListener> chatContext;

    public final Provider<Gson> gson;

    /**
     * Supplies a Set of Integer values, passed as the last constructor argument.
     */
    public final Provider<Set<Integer>> typeIds;

    public NotificationTaskWorkerFactory(Provider<EventBusSingleton> eventBus,
            Provider<ConversationStore> conversationStore,
            Provider<ChatListener> chatContext,
            Provider<Gson> gson,
            Provider<Set<Integer>> typeIds) {
        this.eventBus = eventBus;
        this.conversationStore = conversationStore;
        this.chatContext = chatContext;
        this.gson = gson;
        this.typeIds = typeIds;
    }

    @Override
    public final Object get() {
        // All providers are resolved into locals in field order first, so the resolution order
        // stays fixed whatever order the constructor takes its arguments in.
        EventBusSingleton bus = this.eventBus.get();
        ConversationStore store = this.conversationStore.get();
        ChatListener listener = this.chatContext.get();
        Gson gsonInstance = this.gson.get();
        Set<Integer> ids = this.typeIds.get();
        // The constructor takes its arguments in a different order from the fields: Gson first, the
        // event bus fourth and the Set last.
        return new BizChatReadOnlyUpdateNotificationProcessor(
                gsonInstance,
                listener,
                store,
                bus,
                ids
        );
    }
}
