/*
 * Turns live-activity push commands into notifications. getTaskName ties this handler to one task
 * name, so MessageCenterManager passes it messages with that name when no handler claims their
 * notiCode. onMessage parses the JSON content, drops models without an activityId, and builds the
 * notification on a cached pool thread.
 */
package com.ixbevo.message_center.handler

import com.renreren.common.thread.ThreadManager2
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sdk.util.GsonHolder
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.message.PushMessage
import com.ixbevo.merge_common.services.message.TaskNameListener

class LiveActivityCmdHandler : TaskNameListener {
    override fun getTaskName(): String {
        return CMD_TASK_NAME
    }


    override fun onMessage(message: PushMessage) {
        val content = message.content
        try {
            val model = GsonHolder.gson.fromJson(
                content,
                LiveActivityNotifier.LiveActivityModel::class.java
            )
            Logger2.logInfo("LiveActivityCmdHandler", "live activity model: $model")

            // Gson can leave a non-null Kotlin field null, so the check on activityId is what
            // rejects payloads missing that key.
            if (model == null || model.activityId == null) return

            val notifier = LiveActivityNotifier(model)
            // If the application is null, this throws and the catch below logs it.
            val context = SdkHelper.application!!
            // Only parsing and scheduling are covered by the catch; errors inside the runnable are
            // not logged here.
            ExecutorProxy.execute(
                Runnable { LiveActivityNotifier.showNotification(notifier, context) },
                ThreadManager2.getPool(ThreadManager2.PoolType.CACHE)
            )
        } catch (e: Exception) {
            Logger2.logException("LiveActivityCmdHandler", e)
        }
    }

    companion object {
        private val CMD_TASK_NAME = "shopeepay_app_live_activity_create"
    }
}
