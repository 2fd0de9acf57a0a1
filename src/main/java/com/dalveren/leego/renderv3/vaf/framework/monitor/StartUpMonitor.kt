/*
 * Forwards startup phase events (run or wait, view creation, data binding, mount) to a delegate
 * monitor while startup is still in progress. The delegate is stored only when perf testing is on,
 * so otherwise every event is a no-op. After setStartUpEnd, each event returns early unless
 * startUpEnd is set back to false.
 */
package com.dalveren.leego.renderv3.vaf.framework.monitor

import com.dalveren.leego.dre.base.debug.DREDebugUtil

object StartUpMonitor : IStartUpMonitor {
    private var monitor: IStartUpMonitor? = null
    /**
     * Volatile, so a flag set on one thread is seen by event calls on other threads without
     * locking.
     */
    @Volatile
    var startUpEnd: Boolean = false

    /**
     * Outside perf test mode the argument is ignored and the delegate stays null.
     */
    fun init(monitor: IStartUpMonitor) {
        if (DREDebugUtil.perfTest) {
            this.monitor = monitor
        }
    }

    fun setStartUpEnd() {
        startUpEnd = true
    }

    override fun startRunOrWait() {
        if (startUpEnd) {
            return
        }
        monitor?.startRunOrWait()
    }

    override fun endRunOrWait() {
        if (startUpEnd) {
            return
        }
        monitor?.endRunOrWait()
    }

    override fun startCreateView() {
        if (startUpEnd) {
            return
        }
        monitor?.startCreateView()
    }

    override fun endCreateView() {
        if (startUpEnd) {
            return
        }
        monitor?.endCreateView()
    }

    override fun startBindData() {
        if (startUpEnd) {
            return
        }
        monitor?.startBindData()
    }

    override fun endBindData() {
        if (startUpEnd) {
            return
        }
        monitor?.endBindData()
    }

    override fun startMount() {
        if (startUpEnd) {
            return
        }
        monitor?.startMount()
    }

    override fun endMount() {
        if (startUpEnd) {
            return
        }
        monitor?.endMount()
    }
}
