package com.dalveren.alpha.alphastart.task

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Keeps the timing records of one launch: the tasks' records (flush) and the launch spans
 * (UploadDataRunnable) go into [jsonObject] by name, each as {name, ts, dur, tid, deps, desc};
 * upload hands them to the [callback] as {"store": records, "otherData": launch facts} with the
 * extra data, and to the [listener].
 */
class TaskRecordManager(val callback: Callback?) {
    /** Receives the launch's records once they are uploaded. */
    interface Callback {
        fun onStartupData(tasksData: JsonObject, startupData: JsonObject)
    }

    interface Listener {
        fun onStart(tasks: JsonObject, extraData: JsonObject)
    }

    @JvmField
    var listener: Listener? = null

    var startTime = 0L
    var startWallClock = 0L
    var preWarnEnabled = false

    /** 1: an activity was created before the launch ended (pre-warm check), 0: not. */
    var preWarnState = 0
    var duration = 0L

    /** Where uploads run; none, none run. */
    var reportHandler: Handler? = Handler(Looper.getMainLooper())

    val jsonObject = JsonObject()
    var totalLaunchData: JsonObject? = null
    var totalLaunchJsonData = JsonObject()
    var taskCount = 0
    var maxDuration = 0L

    /** Adds a record of each task of [taskMap] that ran. */
    fun flush(taskMap: Map<String, TaskRecord>) {
        synchronized(jsonObject) {
            for ((id, record) in taskMap) {
                val start = record.timestamps.get(AlphaTask.STATE_RUNNING, -1L)
                val end = record.timestamps.get(AlphaTask.STATE_FINISHED, -1L)
                if (start < 0) continue
                jsonObject.add(
                    id,
                    buildRecord(id, start, start, end, record.threadId, record.blockingTaskIds, record.description, null),
                )
            }
        }
    }

    companion object {
        @JvmField
        var launchedFromPush = false

        @JvmField
        var fromDeeplink = false

        @JvmField
        var lastRedirectResult = false

        /** One record: "dur" is end - start, or -1 while the span is open. */
        @JvmStatic
        fun buildRecord(
            name: String,
            startTime: Long,
            ts: Long,
            endTime: Long,
            threadId: Long,
            dependency: Collection<String>?,
            desc: String?,
            extra: JsonObject?,
        ): JsonObject {
            val record = JsonObject()
            record.addProperty("name", name)
            record.addProperty("ts", ts)
            record.addProperty("dur", if (endTime > 0 && endTime >= startTime) endTime - startTime else -1L)
            record.addProperty("tid", threadId)
            val deps = JsonArray()
            dependency?.forEach { deps.add(it) }
            record.add("deps", deps)
            record.addProperty("desc", desc ?: "")
            if (extra != null) {
                record.add("extra", extra)
            }
            return record
        }

        /** The launch facts and [extraData] (values as text). */
        @JvmStatic
        fun buildJson(recordManager: TaskRecordManager, extraData: Map<String, Any?>): JsonObject {
            val json = JsonObject()
            for ((key, value) in extraData) {
                json.addProperty(key, value?.toString())
            }
            json.addProperty("type", if (recordManager.preWarnEnabled) "prewarm" else "cold")
            json.addProperty("manually", if (launchedFromPush || fromDeeplink) "0" else "1")
            json.addProperty("push", launchedFromPush)
            json.addProperty("deeplink", fromDeeplink)
            json.addProperty("redirect_result", lastRedirectResult)
            json.addProperty("pre_warn_state", recordManager.preWarnState)
            json.addProperty("duration", recordManager.duration)
            json.addProperty("task_count", recordManager.taskCount)
            json.addProperty("max_duration", recordManager.maxDuration)
            json.addProperty("start_wall_clock", recordManager.startWallClock)
            return json
        }

        @JvmStatic
        fun upload(recordManager: TaskRecordManager, tasks: JsonObject, extra: JsonObject) {
            val data = JsonObject()
            data.add("store", tasks.deepCopy())
            data.add("otherData", extra)
            recordManager.callback?.onStartupData(data, extra)
            val handler = recordManager.reportHandler ?: return
            handler.post(UploadTasksRunnable(recordManager, tasks, extra))
        }
    }
}
