package com.dalveren.luban.module.fps.business.monitors

import com.dalveren.luban.base.logger.LLog

/**
 * Stops the collector SceneMonitorTask started for a scenario and takes it out of the registry.
 * The page the scene ends on is passed as its fromPage.
 */
class SceneStopTask(
    private val scenario: String,
    private val pageName: String,
) : Runnable {

    override fun run() {
        val fpsCollector = FpsCollectorRegistry.collectors.remove(scenario)
        if (fpsCollector == null) {
            if (LLog.enabled) {
                LLog.verbose("FPS_SceneMonitor", "Scene $scenario is not on")
            }
            return
        }
        fpsCollector.stopMonitor(null, null, scenario, pageName)
    }
}
