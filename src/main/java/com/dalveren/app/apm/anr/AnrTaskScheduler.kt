package com.dalveren.app.apm.anr

/**
 * Turns the ANR launch option on for this process: from then on the home screen's pending ANR
 * tasks are kept per activity in AnrConfig.pendingTasks (HomeActivity clears its own on destroy).
 */
object AnrTaskScheduler {

    @JvmStatic
    fun start() {
        AnrConfig.isEnabled = true
    }
}
