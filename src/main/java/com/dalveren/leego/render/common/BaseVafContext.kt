package com.dalveren.leego.render.common

/**
 * The render context of one root view, as the engine sees it whatever the renderer.
 */
interface BaseVafContext {

    fun <T> getService(type: Class<T>): T?

    fun <T> registerService(type: Class<T>, service: T)

    fun onDestroy()
}
