/*
 * Builds a new NotificationProcessor from five providers: three processors
 * (BizChatUpdateProcessor, BizChatClearedProcessor, ScheduleJobV2Processor), a ChatCipher and a
 * Wire. Each get() resolves them once in field order and passes them positionally. The result is
 * the type ChatEventProcessorFactory expects for its processorExecutor field.
 */
package com.dalveren.chat.sdk.data.processor;

import com.dalveren.chat.sdk.ChatCipher;
import com.dalveren.chat.sdk.data.processor.notification.BizChatClearedProcessor;
import com.dalveren.chat.sdk.data.processor.notification.BizChatUpdateProcessor;
import com.dalveren.chat.sdk.data.processor.notification.ScheduleJobV2Processor;
import com.squareup.wire.Wire;

import javax.inject.Provider;

public final class ChatNotifierFactory implements Provider {

    public final Provider<BizChatUpdateProcessor> notificationHandler;

    /**
     * The BizChatClearedProcessor it supplies is the type that NotificationProcessorFactory
     * builds.
     */
    public final Provider<BizChatClearedProcessor> channelHandler;

    public final Provider<ScheduleJobV2Processor> allPinChat;

    /**
     * Despite the field's name, this supplies the ChatCipher, the fourth constructor argument.
     */
    public final Provider<ChatCipher> unreadConversationId;

    /**
     * Supplies the Wire instance, which is passed last.
     */
    public final Provider<Wire> chatEventListener;

    public ChatNotifierFactory(Provider<BizChatUpdateProcessor> notificationHandler,
            Provider<BizChatClearedProcessor> channelHandler,
            Provider<ScheduleJobV2Processor> allPinChat,
            Provider<ChatCipher> unreadConversationId,
            Provider<Wire> chatEventListener) {
        this.notificationHandler = notificationHandler;
        this.channelHandler = channelHandler;
        this.allPinChat = allPinChat;
        this.unreadConversationId = unreadConversationId;
        this.chatEventListener = chatEventListener;
    }

    @Override
    public final Object get() {
        return new NotificationProcessor(
                this.notificationHandler.get(),
                this.channelHandler.get(),
                this.allPinChat.get(),
                this.unreadConversationId.get(),
                this.chatEventListener.get()
        );
    }
}
