/*
 * Collects six processors into a SparseArray, each keyed by its own number field, which is
 * messageType, priority, type or typeId depending on the class.
 */
package com.dalveren.chat.sdk.data.processor

import android.util.SparseArray

internal class ChatProcessorRegistry constructor(
    bizChatMessageIdProcessor: ChatMessageProcessor,
    bizChatMessageProcessor: ChatSdkCallbackProcessor,
    bizChatNotificationProcessor: NotificationProcessor,
    bizChatExtendProcessor: BizChatArrivedProcessor,
    sendChatProcessor: SendChatProcessor,
    disconnectedProcessor: ProcessorDefaults,
) {

    init {
        // each processor keyed by its type number; the array itself is not kept
        val processors = SparseArray<Any>().apply {
            this.append(bizChatMessageIdProcessor.messageType, bizChatMessageIdProcessor)
            // Here the keys are 73, 24, 255 and 59 for the callback, notification, arrived and
            // send processors; append does a keyed put when a key is not above the largest so far,
            // so a repeated key replaces the earlier entry.
            this.append(bizChatMessageProcessor.messageType, bizChatMessageProcessor)
            this.append(bizChatNotificationProcessor.priority, bizChatNotificationProcessor)
            this.append(bizChatExtendProcessor.priority, bizChatExtendProcessor)
            this.append(sendChatProcessor.type, sendChatProcessor)
            this.append(disconnectedProcessor.typeId, disconnectedProcessor)
        }
    }
}
