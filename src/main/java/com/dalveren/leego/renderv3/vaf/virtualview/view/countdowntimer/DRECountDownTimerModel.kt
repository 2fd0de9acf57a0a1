package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor

/**
 * How a countdown node draws its digits: the size in px of each digit box, the room of a colon,
 * the text colour, size (px) and weight, and "digital" in textCenter to centre each digit in its
 * own box. Whatever is not set takes the widget's defaults.
 */
data class DRECountDownTimerModel(
    var digitalContainerHeight: Int? = null,
    var digitalContainerWidth: Int? = null,
    var colonWidth: Float? = null,
    var color: GXColor? = null,
    var fontSize: Int? = null,
    var fontWeight: String? = null,
    var textCenter: String? = null
) {
    companion object {
        /** Property ids: the hashes of "digital-container-height", ..., "text-center". */
        private const val DIGITAL_CONTAINER_HEIGHT = 849598216
        private const val DIGITAL_CONTAINER_WIDTH = 1842489285
        private const val COLON_WIDTH = 641740248
        private const val COLOR = 94842723
        private const val FONT_SIZE = -1586082113
        private const val FONT_WEIGHT = 598800822
        private const val TEXT_CENTER = 1709323509

        private fun px(value: String?): Float? =
            value?.let { GXSize.create(it).valueFloat }?.takeUnless { it.isNaN() }

        fun create(data: PropertyMap): DRECountDownTimerModel {
            return DRECountDownTimerModel(
                digitalContainerHeight = px(data.getString(DIGITAL_CONTAINER_HEIGHT))?.toInt(),
                digitalContainerWidth = px(data.getString(DIGITAL_CONTAINER_WIDTH))?.toInt(),
                colonWidth = px(data.getString(COLON_WIDTH)),
                color = data.getString(COLOR)?.let { GXColor.create(it) },
                fontSize = px(data.getString(FONT_SIZE))?.toInt(),
                fontWeight = data.getString(FONT_WEIGHT),
                textCenter = data.getString(TEXT_CENTER)
            )
        }
    }
}
