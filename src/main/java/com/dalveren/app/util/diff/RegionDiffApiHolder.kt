package com.dalveren.app.util.diff

import com.dalveren.app.application.ShopeeApplication
import com.ixbevo.merge_common.locale.AppRegion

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

    /**
     * Makes sure the region API is there (start-up normally creates it, for region VN as it does
     * there); an API already set is kept.
     */
    @JvmStatic
    fun init() {
        if (!::api.isInitialized) {
            api = RegionDiffApi(ShopeeApplication.get(), AppRegion.VN)
        }
    }
}
