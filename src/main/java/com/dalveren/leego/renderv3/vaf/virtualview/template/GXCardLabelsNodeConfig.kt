/*
 * Holds gravity, item spacing and truncate type for a card-labels container, read through integer
 * property keys. The first create builds from a property collection with fixed defaults, the
 * second overlays a property map onto an existing config, and update mutates in place. For
 * spacing, the first key is preferred and the second is used only when the first is absent.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.view.Gravity
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert

data class GXCardLabelsNodeConfig(
    var gravity: Int = Gravity.BOTTOM,
    var itemSpacing: Float = 0f,
    var truncateType:Int = TRUNCATE_TYPE_1
) : GXContainerConfig{

    companion object {
        const val TRUNCATE_TYPE_1 = 1
        const val TRUNCATE_TYPE_2 = 2
        const val TRUNCATE_TYPE_3 = 3

       /**
        * Absent values fall back to Gravity.BOTTOM, 0f spacing and TRUNCATE_TYPE_1.
        */
       fun create(data: PropertyCollection): GXCardLabelsNodeConfig {
            val spacing =
                data.getString(-331317367) ?: data.getString(-1846328470)
            val gravity = data.getString(280523342)
            // getInteger may return null, which triggers the default; toInt then narrows the
            // value.
            val truncateType = data.getInteger(-558574783)
            return GXCardLabelsNodeConfig(
                gravity = gravity?.let { GXContainerConvert.gravity(it, Gravity.BOTTOM) } ?: Gravity.BOTTOM,
                itemSpacing = spacing?.let { GXContainerConvert.spacing(it) } ?: 0f,
                truncateType = truncateType?.toInt() ?: TRUNCATE_TYPE_1
            )
       }
        /**
         * Returns a new instance; each absent key keeps srcConfig's value, and srcConfig itself is
         * not modified.
         */
        fun create(srcConfig: GXCardLabelsNodeConfig, data: PropertyMap): GXCardLabelsNodeConfig {

            val spacing =
                data.getString(-331317367) ?: data.getString(-1846328470)
            val gravity = data.getString(280523342)
            val truncateType = data.getInteger(-558574783)
            return GXCardLabelsNodeConfig(
                gravity = gravity?.let { GXContainerConvert.gravity(it, Gravity.BOTTOM) } ?: srcConfig.gravity,
                itemSpacing = spacing?.let { GXContainerConvert.spacing(it) } ?: srcConfig.itemSpacing,
                truncateType = truncateType?.toInt() ?: srcConfig.truncateType
            )
        }
    }

    /**
     * Overwrites only the fields whose keys are present in map; the others keep their current
     * values.
     */
    override fun update(map: PropertyMap) {
        var spacing = map.getString(-331317367)
            ?: map.getString(-1846328470)
        if (spacing != null) {
            this.itemSpacing = GXContainerConvert.spacing(spacing)
        }
        var gravity = map.getString(280523342)
        if (gravity != null) {
            this.gravity = GXContainerConvert.gravity(gravity, Gravity.BOTTOM)
        }
        var truncateType = map.getInteger(-558574783)
        if (truncateType != null) {
            this.truncateType = truncateType.toInt()
        }
    }
}
