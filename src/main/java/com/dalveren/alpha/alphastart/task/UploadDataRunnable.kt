/*
 * Turns a batch of AspectTimingRecord entries into JSON records through
 * TaskRecordManager.buildRecord and adds each one under its name to recordManager.jsonObject. It
 * then updates taskCount and maxDuration and passes that object, plus JSON built from extraData,
 * to TaskRecordManager.upload. The total_launch_time record is also kept on recordManager, and its
 * dur feeds maxDuration. Failures are swallowed: a failed add skips that entry, a failed extra
 * build becomes an empty object, and any other error ends the run without uploading.
 */
package com.dalveren.alpha.alphastart.task

import android.os.Looper
import com.google.gson.JsonObject
import com.dalveren.alpha.alphastart.AlphaManager
import com.dalveren.alpha.alphastart.aspect.AspectTimingRecord
import com.dalveren.monitor.trace.Tracer

/**
 * 处理生成数据上传的runnable.
 */
class UploadDataRunnable(
    val recordManager: TaskRecordManager,
    val taskRecords: HashMap<String, AspectTimingRecord>,
    extraData: HashMap<String, Any?>
) : Runnable {
    val extraData: Map<String, Any?> = extraData

    override fun run() {
        // Tracer begin and end are both guarded by this flag, and the body's exceptions are
        // caught, so on the main thread each begin is matched by an end.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/alpha/alphastart/task/TaskRecordManager\$uploadData\$1", "runnable")
        }
        try {
            for (l_values in taskRecords.entries) {
                val alphaManager = try {
                    if (AlphaManager.instance == null) {
                        AlphaManager.instance = AlphaManager(null, null, null)
                    }
                    AlphaManager.instance as AlphaManager
                } catch (e: Exception) {
                    AlphaManager(null, null, null)
                }
                val useUpTime = alphaManager.useUptime
                // With useUptime false the wall-clock fields are used; with it true,
                // androidx.appcompat.e.l picks the uptime fields when true and the elapsed fields
                // otherwise. The end time follows the same rule, so both ends share one time base.
                val startTime = if (useUpTime) {
                    if (androidx.appcompat.e.l) {
                        l_values.value.startUptimeMillis
                    } else {
                        l_values.value.startElapsedMillis
                    }
                } else {
                    l_values.value.startTimeMillis
                }
                val endTime = if (useUpTime) {
                    if (androidx.appcompat.e.l) {
                        l_values.value.endUptimeMillis
                    } else {
                        l_values.value.endElapsedMillis
                    }
                } else {
                    l_values.value.endTimeMillis
                }

                // startTime fills both the second and the third argument.
                val curRecordJSON = TaskRecordManager.buildRecord(
                    l_values.value.name,
                    startTime,
                    startTime,
                    endTime,
                    l_values.value.threadId,
                    l_values.value.dependents,
                    l_values.value.detail,
                    null
                )
                try {
                    recordManager.jsonObject.add(l_values.value.name, curRecordJSON)
                    if ("total_launch_time" == l_values.value.name) {
                        recordManager.totalLaunchData = curRecordJSON
                        recordManager.totalLaunchJsonData = curRecordJSON
                    }
                } catch (ignore: Exception) {
                    // ignore exception
                }
            }

            // Counts every entry in the batch, including any whose add failed.
            recordManager.taskCount += taskRecords.size

            // Keeps the largest dur seen, so maxDuration 800 and dur 950 give 950.
            if (recordManager.totalLaunchJsonData.has("dur")) {
                val disTime = recordManager.totalLaunchJsonData.get("dur").asLong
                recordManager.maxDuration = Math.max(recordManager.maxDuration, disTime)
            }

            val extraJson = try {
                TaskRecordManager.buildJson(recordManager, extraData)
            } catch (ignore: java.lang.Exception) {
                JsonObject()
            }

            TaskRecordManager.upload(recordManager, recordManager.jsonObject, extraJson)
        } catch (ignore: java.lang.Exception) {
            // ignore exception
        }
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/alpha/alphastart/task/TaskRecordManager\$uploadData\$1", "runnable")
        }
    }
}
