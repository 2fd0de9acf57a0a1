/*
 * Groups three notification sub-processors in a map keyed by each one's type number, and keeps a
 * ChatCipher as dataStore; the Wire is received but not kept.
 */
package com.dalveren.chat.sdk.data.processor

import androidx.transition.q
import com.dalveren.chat.sdk.ChatCipher
import com.dalveren.chat.sdk.data.processor.notification.BizChatClearedProcessor
import com.dalveren.chat.sdk.data.processor.notification.BizChatUpdateProcessor
import com.dalveren.chat.sdk.data.processor.notification.ScheduleJobV2Processor
import com.squareup.wire.Wire

internal class NotificationProcessor constructor(
    bizChatUpdateProcessor: BizChatUpdateProcessor,
    bizChatClearedProcessor: BizChatClearedProcessor,
    scheduleJobV2Processor: ScheduleJobV2Processor,
    val dataStore: ChatCipher,
    wire: Wire
) : q() {

    /**
     * This is the processor's key in ChatProcessorRegistry.
     */
    val priority: Int = 24

    /**
     * When two sub-processors share a number, mapOf keeps only the later pair.
     */
    val processors: Map<Int, Any> = mapOf(
        bizChatUpdateProcessor.updateType to bizChatUpdateProcessor,
        bizChatClearedProcessor.messageType to bizChatClearedProcessor,
        scheduleJobV2Processor.messageType to scheduleJobV2Processor,
    )
}
