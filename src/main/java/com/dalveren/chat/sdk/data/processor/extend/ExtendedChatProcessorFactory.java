/*
 * Builds a new ExtendedChatProcessor from eleven providers: an event bus, stores, interactors, a
 * parser, Wire, a listener and a Set of integers. The constructor only stores them. Each get()
 * resolves every provider once, in field order, and hands the results positionally to the
 * processor, so each call creates a new processor. Whether stores or the Set are shared across
 * calls depends on each provider's scope.
 */
package com.dalveren.chat.sdk.data.processor.extend;

import com.dalveren.chat.sdk.ChatListener;
import com.dalveren.chat.sdk.data.mapper.BizChatParser;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;
import com.dalveren.chat.sdk.domain.interactor.GetBizChatConfigInteractor;
import com.dalveren.chat.sdk.domain.interactor.MarkAsReadBizChatInteractor;
import com.dalveren.chat.sdk.domain.interactor.OnMessagesReceivedInteractor;
import com.squareup.wire.Wire;

import java.util.Set;

import javax.inject.Provider;

public final class ExtendedChatProcessorFactory implements Provider {

    public final Provider<EventBusSingleton> eventBus;

    public final Provider<ConversationStore> conversationStore;

    public final Provider<MessageStore> messageStore;

    /**
     * Despite the field name, this supplies the BizChatBadgeStore.
     */
    public final Provider<BizChatBadgeStore> conversationDb;

    /**
     * Supplies MarkAsReadBizChatInteractor, the type NotificationTaskSwitchFactory builds for any
     * id other than 0.
     */
    public final Provider<MarkAsReadBizChatInteractor> badgeStoreDbs;

    /**
     * Supplies GetBizChatConfigInteractor, not a badge store.
     */
    public final Provider<GetBizChatConfigInteractor> badgeStore;

    public final Provider<BizChatParser> chatMapper;

    public final Provider<Wire> wire;

    public final Provider<ChatListener> chatContext;

    /**
     * Supplies a Set of Integer values. Its contents are not examined in this class.
     */
    public final Provider<Set<Integer>> spamInstantMessageUseCase;

    /**
     * Supplies OnMessagesReceivedInteractor. No validation happens in this class.
     */
    public final Provider<OnMessagesReceivedInteractor> typeIdValidator;

    public ExtendedChatProcessorFactory(Provider<EventBusSingleton> eventBus,
            Provider<ConversationStore> conversationStore,
            Provider<MessageStore> messageStore, Provider<BizChatBadgeStore> conversationDb,
            Provider<MarkAsReadBizChatInteractor> badgeStoreDbs,
            Provider<GetBizChatConfigInteractor> badgeStore,
            Provider<BizChatParser> chatMapper, Provider<Wire> wire,
            Provider<ChatListener> chatContext,
            Provider<Set<Integer>> spamInstantMessageUseCase,
            Provider<OnMessagesReceivedInteractor> typeIdValidator) {
        this.eventBus = eventBus;
        this.conversationStore = conversationStore;
        this.messageStore = messageStore;
        this.conversationDb = conversationDb;
        this.badgeStoreDbs = badgeStoreDbs;
        this.badgeStore = badgeStore;
        this.chatMapper = chatMapper;
        this.wire = wire;
        this.chatContext = chatContext;
        this.spamInstantMessageUseCase = spamInstantMessageUseCase;
        this.typeIdValidator = typeIdValidator;
    }

    @Override
    public final Object get() {
        // There are eleven positional arguments in field order, and this order must match the
        // ExtendedChatProcessor constructor exactly. A new dependency needs a field, a parameter,
        // an assignment and an argument, all at the same position.
        return new ExtendedChatProcessor(
                this.eventBus.get(),
                this.conversationStore.get(),
                this.messageStore.get(),
                this.conversationDb.get(),
                this.badgeStoreDbs.get(),
                this.badgeStore.get(),
                this.chatMapper.get(),
                this.wire.get(),
                this.chatContext.get(),
                this.spamInstantMessageUseCase.get(),
                this.typeIdValidator.get()
        );
    }
}
