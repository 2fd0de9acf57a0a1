package com.dalveren.leego.render.common

/**
 * Holds the host's IStaticHelper; null until the render factory sets it.
 */
object StaticHelper {

    @Volatile
    private var helper: IStaticHelper? = null

    @JvmStatic
    fun setInstance(instance: IStaticHelper?) {
        helper = instance
    }

    @JvmStatic
    fun getInstance(): IStaticHelper? = helper
}
