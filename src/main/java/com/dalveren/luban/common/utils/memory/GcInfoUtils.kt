/*
 * Reads ART garbage-collection statistics through Debug.getRuntimeStat and Debug.getRuntimeStats,
 * which exist only from Android M, so each function returns null or an empty map on older
 * releases. Each single-stat reader picks either the blocking-GC key or the all-GC key from its
 * flag. It logs the raw string at verbose level and, for count and time, converts it to a number.
 * Any exception, including a value that is not a number, yields null instead of propagating. The
 * functions keep no state and can be called in any order.
 */
package com.dalveren.luban.common.utils.memory

import android.os.Build
import android.os.Debug
import com.dalveren.luban.base.logger.LLog

object GcInfoUtils {
    private const val TAG = "GCInfoUtils"

    /**
     * Returns how many collections have run, counting only blocking ones when blocking is true; a
     * stat string of "42" gives 42, while a value that is not an integer gives null.
     */
    @JvmStatic
    fun gcCount(blocking: Boolean): Int? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val count: String = Debug.getRuntimeStat(
                    if (blocking) "art.gc.blocking-gc-count" else "art.gc.gc-count"
                )
                LLog.verbose(TAG, "gcCount: $count")
                // A NumberFormatException from toInt lands in the catch below, so the caller sees
                // null instead of a crash.
                count.toInt()
            } catch (_: Throwable) {
                null
            }
        } else null
    }

    /**
     * Returns cumulative GC time from the chosen stat key, parsed as a Long so large totals do not
     * overflow an Int.
     */
    @JvmStatic
    fun gcTime(blocking: Boolean): Long? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val time: String = Debug.getRuntimeStat(
                    if (blocking) "art.gc.blocking-gc-time" else "art.gc.gc-time"
                )
                // Checking enabled first skips building the interpolated log string when logging
                // is off.
                if (LLog.enabled) {
                    LLog.verbose(TAG, "${if (blocking) "blocking " else ""}gcTime: $time")
                }
                time.toLong()
            } catch (_: Throwable) {
                null
            }
        } else null
    }

    /**
     * Returns the histogram exactly as the runtime formats it, without parsing, or null when
     * unavailable.
     */
    fun gcHistogram(blocking: Boolean): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val histogram: String = Debug.getRuntimeStat(
                    if (blocking) {
                        "art.gc.blocking-gc-count-rate-histogram"
                    } else {
                        "art.gc.gc-count-rate-histogram"
                    }
                )
                if (LLog.enabled) {
                    LLog.verbose(TAG, "${if (blocking) "blocking " else ""}gcHistogram: $histogram")
                }
                histogram
            } catch (_: Throwable) {
                null
            }
        } else null
    }

    /**
     * Returns every runtime stat as one map; on failure the error is logged and an empty map is
     * returned, so callers never receive null.
     */
    fun gcInfoMap(): Map<String, String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Debug.getRuntimeStats()
            } catch (t: Throwable) {
                LLog.print(TAG, "getGcInfoMap, err: ${t.message}")
                emptyMap()
            }
        } else emptyMap()
    }
}
