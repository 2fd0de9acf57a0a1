/*
 * Maps each notification name string to the processor instance injected for it, one key per
 * constructor parameter. The map is built lazily, so the lookup table exists only once something
 * reads it.
 */
package com.dalveren.chat.sdk.data.processor.spp

import com.dalveren.chat.sdk.data.processor.notification.BizChatClearedProcessor
import com.dalveren.chat.sdk.data.processor.notification.BizChatUpdateProcessor
import com.dalveren.chat.sdk.data.processor.notification.ScheduleJobV2Processor
import com.dalveren.chat.sdk.data.processor.notification.task.BizChatReadOnlyUpdateNotificationProcessor
import com.dalveren.chat.sdk.data.processor.notification.task.BizChatUnreadNotificationProcessor
import com.dalveren.chat.sdk.data.processor.notification.task.ChatUpdateMsgStatusProcessor

/**
 * All six processors arrive already built; this class only indexes them by name.
 */
internal class NotificationProcessorMap(
    private val bizChatUpdateProcessor: BizChatUpdateProcessor,
    private val bizChatClearedProcessor: BizChatClearedProcessor,
    private val scheduleJobV2Processor: ScheduleJobV2Processor,
    private val bizChatReadOnlyUpdateNotificationProcessor: BizChatReadOnlyUpdateNotificationProcessor,
    private val bizChatUnreadNotificationProcessor: BizChatUnreadNotificationProcessor,
    private val chatUpdateMsgStatusProcessor: ChatUpdateMsgStatusProcessor,
) {
    /**
     * Built on first read and reused afterward; the default lazy lock means concurrent first reads
     * build it once.
     */
    private val map by lazy {
        // The processors share no declared supertype, so values are typed Any, and an unknown name
        // looks up as null.
        mapOf(
            "biz_chat_update" to bizChatUpdateProcessor,
            "biz_chat_cleared" to bizChatClearedProcessor,
            "chat_scheduler_job_v2" to scheduleJobV2Processor,
            "chat_conv_read_only_update" to bizChatReadOnlyUpdateNotificationProcessor,
            "biz_chat_unread" to bizChatUnreadNotificationProcessor,
            "chat_update_msg_status" to chatUpdateMsgStatusProcessor,
        )
    }
}
