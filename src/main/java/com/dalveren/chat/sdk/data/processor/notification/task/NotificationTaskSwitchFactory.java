/*
 * Builds one of two unrelated objects from five untyped providers, chosen by the int id fixed at
 * construction. When id is 0 it returns a ChatUpdateMsgStatusProcessor, and for any other id a
 * MarkAsReadBizChatInteractor. The providers carry no type parameters, so each branch casts their
 * results, and the same slot means a different dependency in each branch. Because id is final, a
 * given instance always takes the same branch.
 */
package com.dalveren.chat.sdk.data.processor.notification.task;

import com.google.gson.Gson;
import com.dalveren.chat.sdk.ChatListener;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;
import com.dalveren.chat.sdk.domain.interactor.MarkAsReadBizChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.SendMarkAsReadRequestInteractor;
import com.dalveren.chat.sdk.domain.repository.InteractionRepository;

import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Creates one of two objects, chosen by {@code id}; the meaning of each provider depends on it.
 */
public final class NotificationTaskSwitchFactory implements Provider {

    /**
     * Selects the branch: 0 picks the status processor, and any other value, for example 1 or -1,
     * falls to the default branch.
     */
    public final int id;

    /**
     * Slot one supplies the EventBusSingleton when id is 0, and otherwise the CoroutineDispatcher.
     */
    public final Provider firstProvider;

    public final Provider secondProvider;

    public final Provider thirdProvider;

    public final Provider fourthProvider;

    public final Provider fifthProvider;

    public NotificationTaskSwitchFactory(Provider firstProvider,
            Provider secondProvider,
            Provider thirdProvider,
            Provider fourthProvider, Provider fifthProvider, int id) {
        this.id = id;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 0: {
                // In this branch the providers must supply, in order, EventBusSingleton, Set, Gson,
                // ConversationStore and ChatListener. A mismatch throws ClassCastException here.
                EventBusSingleton eventBus = (EventBusSingleton) this.firstProvider.get();
                Set typeIds = (Set) this.secondProvider.get();
                Gson gson = (Gson) this.thirdProvider.get();
                ConversationStore conversationStore = (ConversationStore) this.fourthProvider.get();
                ChatListener chatContext = (ChatListener) this.fifthProvider.get();
                // The arguments are passed in a different order from the one in which the
                // providers were read: Gson, the listener, the store, the event bus, then the Set.
                return new ChatUpdateMsgStatusProcessor(
                        gson,
                        chatContext,
                        conversationStore,
                        eventBus,
                        typeIds
                );
            }
            // Any id other than 0 lands here. The providers must then supply, in order,
            // CoroutineDispatcher, InteractionRepository, SendMarkAsReadRequestInteractor,
            // ChatListener and BizChatBadgeStore, or a ClassCastException is thrown.
            default: {
                CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.firstProvider.get();
                InteractionRepository repository = (InteractionRepository) this.secondProvider.get();
                SendMarkAsReadRequestInteractor sendMarkAsRead =
                        (SendMarkAsReadRequestInteractor) this.thirdProvider.get();
                ChatListener chatContext = (ChatListener) this.fourthProvider.get();
                BizChatBadgeStore badgeStore = (BizChatBadgeStore) this.fifthProvider.get();
                // Unlike the id-0 branch, this constructor receives its arguments in the same
                // order the providers were read.
                return new MarkAsReadBizChatInteractor(
                        dispatcher,
                        repository,
                        sendMarkAsRead,
                        chatContext,
                        badgeStore
                );
            }
        }
    }
}
