/*
 * Sets up storage monitoring and reports storage info each time the app goes to the background.
 * When the task runs, it sets the reporter's enabled flag and registers the page-id listener. Each
 * background transition calls doReport, which has two gates. The first is a persisted timestamp
 * that allows at most one pass per sample interval. The second is a percentage sample rate. When
 * both gates pass, collection, reporting and listener notification run on an IO coroutine. The
 * storage api is resolved once, at construction.
 */
package com.dalveren.luban.module.storage.business

import android.os.Looper
import kotlin.random.Random
import com.dalveren.luban.api.storage.StorageModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.network.CompositeEventListener
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.storage.business.pageid.PageIdEventListener
import com.dalveren.luban.module.storage.data.StorageInfo
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.monitor.trace.Tracer
import kotlinx.coroutines.launch

class StorageTask(property: TaskProperty) : BaseTask(property), ForegroundListener {
    // falls back to the registered provider; in debug builds a missing api fails fast
    private val storageApi: StorageModuleApi? = (try {
        // Any throwable from resolve becomes null, so the provider fallback below is tried.
        SpearStore.resolve(StorageModuleApi::class.java)
    } catch (e: Throwable) {
        null
    }) ?: if (AppContext.isDebuggable) {
        // A throw here happens during property initialization, so constructing StorageTask itself
        // fails; errors from invoke() also propagate.
        SpearRegistry.providers[StorageModuleApi::class.java]?.invoke() as? StorageModuleApi
            ?: throw RuntimeException(
                "get ${StorageModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
            )
    } else {
        try {
            // Release builds swallow provider errors and leave storageApi null; the listener call
            // in doReport is then skipped through the safe calls.
            SpearRegistry.providers[StorageModuleApi::class.java]?.invoke() as? StorageModuleApi
        } catch (e: Throwable) {
            null
        }
    }

    private val collector by lazy {
        // The collector is created on first use, inside the report coroutine.
        StorageDataCollector(property.config as CcmsApmConfig.StorageMonitor)
    }

    // at most one report per sample interval; the report time is stored when the check passes
    private fun checkReport(sampleInterval: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // The key is stored in MMKV, so the interval also holds across app restarts; with no
        // stored value, 0 is used and the first check passes.
        val lastReportTime = MmkvManager.getLong("STORAGE_report_time", 0L) ?: 0L
        // For example, with an interval of 3_600_000, a last report at 1_000_000 and now at
        // 4_000_000, the difference is 3_000_000, so the check fails.
        val canReport = currentTimeMillis - lastReportTime >= sampleInterval
        if (canReport) {
            // The time is stored before sampling and collection, so a sampled-out or failed report
            // still uses up the interval.
            MmkvManager.putLong("STORAGE_report_time", System.currentTimeMillis())
        }
        return canReport
    }

    private fun doReport() {
        val sampleInterval = (property.config as CcmsApmConfig.StorageMonitor).sampleInterval
        if (checkReport(sampleInterval)) {
            if (sampleRate < 100) {
                // nextInt(100) yields 0..99; with sampleRate 30, values 30..99 drop, so about 30%
                // continue; a rate of 0 or less always drops, and 100 or more skips this check.
                if (sampleRate <= 0 || Random.nextInt(100) >= sampleRate) {
                    LLog.verbose(TAG, "drop storage info, sample rate $sampleRate")
                    return
                }
            }
            // onBackground's try/catch covers only the synchronous part up to this launch.
            LubanScope.launch(AppDispatchers.ioDispatcher) {
                val info = collector.collect()
                val reportMaxCount = (property.config as CcmsApmConfig.StorageMonitor).reportMaxCount
                Reporter.reportSafely(info, reportMaxCount)
                storageApi?.getListener()?.onStorageInfo(info.toStorageData())
            }
        } else {
            LLog.verbose(TAG, "drop storage info, checkReport timestamp failed")
        }
    }

    override fun onForeground(source: String) {
        // do nothing
    }

    /**
     * Only background transitions trigger a report; foreground ones are ignored.
     */
    override fun onBackground(source: String) {
        LLog.verbose(TAG, "go to background")
        try {
            doReport()
        } catch (e: Throwable) {
            LLog.error(TAG, e, "from onForeground: ")
        }
    }

    override fun run() {
        // Trace spans are recorded only when run executes on the main thread.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/storage/business/StorageTask", "runnable")
        }
        LLog.logObject(property, TAG, "StorageTask run:")
        Reporter.reportEnabled = property.toggleOn
        // addIfAbsent keeps repeated runs from registering the listener twice.
        CompositeEventListener.listeners.addIfAbsent(PageIdEventListener)
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/storage/business/StorageTask", "runnable")
        }
    }

    override fun beforeRun() {
        // do nothing
    }

    companion object {
        private const val TAG = "STORAGE_Task"
    }
}
