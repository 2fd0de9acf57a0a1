/*
 * Holds the layout settings for a tag list: item and row spacing, edge insets, gravity, a line
 * limit and two float options. A config is built from direct arguments, updated in place from a
 * property map by update, or layered over an existing config by the second create. Property map
 * lookups use integer keys, and item and row spacing each try a primary key before a secondary
 * one. Any key that is absent leaves the current or source value as it was.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.view.Gravity
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect

/**
 * Defaults are zero spacing, zero insets on all four sides, centered gravity and a maxLines of 0.
 */
data class GXTagListConfig(
    var itemSpacing: Float = 0f,
    var rowSpacing: Float = 0f,
    var edgeInsets: Rect<GXSize> = Rect(
        GXSize.create(0f),
        GXSize.create(0f),
        GXSize.create(0f),
        GXSize.create(0f)
    ),
    var gravity: Int = Gravity.CENTER,
    var maxLines: Int = 0,
    var lastFloat: Boolean = false,
    var floatStrategy: Int = 0
) : GXContainerConfig {
    override val isVertical: Boolean
        get() = true
    override val isHorizontal: Boolean
        get() = false

    /**
     * Mutates this instance and overwrites only the properties present in the map, so repeated
     * calls layer later maps over earlier ones.
     */
    override fun update(map: PropertyMap) {
        val shadow = map.getString(-331317367)
            ?: map.getString(-1846328470)
        shadow?.apply {
            itemSpacing = GXContainerConvert.spacing(this)
        }
        map.getString(-734838522)?.apply {
            // Insets are replaced only when the string converts to a non-null Rect; otherwise the
            // previous insets stay.
            GXContainerConvert.edgeInsets(this)?.apply {
                edgeInsets = this
            }
        }
        (map.getString(-266008752)
            ?: map.getString(-119571867))?.apply {
            rowSpacing = GXContainerConvert.spacing(this)
        }
        map.getString(280523342)?.apply {
            // Gravity.TOP is the fallback passed to the converter here, while the constructor
            // default is CENTER.
            gravity = GXContainerConvert.gravity(this, Gravity.TOP)
        }
        map.getInteger(-1672581802)?.apply {
            maxLines = this
        }
        map.getBoolean(838729829)?.apply {
            lastFloat = this
        }
        map.getInteger(-1976439868)?.apply {
            floatStrategy = this
        }
    }

    /**
     * Only the spacing and inset fields appear in the text.
     */
    override fun toString(): String {
        return "GXTagListConfig(itemSpacing=$itemSpacing, rowSpacing=$rowSpacing, edgeInsets=$edgeInsets)"
    }

    companion object {
        /**
         * Spacing strings go to the converter even when null, while a null padding conversion or a
         * null gravity falls back to zero insets and CENTER.
         */
        fun create(
            padding: String?,
            shadow: String?,
            strokeSpacing: String?,
            gravity: Int?,
            maxLines: Int,
            lastFloat: Boolean = false,
            floatStrategy: Int = 0
        ): GXTagListConfig {
            return GXTagListConfig(
                GXContainerConvert.spacing(shadow),
                GXContainerConvert.spacing(strokeSpacing),
                GXContainerConvert.edgeInsets(padding) ?: Rect(
                    GXSize.create(0f),
                    GXSize.create(0f),
                    GXSize.create(0f),
                    GXSize.create(0f)
                ),
                gravity ?: Gravity.CENTER,
                maxLines,
                lastFloat,
                floatStrategy
            )
        }

        /**
         * Returns a new config and leaves srcConfig unchanged; each value present in the map
         * overrides the matching field. Gravity is not read from the map and is always copied from
         * srcConfig. For example, a map with only a row-spacing key yields a copy of srcConfig
         * with just rowSpacing changed.
         */
        fun create(srcConfig: GXTagListConfig, data: PropertyMap): GXTagListConfig {
            val padding = data.getString(-734838522)

            val shadow = data.getString(-331317367)
                ?: data.getString(-1846328470)
            val strokeSpacing = data.getString(-266008752)
                ?: data.getString(-119571867)
            val maxLines = data.getInteger(-1672581802)
            val lastFloat = data.getBoolean(838729829)
            val floatStrategy = data.getInteger(-1976439868)
            val itemSpacing = shadow?.let {
                GXContainerConvert.spacing(it)
            } ?: srcConfig.itemSpacing
            val rowSpacing = strokeSpacing?.let {
                GXContainerConvert.spacing(it)
            } ?: srcConfig.rowSpacing
            // The elvis also covers a padding string that converts to null, so that case keeps the
            // source insets too.
            val edgeInsets = padding?.let {
                GXContainerConvert.edgeInsets(it)
            }?: srcConfig.edgeInsets
            return GXTagListConfig(
                itemSpacing,
                rowSpacing,
                edgeInsets,
                srcConfig.gravity,
                maxLines?.toInt() ?: srcConfig.maxLines,
                lastFloat ?: srcConfig.lastFloat,
                floatStrategy ?: srcConfig.floatStrategy
            )
        }
    }
}
