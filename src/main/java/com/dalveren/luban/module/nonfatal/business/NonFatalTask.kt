/*
 * Runs as the non-fatal module's task. run() copies the sample rate and autoStart flag from its
 * property into companion fields that NonFatalModule.reportInner reads for DEFAULT reports, so
 * those reports are dropped until run() has executed. Cached entries are flushed by looking up the
 * module and calling its reportExistsData. moduleSampled derives the attribute state from the
 * toggle and the session flags set by NonFatalModule.install().
 */
package com.dalveren.luban.module.nonfatal.business

import android.os.Looper
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.attribute.AttributeState
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.monitor.trace.Tracer

class NonFatalTask(property: TaskProperty) : PortalTask(property) {
    companion object {
        /**
         * Per-mille, compared against SamplingHelper.a(1000) in NonFatalModule.
         */
        internal var sampleRate = 0
        internal var autoStart: Boolean = true
    }
    override fun run() {
        // Begin and end use the same thread check, so the trace markers always pair.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/nonfatal/business/NonFatalTask", "runnable")
        }
        LLog.v("NON_FATAL_Task", "NonFatalTask run: $property")
        // Overwritten on every run, so the latest property wins.
        NonFatalTask.sampleRate = getSampleRate()
        autoStart = property.autoStart
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/nonfatal/business/NonFatalTask", "runnable")
        }
    }

    override suspend fun reportAllExistsData(path: String) {
        var nonFatalModule: NonFatalModuleApi? = null
        try {
            // The module comes from SpearStore first, then from the factories. In debug builds
            // a missing module throws.
            nonFatalModule = SpearStore.get(NonFatalModuleApi::class.java)
        } catch (e: Throwable) {
            // falls back to the registered factories below
        }
        if (nonFatalModule == null) {
            if (AppContext.isDebuggable) {
                nonFatalModule = SpearRegistry.factories[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                    ?: throw RuntimeException("get ${NonFatalModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            } else {
                nonFatalModule = try {
                    SpearRegistry.factories[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                } catch (e: Throwable) {
                    null
                }
            }
        }
        nonFatalModule?.reportExistsData()
    }

    /**
     * ISATTRIBUTE needs both critical flags, while NOTATTRIBUTE needs only the report flag. For
     * example, toggle on, critical true and attribute false gives NOTATTRIBUTE. With the toggle
     * off, or critical not sampled, the result is NOTRUNNING.
     */
    override val moduleSampled: Int get() {
        if (property.toggleOn) {
            if (NonFatalModule.needReportNonfatalCritical && NonFatalModule.isCriticalAttributeSampled) {
                return AttributeState.ISATTRIBUTE.value
            }
        }
        if (property.toggleOn) {
            if (NonFatalModule.needReportNonfatalCritical) {
                return AttributeState.NOTATTRIBUTE.value
            }
        }
        return AttributeState.NOTRUNNING.value
    }
}
