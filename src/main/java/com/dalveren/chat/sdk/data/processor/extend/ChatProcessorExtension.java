package com.dalveren.chat.sdk.data.processor.extend;

/**
 * The extended (biz chat) processing that a chat data processor hands arrivals to;
 * ExtendedChatProcessor is the one the chat SDK builds.
 */
public interface ChatProcessorExtension {
}
