package com.dalveren.leego.adapter.optlaunch

/**
 * Start-up work of the engine that is held back until the launch allows it; each piece is a
 * DelayModule that runs when executed (DREAssetManager executes its start-up module once asset
 * config can be handled).
 */
object DelayModuleManager {

    /** One piece of held-back start-up work. */
    interface DelayModule {
        fun execute()
    }
}
