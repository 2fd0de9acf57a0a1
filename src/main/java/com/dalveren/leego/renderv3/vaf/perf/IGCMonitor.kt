package com.dalveren.leego.renderv3.vaf.perf

/**
 * Receives the creation counts that GCInfoCollector reports at each trace stage of a page.
 */
interface IGCMonitor {
    fun onReport(stage: TraceStage, bizId: String, creations: Creations)
}
