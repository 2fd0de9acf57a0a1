/*
 * Public entry point for recording non-fatal exceptions. Every reportException and
 * reportCriticalException overload goes through reportExceptionInner. That method runs three
 * stages in order, and each stage has its own catch, so a failure in one does not stop the next:
 * first the host's config callback, then the module returned by api() with a filtered copy of the
 * extras, then the configured log provider. The module is looked up again on each call.
 * reportProtectedException takes a separate path to the Java crash module.
 */
package com.dalveren.luban.api

import androidx.annotation.Keep
import com.dalveren.luban.LuBanSDK
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.api.nonfatal.NoopNonFatalModuleApi
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi.ReportType
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

@Keep
class NonFatalRecorderApi : ModuleApi<NonFatalModuleApi>() {

    @Keep
    fun reportException(exception: Throwable?, reportTag: String?) {
        reportExceptionInner(exception, ReportType.DEFAULT, emptyMap(), reportTag, null)
    }

    @Keep
    fun reportException(exception: Throwable?) {
        reportExceptionInner(exception, ReportType.DEFAULT, emptyMap(), null, null)
    }

    /**
     * The issue id is checked before any other work, so an empty id throws to the caller and
     * nothing is recorded. Critical reports pass this id on, while default reports pass null.
     */
    @Keep
    fun reportCriticalException(
        exception: Throwable?,
        criticalNonFatalIssueId: String,
        extra: Map<String, String> = emptyMap(),
        reportTag: String? = null
    ) {
        if (criticalNonFatalIssueId.isEmpty()) {
            throw IllegalArgumentException("criticalNonFatalIssueId can not be empty!")
        }
        reportExceptionInner(exception, ReportType.CRITICAL, extra, reportTag, criticalNonFatalIssueId)
    }

    @Keep
    fun reportCriticalException(
        exception: Throwable?,
        criticalNonFatalIssueId: String,
        extra: Map<String, String> = emptyMap()
    ) {
        if (criticalNonFatalIssueId.isEmpty()) {
            throw IllegalArgumentException("criticalNonFatalIssueId can not be empty!")
        }
        reportExceptionInner(exception, ReportType.CRITICAL, extra, null, criticalNonFatalIssueId)
    }

    /**
     * Looked up again on every read. Unlike api(), this has no no-op fallback: outside debuggable
     * builds, when neither the registry nor the factory yields a JavaCrashModuleApi, the getter
     * returns null.
     */
    private val javaCrashApi: JavaCrashModuleApi? get() = run {
        var module: Any? = null
        try {
            module = SpearRegistry.get(JavaCrashModuleApi::class.java)
        } catch (t: Throwable) {
        }
        // Not deployed yet: fall back to the registered factory
        if (module == null) {
            module = if (AppContext.isDebuggable) {
                // In debuggable builds, a missing factory or one returning another type throws
                // instead of falling back.
                SpearRegistry.FACTORIES[JavaCrashModuleApi::class.java]?.invoke() as? JavaCrashModuleApi
                    ?: throw RuntimeException(
                        "get ${JavaCrashModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                try {
                    SpearRegistry.FACTORIES[JavaCrashModuleApi::class.java]?.invoke() as? JavaCrashModuleApi
                } catch (t: Throwable) {
                    null
                }
            }
        }
        module as JavaCrashModuleApi?
    }

    fun reportProtectedException(exception: Throwable?) {
        if (exception == null) {
            LLog.print(TAG, "reportProtectedException: exception is null")
            return
        }

        try {
            // A null module skips the call. Any Exception from the lookup or the report ends here,
            // including the RuntimeException that a debuggable build throws on a missing factory.
            javaCrashApi?.reportProtectedException(exception)
        } catch (e: Exception) {
        }
    }

    /**
     * Copies only pairs whose key and value are each at most MAX_LENGTH characters, up to
     * MAX_EXTRA_KV_COUNT pairs. Oversized pairs are skipped without using a slot. Example: 35
     * short pairs keep the first 30 in the input's iteration order, and the 31st ends the loop, or
     * throws when sDebug is set.
     */
    private fun filter(extra: Map<String, String>): Map<String, String> {
        val newExtra = HashMap<String, String>()

        // counts only the accepted entries
        var i = 0
        for ((key, value) in extra) {
            if (i < MAX_EXTRA_KV_COUNT) {
                if (key.length > MAX_LENGTH || value.length > MAX_LENGTH) {
                    if (LuBanSDK.sDebug) {
                        throw IllegalArgumentException(
                            " the $key=$value of extra is too large, the max length is $MAX_LENGTH"
                        )
                    } else {
                        LLog.verbose(TAG, "filter: $key=$value is too large, ignore it. ")
                    }
                } else {
                    newExtra[key] = value
                    i++
                }
            } else {
                if (LuBanSDK.sDebug) {
                    throw IllegalArgumentException("the size of extra is too large, the max size is $MAX_EXTRA_KV_COUNT")
                } else {
                    LLog.verbose(TAG, "filter: the size of extra is too large, ignore it")
                }
                break
            }
        }
        return newExtra
    }

    override fun api(): NonFatalModuleApi {
        var module: Any? = null
        try {
            // Any error from the registry is treated the same as the module not being found.
            module = SpearRegistry.get(NonFatalModuleApi::class.java)
        } catch (t: Throwable) {
        }
        // Not deployed yet: fall back to the registered factory
        if (module == null) {
            module = if (AppContext.isDebuggable) {
                SpearRegistry.FACTORIES[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                    ?: throw RuntimeException(
                        "get ${NonFatalModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                try {
                    SpearRegistry.FACTORIES[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                } catch (t: Throwable) {
                    null
                }
            }
        }
        // Never returns null: outside debuggable builds, a missing module becomes
        // NoopNonFatalModuleApi, which receives the report in its place.
        return module as NonFatalModuleApi? ?: NoopNonFatalModuleApi()
    }

    private fun reportExceptionInner(
        exception: Throwable?,
        type: ReportType = ReportType.DEFAULT,
        extra: Map<String, String> = emptyMap(),
        reportTag: String? = null,
        issueId: String?
    ) {
        if (exception == null) {
            LLog.print(TAG, "reportException: exception is null")
            return
        }

        // The host callback runs first and is the only stage here that receives reportTag.
        try {
            LuBanSDK.config?.appInfoProviderExtra?.onReportNonFatalException(exception, reportTag)
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // filter runs inside this try. An exception it throws under sDebug, or api()'s
        // RuntimeException in a debuggable build, skips this report, but the log provider below
        // still runs.
        try {
            api().report(exception, type, filter(extra), issueId)
        } catch (t: Throwable) {
        }

        try {
            LuBanSDK.config?.aptLogProvider?.logNonFatal(exception)
        } catch (t: Throwable) {
        }
    }

    companion object {
        private const val TAG = "NonFatalRecorder"
        private const val MAX_LENGTH = 2048
        private const val MAX_EXTRA_KV_COUNT = 30
    }
}
