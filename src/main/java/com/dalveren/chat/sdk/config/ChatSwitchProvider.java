/*
 * Builds one of two chat objects for dependency injection from six untyped providers, choosing by
 * the switchCase fixed at construction. Each get() call invokes all six providers and casts their
 * results to the types the chosen constructor needs.
 */
package com.dalveren.chat.sdk.config;

import com.dalveren.chat.sdk.data.mapper.BizChatParser;
import com.dalveren.chat.sdk.data.processor.notification.BizChatClearedProcessor;
import com.dalveren.chat.sdk.data.processor.notification.BizChatUpdateProcessor;
import com.dalveren.chat.sdk.data.processor.notification.ScheduleJobV2Processor;
import com.dalveren.chat.sdk.data.processor.notification.task.BizChatReadOnlyUpdateNotificationProcessor;
import com.dalveren.chat.sdk.data.processor.notification.task.BizChatUnreadNotificationProcessor;
import com.dalveren.chat.sdk.data.processor.notification.task.ChatUpdateMsgStatusProcessor;
import com.dalveren.chat.sdk.data.processor.spp.NotificationProcessorMap;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.GroupStore;
import com.dalveren.chat.sdk.domain.interactor.UpdateLastMessageInteractor;

import javax.inject.Provider;

/**
 * switchCase 0 builds ChatSdkStoreManager and any other value builds NotificationProcessorMap,
 * from the same six providers.
 */
public final class ChatSwitchProvider implements Provider {
    /**
     * Fixed at construction, and only 0 is special, so 1, 2 or -5 all select the same branch.
     */
    public final int switchCase;
    /**
     * Raw Provider fields whose types are checked only by the casts in get(), so a mismatched
     * provider fails there with a ClassCastException.
     */
    public final Provider storeProvider;
    public final Provider badgeStoreProvider;
    public final Provider cacheStoreProvider;
    public final Provider mapperProvider;
    public final Provider processorProvider;
    public final Provider taskProvider;

    @Override
    public final Object get() {
        Object obj;
        switch (this.switchCase) {
            case 0:
                // In this branch store supplies a ConversationStore, mapper a MessageStore and
                // processor a BizChatParser; the casts, not the field names, decide the type.
                obj = new ChatSdkStoreManager((BizChatBadgeStore)badgeStoreProvider.get(), (GroupStore)cacheStoreProvider.get(), (ConversationStore)storeProvider.get(), (com.dalveren.chat.sdk.data.store.MessageStore)mapperProvider.get(), (BizChatParser)processorProvider.get(), (UpdateLastMessageInteractor)taskProvider.get());
                break;
            default:
                // The same fields now yield processors; for example, the first constructor
                // argument, badgeStore, must give a BizChatUpdateProcessor when switchCase is 1.
                obj = new NotificationProcessorMap((BizChatUpdateProcessor)badgeStoreProvider.get(), (BizChatClearedProcessor)cacheStoreProvider.get(), (ScheduleJobV2Processor)storeProvider.get(), (BizChatReadOnlyUpdateNotificationProcessor)mapperProvider.get(), (BizChatUnreadNotificationProcessor)processorProvider.get(), (ChatUpdateMsgStatusProcessor)taskProvider.get());
                break;
        }
        return obj;
    }

    /**
     * switchCase comes last, and store is the third parameter, after badgeStore and cacheStore.
     */
    public ChatSwitchProvider(
        Provider badgeStore,
        Provider cacheStore,
        Provider store,
        Provider mapper,
        Provider processor,
        Provider task,
        int switchCase
    ) {
        this.switchCase = switchCase;
        this.badgeStoreProvider = badgeStore;
        this.cacheStoreProvider = cacheStore;
        this.storeProvider = store;
        this.mapperProvider = mapper;
        this.processorProvider = processor;
        this.taskProvider = task;
    }
}
