package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect

/**
 * Layout settings of a grid container: direction (0 horizontal, 1 vertical), insets, the spacing
 * between items of a row and between rows, the number of columns and whether it scrolls.
 */
data class GXGridConfig(
    var direction: Int = 1,
    var edgeInsets: Rect<GXSize> = Rect(GXSize.create(0f), GXSize.create(0f), GXSize.create(0f), GXSize.create(0f)),
    var itemSpacing: Float = 0f,
    var rowSpacing: Float = 0f,
    var column: Int = 1,
    var scrollEnable: Boolean = false
) : GXContainerConfig {

    override val isVertical: Boolean
        get() = direction == 1

    override val isHorizontal: Boolean
        get() = direction == 0

    /**
     * Each field changes only when its key is present.
     */
    override fun update(map: PropertyMap) {
        map.getString(-962590849)?.let {
            direction = GXContainerConvert.direction(it)
        }
        map.getString(-734838522)?.let {
            GXContainerConvert.edgeInsets(it)?.let { rect -> edgeInsets = rect }
        }
        (map.getString(-331317367) ?: map.getString(-1846328470))?.let {
            itemSpacing = GXContainerConvert.spacing(it)
        }
        (map.getString(-266008752) ?: map.getString(-119571867))?.let {
            rowSpacing = GXContainerConvert.spacing(it)
        }
        map.getInteger(-1354837162)?.let {
            column = it
        }
        map.getBoolean(-1221994365)?.let {
            scrollEnable = it
        }
    }

    companion object {
        /**
         * A missing direction is vertical, missing insets are zero, fewer than one column is one.
         */
        fun create(
            direction: String?,
            edgeInsets: String?,
            itemSpacing: String?,
            rowSpacing: String?,
            column: Int,
            scrollEnable: Boolean
        ): GXGridConfig {
            return GXGridConfig(
                direction = GXContainerConvert.direction(direction ?: "vertical"),
                edgeInsets = GXContainerConvert.edgeInsets(edgeInsets) ?: Rect(
                    GXSize.create(0f), GXSize.create(0f), GXSize.create(0f), GXSize.create(0f)
                ),
                itemSpacing = GXContainerConvert.spacing(itemSpacing),
                rowSpacing = GXContainerConvert.spacing(rowSpacing),
                column = column.coerceAtLeast(1),
                scrollEnable = scrollEnable
            )
        }
    }
}
