package com.dalveren.leego.render

import com.dalveren.leego.render.v3.RenderFactoryV3

object RenderDelegate {
    /**
     * Built on first access. Kotlin's default lazy is synchronized, so every caller shares one
     * RenderFactoryV3.
     */
    @get:JvmName("renderFactoryLazy")
    private val renderFactory: IRenderFactory by lazy { RenderFactoryV3() }

    /** The render factory every engine and page uses. */
    @JvmStatic
    fun getRenderFactory(): IRenderFactory = renderFactory
}
