/*
 * Sends a trace stage, business id and creation counts to a registered GC monitor, only when the
 * dre_gc_collector lifecycle toggle is on.
 */
package com.dalveren.leego.renderv3.vaf.perf

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

object GCInfoCollector {
    private var gcMonitor: IGCMonitor? = null
    /**
     * Read once on first use, then cached.
     */
    private val enableGcCollector by lazy { DRERuntimeSwitch.isLifeCycleToggleOn("dre_gc_collector") }

    fun setGCMonitor(gcMonitor: IGCMonitor) {
        this.gcMonitor = gcMonitor
    }

    fun report(stage: TraceStage, bizId: String?, creations: Creations) {
        if (enableGcCollector) {
            // A null bizId is sent as default.
            gcMonitor?.onReport(stage, bizId ?: "default", creations)
        }
    }
}
