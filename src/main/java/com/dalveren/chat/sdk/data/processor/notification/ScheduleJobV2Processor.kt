package com.dalveren.chat.sdk.data.processor.notification

import com.dalveren.chat.sdk.data.processor.notification.task.BizChatReadOnlyUpdateNotificationProcessor
import com.dalveren.chat.sdk.data.processor.notification.task.BizChatUnreadNotificationProcessor
import com.dalveren.chat.sdk.data.processor.notification.task.ChatUpdateMsgStatusProcessor
import com.dalveren.chat.sdk.data.processor.notification.task.PnToggleReportProcessor

/**
 * Handles the "chat_scheduler_job_v2" notification.
 *
 */
internal class ScheduleJobV2Processor(
    private val bizChatReadOnlyUpdateNotificationProcessor: BizChatReadOnlyUpdateNotificationProcessor,
    private val bizChatUnreadNotificationProcessor: BizChatUnreadNotificationProcessor,
    private val chatUpdateMsgStatusProcessor: ChatUpdateMsgStatusProcessor,
    private val pnToggleReportProcessor: PnToggleReportProcessor
) {
    /**
     * Fixed value shared by every instance; NotificationProcessor files this processor under it.
     */
    val messageType = 1234
}
