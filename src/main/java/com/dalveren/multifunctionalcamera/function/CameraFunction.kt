package com.dalveren.multifunctionalcamera.function

import com.dalveren.multifunctionalcamera.CameraConfig

/**
 * What the camera view does with its camera: the camera set-up the function needs (config) and
 * the host's listener for its results (callback, also read through getListener).
 */
abstract class CameraFunction<T>(@JvmField val config: CameraConfig) {

    var callback: T? = null

    fun getListener(): T? = callback

    /**
     * Builds a function: config is made once, by createConfig, which each function's builder
     * overrides with the camera set-up it needs.
     */
    open class CameraFunctionBuilder<F : CameraFunction<*>, B : CameraFunctionBuilder<F, B>> {

        @JvmField
        val config: CameraConfig = createConfig()

        open fun createConfig(): CameraConfig = CameraConfig()
    }
}
