/*
 * Satisfies NonFatalModuleApi with empty bodies, so every report call, including the suspending
 * reportExistsData, returns at once and discards its throwable, extras and stack traces.
 */
package com.dalveren.luban.api.nonfatal

class NoopNonFatalModuleApi : NonFatalModuleApi {
    override fun report(t: Throwable) {}
    override suspend fun reportExistsData() {}
    override fun report(t: Throwable, type: NonFatalModuleApi.ReportType, extra: Map<String, String>, message: String?) {}
    override fun reportVideoThermalNonfatal(
        t: Throwable,
        extra: Map<String, String>,
        currentThread: Thread,
        stackTraces: Map<Thread, Array<StackTraceElement>>
    ) {}
}
