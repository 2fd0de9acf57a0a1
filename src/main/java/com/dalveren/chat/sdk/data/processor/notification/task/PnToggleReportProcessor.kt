package com.dalveren.chat.sdk.data.processor.notification.task

import com.google.gson.Gson
import com.dalveren.chat.sdk.domain.interactor.ReportPNToggleInteractor

/**
 * Handles the push-notification toggle report task of the "chat_scheduler_job_v2" notification
 * for the biz ids in [bizIds]; the report goes out through [reportPNToggleInteractor].
 *
 */
internal class PnToggleReportProcessor(
    private val gson: Gson,
    private val bizIds: Set<@JvmSuppressWildcards Int>,
    private val reportPNToggleInteractor: ReportPNToggleInteractor,
)
