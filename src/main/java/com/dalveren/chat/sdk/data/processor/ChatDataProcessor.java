package com.dalveren.chat.sdk.data.processor;

import com.dalveren.chat.sdk.data.processor.extend.ChatProcessorExtension;

/**
 * The processor of arrived chat data: it hands the arrivals of the biz chats to its extension,
 * as BizChatArrivedProcessor does with the ExtendedChatProcessor.
 */
public final class ChatDataProcessor {
    public final ChatProcessorExtension extension;

    /** ChatProcessorRegistry's key of the arrival processor. */
    public final int priority = 255;

    public ChatDataProcessor(ChatProcessorExtension extension) {
        this.extension = extension;
    }
}
