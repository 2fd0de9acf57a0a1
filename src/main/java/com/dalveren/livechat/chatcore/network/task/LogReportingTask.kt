/*
 * Buffers log lines in the shared LogReportingUtils queue and uploads them in batches. createCall
 * queues silent entries with a prefixed message, then, once five or more are queued or the entry
 * is urgent, drains the whole queue into one JSON array and posts it through ChatApi.reportLog on
 * the calling thread. It returns null on both paths, whether or not a batch was sent.
 */
package com.dalveren.livechat.chatcore.network.task

import com.google.gson.JsonArray
import com.dalveren.livechat.chatcore.entity.LogReportingRequest
import com.dalveren.livechat.chatcore.entity.NullEntity
import com.dalveren.livechat.chatcore.network.executor.NetworkData
import com.dalveren.livechat.chatcore.network.executor.NetworkExecutor
import com.dalveren.livechat.chatcore.network.executor.ResultCallback
import com.dalveren.livechat.chatcore.network.service.ChatApi
import com.dalveren.livechat.chatcore.util.LogReportingUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call

class LogReportingTask(private val apiService: ChatApi?) : NetworkExecutor<LogEntry, NullEntity>() {
    private val logReportingUtils = LogReportingUtils

    companion object {
        /**
         * No-op callback: both methods ignore their arguments.
         */
        @JvmField
        val EMPTY_CALLBACK = object : ResultCallback<Any?> {
            override fun onSuccess(data: Any?) {
            }

            override fun onFailed(code: Int, message: String?) {
            }
        }
    }

    override fun createCall(callback: ResultCallback<*>?, request: Any?): Call<NetworkData<NullEntity>>? {
        val param = request as LogEntry
        // Only silent entries are queued; other entries never add to the queue but can still
        // trigger a send of what is already there.
        if (param.silent) {
            if (param.sessionKey != logReportingUtils.sessionKey) {
                logReportingUtils.sessionKey = param.sessionKey
            }
            // The first .value read resolves app info through ApplicationInfoProvider; later reads
            // reuse it.
            val applicationInfo = logReportingUtils.applicationInfoLazy
            logReportingUtils.getLogQueue().add(
                LogReportingRequest(
                    param.level.uppercase(),
                    "[CsChannel-LiveChat]|nativeBubble|" + logReportingUtils.sessionKey + "|" +
                        applicationInfo.value.appVersion + "|" + applicationInfo.value.country + "|" + param.message
                )
            )
        }
        // Example: 3 queued and urgent false returns null without sending; 3 queued and urgent
        // true sends all 3; 0 queued never sends.
        val queue = logReportingUtils.getLogQueue()
        // Send once 5 logs are queued, or earlier when the entry asks for it and something is queued
        if (queue.size < 5 && !param.urgent || queue.size <= 0) {
            return null
        }
        val logs = mutableListOf<LogReportingRequest>()
        // poll() can still return null if another thread emptied the queue first; entries added
        // while draining join this batch.
        while (!queue.isEmpty()) {
            queue.poll()?.let {
                logs.add(it)
            }
        }
        val jsonObjects = logs.map { it.toJsonObject() }
        if (jsonObjects.isNotEmpty()) {
            val jsonArray = JsonArray()
            for (json in jsonObjects) {
                jsonArray.add(json)
            }
            val body = RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(), jsonArray.toString()
            )
            val call = apiService?.reportLog(body)
            // execute() runs synchronously and its response is not inspected; with a null
            // apiService no request is made.
            call?.execute()
        }
        return null
    }
}
