/*
 * Holds progress bar styling and state: stroke, trail and dot colors, dot and bar sizes, drag and
 * dot toggles, and a float value, all read from integer-keyed property maps. Colors are parsed by
 * GXColor.create and sizes by GXSize.create, while the booleans and the float are read directly.
 * The first create builds a new instance with its own defaults, and the second overlays a
 * PropertyMap onto an existing instance without changing that instance. The update method changes
 * the receiver in place, and all three read each field under the same key.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import androidx.annotation.Keep
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor

@Keep
data class GXProgressViewData(
    var strokeColor: GXColor? = null,
    var trailColor: GXColor? = null,
    var enableDrag: Boolean? = false,
    var showDotView: Boolean? = false,
    var dotSize:GXSize? = null,
    var dotColor:GXColor? = null,
    var value:Float? = null,
    var progressBarHeight:GXSize? = null,
) {
    // The integer keys identify the properties in the map.
    fun update(extendCssData: PropertyMap) {
        extendCssData.getString(-1691144306)?.let {
            this.strokeColor =  GXColor.create(it)
        }
        extendCssData.getString(-1389291300)?.let {
            this.trailColor = GXColor.create(it)
        }
        // When a key is absent, the boolean keeps its previous value, even if that value is null.
        extendCssData.getBoolean(-1475468482)?.let { this.enableDrag = it }
        extendCssData.getBoolean(-1094160007)?.let {
            this.showDotView = it
        }

        extendCssData.getString(1282105861)?.let {
            this.dotSize = GXSize.create(it)
        }

        extendCssData.getString(1075965407)?.let {
            this.dotColor = GXColor.create(it)
        }
        // value is taken straight from getFloat, with no string parsing step.
        extendCssData.getFloat(111972721)?.let {
            this.value = it
        }
        extendCssData.getString(485347265)?.let {
            this.progressBarHeight = GXSize.create(it)
        }
    }

    companion object {
        fun create(
            extendCssData: PropertyCollection,
        ): GXProgressViewData {
            // Absent booleans become false and an absent dot size becomes GXSize.create(0), while
            // missing colors, value and bar height stay null.
            return GXProgressViewData(
                strokeColor = extendCssData.getString(-1691144306)?.let { GXColor.create(it) },
                trailColor = extendCssData.getString(-1389291300)?.let { GXColor.create(it) },
                enableDrag = extendCssData.getBoolean(-1475468482) ?: false,
                showDotView = extendCssData.getBoolean(-1094160007) ?: false,
                dotSize = extendCssData.getString(1282105861)?.let {GXSize.create(it) } ?: GXSize.create(0),
                dotColor = extendCssData.getString(1075965407)?.let {GXColor.create(it) },
                value = extendCssData.getFloat(111972721),
                progressBarHeight = extendCssData.getString(485347265)?.let {  GXSize.create(it) }
            )
        }

        fun create(
            progressData: GXProgressViewData,
            extendCssData: PropertyMap,
        ): GXProgressViewData {
            // Each field takes the map's value when its key is present, else the one from
            // progressData, so an absent dot size keeps progressData's size instead of falling
            // back to zero; a map holding only the value key yields a copy with just value
            // replaced.
            return GXProgressViewData(
                strokeColor = extendCssData.getString(-1691144306)?.let { GXColor.create(it) } ?: progressData.strokeColor,
                trailColor = extendCssData.getString(-1389291300)?.let { GXColor.create(it) } ?: progressData.trailColor,
                enableDrag = extendCssData.getBoolean(-1475468482) ?: progressData.enableDrag,
                showDotView = extendCssData.getBoolean(-1094160007) ?: progressData.showDotView,
                dotSize = extendCssData.getString(1282105861)?.let { GXSize.create(it) } ?: progressData.dotSize,
                dotColor = extendCssData.getString(1075965407)?.let { GXColor.create(it) } ?: progressData.dotColor,
                value = extendCssData.getFloat(111972721) ?: progressData.value,
                progressBarHeight = extendCssData.getString(485347265)?.let { GXSize.create(it) } ?: progressData.progressBarHeight,
            )
        }
    }
}
