package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

/**
 * The press feedback of a touchable node: its kind ("TouchableNativeFeedback": a ripple of
 * rippleColor and rippleRadius, inside the view's bounds unless borderless;
 * "TouchableHighlight": a shade of underlayColor at activeOpacity).
 */
data class GXTouchableViewCConfig(
    val touchableType: String? = null,
    val borderless: Boolean = false,
    val activeOpacity: Double = 0.85,
    val underlayColor: GXColor = GXColor.createHex("#000000"),
    val rippleRadius: Double = 0.0,
    val rippleColor: GXColor = GXColor.createHex("#20000000")
) {
    /** Property ids: the hashes of "touchable-type", "borderless", "active-opacity", "underlay-color", "ripple-radius", "ripple-color". */
    companion object {
        private const val TOUCHABLE_TYPE = 202586990
        private const val BORDERLESS = 1825644485
        private const val ACTIVE_OPACITY = 1877472324
        private const val UNDERLAY_COLOR = 2071038498
        private const val RIPPLE_RADIUS = -6174001
        private const val RIPPLE_COLOR = 1094751622

        fun create(data: PropertyMap): GXTouchableViewCConfig {
            val defaults = GXTouchableViewCConfig()
            return create(defaults, data)
        }

        /**
         * The source's settings with the ones present in data laid over them.
         */
        fun create(srcConfig: GXTouchableViewCConfig, data: PropertyMap): GXTouchableViewCConfig {
            return GXTouchableViewCConfig(
                touchableType = data.getString(TOUCHABLE_TYPE) ?: srcConfig.touchableType,
                borderless = data.getBoolean(BORDERLESS) ?: srcConfig.borderless,
                activeOpacity = data.getFloat(ACTIVE_OPACITY)?.toDouble() ?: srcConfig.activeOpacity,
                underlayColor = data.getString(UNDERLAY_COLOR)?.let { GXColor.create(it) } ?: srcConfig.underlayColor,
                rippleRadius = data.getFloat(RIPPLE_RADIUS)?.toDouble() ?: srcConfig.rippleRadius,
                rippleColor = data.getString(RIPPLE_COLOR)?.let { GXColor.create(it) } ?: srcConfig.rippleColor
            )
        }
    }
}
