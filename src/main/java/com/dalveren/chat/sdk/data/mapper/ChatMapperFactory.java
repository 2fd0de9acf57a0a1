/*
 * Builds a new BizChatParser from six injected providers. The constructor only stores them. Each
 * get() call resolves every provider once, in field order, and passes the results positionally to
 * the parser's constructor. Whether the parser's dependencies are shared between calls depends on
 * each provider's own scope, not on this class.
 */
package com.dalveren.chat.sdk.data.mapper;

import com.dalveren.chat.sdk.ChatConnection;
import com.dalveren.chat.sdk.data.store.GroupStore;
import com.dalveren.chat.sdk.data.store.spx.BizChatSpxPayInAdvanceStore;
import com.squareup.wire.Wire;

import javax.inject.Provider;

public final class ChatMapperFactory implements Provider {

    public final Provider<GroupStore> chatStore;

    /**
     * Despite its name, this field holds the BizNotificationTypeParser provider, which becomes the
     * parser's second argument.
     */
    public final Provider<BizNotificationTypeParser> jobRegistry;

    public final Provider<ChatSdkConfigHolder> methods;

    public final Provider<ChatConnection> conversationHandlers;

    public final Provider<Wire> messageHandlers;

    public final Provider<BizChatSpxPayInAdvanceStore> cacheDescriptor;

    public ChatMapperFactory(Provider<GroupStore> chatStore,
            Provider<BizNotificationTypeParser> jobRegistry,
            Provider<ChatSdkConfigHolder> methods,
            Provider<ChatConnection> conversationHandlers,
            Provider<Wire> messageHandlers,
            Provider<BizChatSpxPayInAdvanceStore> cacheDescriptor) {
        this.chatStore = chatStore;
        this.jobRegistry = jobRegistry;
        this.methods = methods;
        this.conversationHandlers = conversationHandlers;
        this.messageHandlers = messageHandlers;
        this.cacheDescriptor = cacheDescriptor;
    }

    @Override
    public final Object get() {
        // A new parser is created on every call and nothing here caches it. Any reuse of one
        // parser has to come from the surrounding scope.
        return new BizChatParser(
                this.chatStore.get(),
                this.jobRegistry.get(),
                this.methods.get(),
                this.conversationHandlers.get(),
                this.messageHandlers.get(),
                this.cacheDescriptor.get()
        );
    }
}
