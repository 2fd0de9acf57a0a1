/*
 * Runs the java crash module task. When data collection is allowed, run installs an uncaught
 * exception handler, registers ProtectBgApp for foreground changes and installs CrashProtector;
 * otherwise it installs only CrashProtector. run also writes property.autoStart into
 * isAttributeSampled, which JavaCrashConverter reads to decide whether crash folders are zipped
 * into the report. moduleSampled derives the attribute state from the same toggle, sampling and
 * autoStart flags, and reportAllExistsData forwards pending data paths to the module API.
 */
package com.dalveren.luban.module.javacrash.business

import android.os.Looper
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.attribute.AttributeState
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.monitor.trace.Tracer

internal class JavaCrashTask(property: TaskProperty) :
    PortalTask(property) {

    companion object {
        /**
         * Starts as true and keeps that value until run passes the sampling check.
         * JavaCrashConverter reads it as shared global state.
         */
        var isAttributeSampled = true
    }

    /**
     * Only logs when sampling drops the module. It does not stop run, which repeats the check
     * itself.
     */
    override fun beforeRun() {
        super.beforeRun()
        if (!JavaCrashModule.shouldCollectData) {
            if (LLog.isDebug) {
                LLog.v("JAVA_CRASH_Task", "drop java info because of sample rate $sampleRate")
            }
        }
    }

    /**
     * Checked in order: toggle on, collecting and autoStart gives ISATTRIBUTE; toggle on and
     * collecting without autoStart gives NOTATTRIBUTE; anything else gives NOTRUNNING.
     */
    override val moduleSampled: Int get() {
        if (property.toggleOn && JavaCrashModule.shouldCollectData && property.autoStart) {
            return AttributeState.ISATTRIBUTE.value
        }
        if (property.toggleOn && JavaCrashModule.shouldCollectData) {
            return AttributeState.NOTATTRIBUTE.value
        }
        return AttributeState.NOTRUNNING.value
    }

    /**
     * Tries SpearStore first, then the SpearRegistry creators. With AppContext initialized, a
     * missing creator throws. Otherwise failures become null and nothing is reported.
     */
    override suspend fun reportAllExistsData(path: String) {
        var api: JavaCrashModuleApi? = try {
            SpearStore.get(JavaCrashModuleApi::class.java)
        } catch (e: Throwable) {
            null
        }
        if (api == null) {
            if (AppContext.isInitialized) {
                api = SpearRegistry.creators[JavaCrashModuleApi::class.java]?.invoke() as? JavaCrashModuleApi
                    ?: throw RuntimeException(
                        "get ${JavaCrashModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                api = try {
                    SpearRegistry.creators[JavaCrashModuleApi::class.java]?.invoke() as? JavaCrashModuleApi
                } catch (e: Throwable) {
                    null
                }
            }
        }
        api?.reportExistsData(path)
    }

    override fun enableBgFgReport(): Boolean {
        return LaunchHelper.flagM
    }

    //---------------------------- business ---------------------------------------------------


    override fun run() {
        var trace = false
        // Traces only on the main thread, so each return path must call Tracer.end when trace is
        // set.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            trace = true
            Tracer.begin("run", """com/dalveren/luban/module/javacrash/business/JavaCrashTask""", "runnable")
        }

        if (LLog.isDebug) {
            LLog.v("JAVA_CRASH_Task", "JavaCrashTask run: $property")
        }
        // With collection sampled out, no exception handler is set, but CrashProtector is still
        // installed.
        if (!JavaCrashModule.shouldCollectData) {
            CrashProtector.install()
            if (trace) {
                Tracer.end("run", """com/dalveren/luban/module/javacrash/business/JavaCrashTask""", "runnable")
            }
            return
        }
        // autoStart 使用 isAttributeSampled 写到 extra 中
        isAttributeSampled = property.autoStart

        // Either handler replaces whatever default uncaught exception handler Thread already
        // holds, and both receive sampleRate.
        if (LaunchHelper.flagP) {
            Thread.setDefaultUncaughtExceptionHandler(
                CrashHandler(
                    sampleRate
                )
            )
        } else {
            Thread.setDefaultUncaughtExceptionHandler(
                JavaCrashHandler(sampleRate)
            )
        }

        // Lets ProtectBgApp schedule or cancel its background kill as the app changes state.
        AppForegroundMgr.registerForegroundListener(ProtectBgApp)
        CrashProtector.install()
        if (trace) {
            Tracer.end("run", """com/dalveren/luban/module/javacrash/business/JavaCrashTask""", "runnable")
        }
    }

}
