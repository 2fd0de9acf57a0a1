package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.view.Gravity
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect

/**
 * Layout settings of a responsive (flex) container: direction (0 horizontal, 1 vertical),
 * insets, the spacing between items, gravity, and whether the last item shrinks to fit.
 */
data class GXFlexContainerConfig(
    var direction: Int = 0,
    var edgeInsets: Rect<GXSize> = Rect(GXSize.create(0f), GXSize.create(0f), GXSize.create(0f), GXSize.create(0f)),
    var itemSpacing: Float = 0f,
    var gravity: Int = Gravity.TOP,
    var lastItemShrink: Boolean = false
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
        map.getString(280523342)?.let {
            gravity = GXContainerConvert.gravity(it, Gravity.TOP)
        }
        map.getBoolean(-1384080052)?.let {
            lastItemShrink = it
        }
    }

    companion object {
        /**
         * A missing direction is horizontal, missing insets are zero, a missing gravity is top.
         */
        fun create(
            direction: String?,
            edgeInsets: String?,
            itemSpacing: String?,
            gravity: Int?,
            lastItemShrink: Boolean
        ): GXFlexContainerConfig {
            return GXFlexContainerConfig(
                direction = GXContainerConvert.direction(direction ?: "horizontal"),
                edgeInsets = GXContainerConvert.edgeInsets(edgeInsets) ?: Rect(
                    GXSize.create(0f), GXSize.create(0f), GXSize.create(0f), GXSize.create(0f)
                ),
                itemSpacing = GXContainerConvert.spacing(itemSpacing),
                gravity = gravity ?: Gravity.TOP,
                lastItemShrink = lastItemShrink
            )
        }
    }
}
