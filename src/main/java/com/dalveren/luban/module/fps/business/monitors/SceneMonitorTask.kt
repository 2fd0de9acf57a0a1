/*
 * Runnable that starts one DebugFpsCollector for a scenario and stores it in
 * FpsCollectorRegistry.collectors under the scenario name. It does nothing when the registry
 * already holds more than 10 collectors or the scenario is already present.
 */
package com.dalveren.luban.module.fps.business.monitors

import com.dalveren.luban.base.logger.LLog

class SceneMonitorTask(
    private val reportOnStop: Boolean,
    private val scenario: String,
) : Runnable {

    private val collectEnabled = true
    private val sampleInterval = 100

    override fun run() {
        val collectors = FpsCollectorRegistry.collectors
        // The check is strictly greater than 10, so a registry holding 10 collectors still accepts
        // one more.
        if (collectors.size > 10) {
            if (LLog.enabled) {
                LLog.verbose("FPS_SceneMonitor", "Do not enable scene $scenario, because the number of scenes monitored at the same time exceeds 10")
            }
            return
        }
        if (collectors.containsKey(scenario)) {
            if (LLog.enabled) {
                LLog.verbose("FPS_SceneMonitor", "Scene $scenario is on already")
            }
            return
        }
        val fpsCollector = DebugFpsCollector(collectEnabled, sampleInterval, FpsCollectorRegistry.instance)
        // A collector is flagged as a scene monitor only when reportOnStop is false.
        fpsCollector.isSceneMonitor = !this.reportOnStop
        fpsCollector.startMonitor(null, scenario)
        // Stored after startMonitor, so the scenario key appears only once its collector has been
        // started.
        collectors[scenario] = fpsCollector
    }
}
