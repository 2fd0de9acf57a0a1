/*
 * Startup task for the RN crash module. Each run decides whether RN crashes are sampled and copies
 * the thread-recording and auto-start settings into Reporter, whose flags then gate every later
 * report. reportAllExistsData resolves the module API afresh and asks it to report data already
 * stored.
 */
package com.dalveren.luban.module.rncrash2.business

import android.os.Looper
import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper
import kotlin.random.Random
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.monitor.trace.Tracer

class RnCrash2Task(property: TaskProperty) : PortalTask(property) {
    @Suppress("EXPERIMENTAL_API_USAGE")
    override suspend fun reportAllExistsData(eventId: String) {
        // Same lookup as Reporter.moduleApi, but done on every call; once AppContext is
        // initialized, a missing factory throws here.
        val api: RnCrash2ModuleApi? = try {
            SpearStore.resolve(RnCrash2ModuleApi::class.java)
        } catch (ignored: Throwable) {
            null
        } ?: if (AppContext.isInitialized) {
            SpearRegistry.FACTORIES[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
                ?: throw RuntimeException(
                    "get ${RnCrash2ModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                )
        } else {
            try {
                SpearRegistry.FACTORIES[RnCrash2ModuleApi::class.java]?.invoke() as? RnCrash2ModuleApi
            } catch (ignored: Throwable) {
                null
            }
        }
        api?.reportExistsData()
    }

    override fun run() {
        // Trace markers are only emitted when running on the main thread.
        if (Looper.getMainLooper() === Looper.myLooper()) {
            Tracer.begin("run", "com/shopee/luban/module/rncrash2/business/RnCrash2Task", "runnable")
        }
        LLog.v("RN_CRASH2_Task", "RnCrash2Task run: $property")
        // Reading moduleApi loads the Reporter object first, so its API lookup runs before the
        // flags below are set.
        val rnCrashApi = Reporter.moduleApi
        val sampleRate = sampleRate
        // Rates of 100 or more always sample and 0 or less never do. Only rates in between consult
        // SamplingHelper. The result holds for every RN crash until the next run.
        Reporter.sampled = when {
            sampleRate >= 100 -> {
                true
            }

            sampleRate <= 0 -> {
                false
            }

            else -> {
                // nextInt(100) yields 0 to 99, so a rate of 30 is true for 30 of the 100 values,
                // about 30 percent.
                Random.nextInt(100) < sampleRate
            }
        }

        // With any other config type, recordNativeThreads and initialized keep their current
        // values, which are false and true unless set earlier.
        if (property.config is CcmsApmConfig.RnCrash2Monitor) {
            Reporter.recordNativeThreads = (property.config as CcmsApmConfig.RnCrash2Monitor).recordNativeThreads
            Reporter.initialized = property.autoStart
        }
        if (Looper.getMainLooper() === Looper.myLooper()) {
            Tracer.end("run", "com/shopee/luban/module/rncrash2/business/RnCrash2Task", "runnable")
        }
    }
}
