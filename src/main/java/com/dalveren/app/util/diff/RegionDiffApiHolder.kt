package com.dalveren.app.util.diff

object RegionDiffApiHolder {
    /**
     * Must be assigned before the first read, or UninitializedPropertyAccessException is thrown.
     */
    @JvmStatic
    lateinit var api: RegionDiffApi
}
