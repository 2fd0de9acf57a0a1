/*
 * Drawer container settings: a direction string, height and width sizes, and a child reference.
 * update mutates in place from a property map, while the companion builds new instances from
 * explicit values or by overlaying a map on an existing config.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig

/**
 * Default direction is "top", so a default instance reports isVerticalTop true.
 */
data class GXDrawerConfig(
    var drawerDirection:String? = "top",
    var drawerHeight:GXSize?= null,
    var drawerWidth:GXSize?= null,
    var childRef: String? = null
) : GXContainerConfig {
    /**
     * Only keys present in map overwrite fields, and each size string is converted with
     * GXSize.create.
     */
    override fun update(map: PropertyMap) {
        val direction = map.getString(-962590849)
        if (direction != null) {
            this.drawerDirection = direction
        }
        val drawerHeightString = map.getString(1443643779)
        if (drawerHeightString != null) {
            this.drawerHeight = GXSize.create(drawerHeightString)
        }
        val drawerWidthString = map.getString(-1463483926)
        if (drawerWidthString != null) {
            this.drawerWidth = GXSize.create(drawerWidthString)
        }
        val childRef = map.getString(-96324510)
        if (childRef != null) {
            this.childRef = childRef
        }
    }

    /**
     * Exact, case-sensitive comparison; a null direction makes both checks false.
     */
    fun isVerticalTop(): Boolean {
        return this.drawerDirection == "top"
    }

    fun isVerticalBottom(): Boolean {
        return this.drawerDirection == "bottom"
    }

    /**
     * childRef is not included in this text.
     */
    override fun toString(): String {
        return "GXDrawerConfig(drawerDirection=$drawerDirection, drawerHeight=$drawerHeight, drawerWidth=$drawerWidth)"
    }

    companion object {
        /**
         * Values are stored as given, so a null direction here stays null instead of taking the
         * "top" default.
         */
        fun create(
            direction: String?,
            drawerHeight: GXSize?,
            drawerWidth: GXSize?,
            childRef: String? = null
        ): GXDrawerConfig {
            return GXDrawerConfig(
                drawerDirection = direction,
                drawerHeight = drawerHeight,
                drawerWidth = drawerWidth,
                childRef = childRef
            )
        }
        /**
         * Builds a new instance in which each key absent from data keeps drawerConfig's value;
         * drawerConfig is left unchanged.
         */
        fun create(drawerConfig: GXDrawerConfig, data: PropertyMap): GXDrawerConfig {
            val direction = data.getString(-962590849)
            val drawerHeight = data.getString(1443643779)
            val drawerWidth = data.getString(-1463483926)
            val childRef = data.getString(-96324510)
            return GXDrawerConfig(
                drawerDirection = direction ?: drawerConfig.drawerDirection,
                drawerHeight = drawerHeight?.let { GXSize.create(it) } ?:drawerConfig.drawerHeight,
                drawerWidth = drawerWidth?.let { GXSize.create(it) } ?:drawerConfig.drawerWidth,
                childRef = childRef ?: drawerConfig.childRef
            )
        }
    }

}
