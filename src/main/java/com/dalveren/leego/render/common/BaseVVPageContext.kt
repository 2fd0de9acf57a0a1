package com.dalveren.leego.render.common

/**
 * The render side of one page, as the engine sees it whatever the renderer.
 */
interface BaseVVPageContext {

    fun onDestroy()
}
