/*
 * Declares the contract for reporting non-fatal throwables, either plainly or with a ReportType,
 * extra string pairs and an optional message, plus a video thermal variant with thread stack
 * snapshots and a suspending reportExistsData.
 */
package com.dalveren.luban.api.nonfatal

interface NonFatalModuleApi {

    enum class ReportType {
        DEFAULT,
        CRITICAL,
        NONFATAL_VIDEO_THERMAL
    }

    /**
     * 上报非 Fatal 异常
     */
    fun report(t: Throwable)

    suspend fun reportExistsData()

    fun report(t: Throwable, type: ReportType, extra: Map<String, String>, message: String?)

    /**
     * 上报视频 thermal 相关的 nonfatal 异常
     */
    fun reportVideoThermalNonfatal(
        t: Throwable,
        extra: Map<String, String>,
        currentThread: Thread,
        stackTraces: Map<Thread, Array<StackTraceElement>>
    )
}
