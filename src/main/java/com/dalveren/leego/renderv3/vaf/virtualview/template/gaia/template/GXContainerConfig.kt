package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

/**
 * The layout settings of a container node. A container lays its items out vertically unless its
 * config says otherwise, and a config takes bound values through update (none by default).
 */
interface GXContainerConfig {
    val isVertical: Boolean
        get() = true

    val isHorizontal: Boolean
        get() = false

    fun update(map: PropertyMap) {
    }
}
