/*
 * Subclass of ChatMessageProcessor.Processor that is constructed from an ArrayBlockingQueue and
 * adds no fields or methods.
 */
package com.dalveren.chat.sdk.domain.interactor;

import com.dalveren.chat.sdk.data.processor.ChatMessageProcessor;

import java.util.concurrent.ArrayBlockingQueue;

public final class BlockingQueueProcessor extends ChatMessageProcessor.Processor {

    public BlockingQueueProcessor(ArrayBlockingQueue queue) {
    }

}
