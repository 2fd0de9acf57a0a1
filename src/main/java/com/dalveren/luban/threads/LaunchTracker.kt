/*
 * Accumulates durations per name in two concurrent maps and turns them into JSON. Callers add with
 * addDuration, read with toJson and reset with clear. Each method catches every Throwable and logs
 * it, so none of them throws to its caller.
 */
package com.dalveren.luban.threads

import android.os.Looper
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import java.util.concurrent.ConcurrentHashMap

object LaunchTracker {
    /**
     * Keyed by funName. Each LaunchItem keeps one total for calls with isMain true (mDur) and
     * another for all other calls (sDur).
     */
    var funDurations = ConcurrentHashMap<String, LaunchItem>()
    var taskDurations = ConcurrentHashMap<String, LaunchItem>()
    private val threadId = Looper.getMainLooper().thread.id

    fun clear() {
        try {
            funDurations.clear()
            taskDurations.clear()
        } catch (e: Throwable) {
            LLog.e("clearAfterReported", "clearAfterReported error: $e")
        }
    }

    fun toJson(): String {
        return try {
            // Returns an empty string both when SafeGson yields null and when serialisation
            // throws.
            SafeGson.toJsonSafely(
                mapOf(
                    "fun" to funDurations,
                    "task" to taskDurations
                )
            ) ?: ""
        } catch (e: Throwable) {
            LLog.e("mapLubanLaunchData", "mapLubanLaunchData error: $e")
            ""
        }
    }

    fun addDuration(duration: Long, funName: String, isMain: Boolean) {
        try {
            // On a ConcurrentMap, getOrPut uses putIfAbsent, so racing callers end up sharing one
            // LaunchItem even if the default is built twice.
            val item = funDurations.getOrPut(funName) { LaunchItem() }
            // Locking the item makes the read-add-write step atomic. For example, concurrent
            // isMain adds of 5 and 7 leave mDur at 12 and lose neither.
            synchronized(item) {
                if (isMain) {
                    val mDur = item.mDur + duration
                    item.mDur = mDur
                } else {
                    val sDur = item.sDur + duration
                    item.sDur = sDur
                }
            }
        } catch (e: Throwable) {
            LLog.e("traceLubanFun", "traceLubanFun error: $e")
        }
    }
}
