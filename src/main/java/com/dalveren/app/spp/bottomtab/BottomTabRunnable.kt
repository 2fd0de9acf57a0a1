package com.dalveren.app.spp.bottomtab

/**
 * The bottom tab work posted by its callers: kind 0 at start-up (UserComponentTask, on the main
 * handler) reads the saved config and then asks the server for a newer one; kind 1 (the home
 * screen's refresh, when the main thread is idle) only asks the server.
 */
class BottomTabRunnable(private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                BottomTabManager.loadBottomTabConfig()
                BottomTabManager.updateResources(false)
            }
            1 -> BottomTabManager.updateResources(false)
            else -> throw IllegalArgumentException("unknown bottom tab task $kind")
        }
    }
}
