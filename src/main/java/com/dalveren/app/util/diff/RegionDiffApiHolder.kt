package com.dalveren.app.util.diff

object RegionDiffApiHolder {
    /**
     * Must be assigned before the first read, or UninitializedPropertyAccessException is thrown.
     */
    @JvmStatic
    lateinit var api: RegionDiffApi

    private val initialized = java.util.concurrent.atomic.AtomicBoolean(false)

    /** Sets up the region's SDK with the api's application, once (later calls do nothing). */
    @JvmStatic
    fun initialize() {
        if (initialized.compareAndSet(false, true)) {
            api.initSdk(api.application)
        }
    }

    /** [initialize] under the name callers use. */
    @JvmStatic
    fun init() = initialize()
}
