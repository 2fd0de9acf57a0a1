/*
 * Holds an overlay panel's offsets, mask top offset, content size and child reference, and fills
 * them from an integer-keyed PropertyMap. The update method writes into this instance and
 * overwrites only the fields whose key yields a string. Every value except childRef is parsed
 * through GXSize.create. The second create leaves its source config unchanged and builds a new
 * one, taking each field from the map when its key is present and otherwise from the given config.
 * Both paths read each field under the same key, so a key change must be made in both places.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig

/**
 * All seven properties default to null, so the no-argument constructor gives an empty config that
 * update can then fill in place; as a data class, equality and copy cover every one of them.
 */
data class GXOverlayPanelConfig(
    var childRef: String? = null,
    var minOffset: GXSize? = null,
    var initialOffset: GXSize? = null,
    var maxOffset: GXSize? = null,
    var maskTopOffset: GXSize? = null,
    var contentWidth: GXSize? = null,
    var contentHeight: GXSize? = null,
) : GXContainerConfig {
    override fun toString(): String =
        "GXDrawerConfig(childRef=$childRef, minOffset=$minOffset, initialOffset=$initialOffset, maxOffset=$maxOffset, maskTopOffset=$maskTopOffset, contentWidth=$contentWidth, contentHeight=$contentHeight)"

    // The integer keys identify the properties in the map.
    override fun update(
        extendCssData: PropertyMap
    ) {
        // A missing key leaves the current value untouched, so repeated update calls layer values,
        // and a later map overrides only the fields it carries.
        extendCssData.getString(-2050504594)?.let { minOffset = GXSize.create(it) }
        extendCssData.getString(41845564)?.let {
            initialOffset = GXSize.create(
                it
            )
        }
        extendCssData.getString(-227536612)?.let { maxOffset = GXSize.create(it) }
        extendCssData.getString(
            -588518004
        )?.let { maskTopOffset = GXSize.create(it) }
        extendCssData.getString(-1411745934)?.let {
            contentWidth = GXSize.create(
                it
            )
        }
        extendCssData.getString(
            -1247445765
        )?.let { contentHeight = GXSize.create(it) }
        // childRef keeps the raw string, while the other fields are converted by GXSize.create.
        extendCssData.getString(-96324510)?.let { childRef = it }
    }

    companion object {
        /**
         * childRef comes last and defaults to null, so callers may omit it and pass only the six
         * sizes.
         */
        fun create(
            minOffset: GXSize?,
            initialOffset: GXSize?,
            maxOffset: GXSize?,
            maskTopOffset: GXSize?,
            contentWidth: GXSize?,
            contentHeight: GXSize?,
            childRef: String? = null,
        ): GXOverlayPanelConfig {
            return GXOverlayPanelConfig(
                childRef = childRef,
                minOffset = minOffset,
                initialOffset = initialOffset,
                maxOffset = maxOffset,
                maskTopOffset = maskTopOffset,
                contentWidth = contentWidth,
                contentHeight = contentHeight,
            )
        }

        fun create(
            drawerConfig: GXOverlayPanelConfig,
            data: PropertyMap
        ): GXOverlayPanelConfig {
            // Every field prefers the map and falls back to drawerConfig; for example, if data
            // holds only the maxOffset key, the result copies the other six fields from
            // drawerConfig and gets a newly parsed maxOffset.
            return GXOverlayPanelConfig(
                childRef = data.getString(-96324510) ?: drawerConfig.childRef,
                minOffset = data.getString(-2050504594)?.let {
                    GXSize.create(
                        it
                    )
                } ?: drawerConfig.minOffset,
                initialOffset = data.getString(
                    41845564
                )?.let {
                    GXSize.create(
                        it
                    )
                } ?: drawerConfig.initialOffset,
                maxOffset = data.getString(-227536612)?.let {
                    GXSize.create(
                        it
                    )
                } ?: drawerConfig.maxOffset,
                maskTopOffset = data.getString(
                    -588518004
                )?.let {
                    GXSize.create(it)
                } ?: drawerConfig.maskTopOffset,
                contentWidth = data.getString(
                    -1411745934
                )?.let {
                    GXSize.create(it)
                } ?: drawerConfig.contentWidth,
                contentHeight = data.getString(
                    -1247445765
                )?.let {
                    GXSize.create(it)
                } ?: drawerConfig.contentHeight
            )
        }
    }
}
