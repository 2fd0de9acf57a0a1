/*
 * Holds the layout and scrolling settings of a scroll container and builds them from three
 * sources. The first create turns raw strings and nullable values into a config, filling each
 * missing value with a fixed default. The second create derives a new config from an existing one
 * plus a property map: a key present in the map wins, and otherwise the source's value is kept.
 * update applies the same kind of map to an existing instance in place, changing only fields whose
 * keys are present.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.view.Gravity
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect

/**
 * The defaults describe a vertical container with no spacing, zero insets, top gravity, scrolling
 * enabled and index 0. The nullable fields let callers tell an unset value apart from false or
 * zero.
 */
data class GXScrollConfig(
    var direction: Int = 1,
    var itemSpacing: Float = 0f,
    var edgeInsets: Rect<GXSize> = Rect(GXSize.create(0f), GXSize.create(0f), GXSize.create(0f), GXSize.create(0f)),
    var gravity: Int = Gravity.TOP,
    var lastItemShrink: Boolean = false,
    var scrollDisableAutoInterval: Boolean = false,
    var scrollTimeInterval: Long? = null,
    var infinityScroll: Boolean? = null,
    var scrollInverted: Boolean? = false,
    var defaultItemIndex: Int? = 0,
    var scrollEnabled: Boolean = true
) : GXContainerConfig {


    companion object {
        /**
         * Every null argument falls back to a default: direction to the vertical string, insets to
         * four zero sizes, and gravity to top. The booleans fall back to false, except
         * scrollEnabled, which falls back to true, and the interval falls back to 0.
         * scrollInverted and defaultItemIndex pass through unchanged, so they can stay null.
         */
        @Suppress("DEPRECATION")
        fun create(
            direction: String?,
            edgeInsets: String?,
            spacing: String?,
            gravity: Int?,
            lastItemShrink: Boolean?,
            scrollDisableAutoInterval: Boolean? = null,
            scrollTimeInterval: Long? = null,
            infinityScroll: Boolean? = null,
            scrollInverted: Boolean? = null,
            defaultItemIndex: Int? = 0,
            scrollEnabled: Boolean? = null
        ): GXScrollConfig {
            return GXScrollConfig(
                direction = GXContainerConvert.direction(direction ?: "vertical"),
                itemSpacing = GXContainerConvert.spacing(spacing),
                edgeInsets = GXContainerConvert.edgeInsets(edgeInsets) ?: Rect(
                    GXSize.create(0f), GXSize.create(0f), GXSize.create(0f), GXSize.create(0f)
                ),
                gravity = gravity ?: Gravity.TOP,
                lastItemShrink = lastItemShrink ?: false,
                scrollDisableAutoInterval = scrollDisableAutoInterval ?: false,
                scrollTimeInterval = scrollTimeInterval ?: 0,
                infinityScroll = infinityScroll ?: false,
                scrollInverted = scrollInverted,
                defaultItemIndex = defaultItemIndex,
                scrollEnabled = scrollEnabled ?: true,
            )
        }

        /**
         * direction, gravity and lastItemShrink are always copied from srcConfig, because this
         * path reads no key for them. For example, a map holding only the interval key set to 3000
         * yields a copy of srcConfig with scrollTimeInterval 3000.
         */
        fun create(
            srcConfig: GXScrollConfig,
            data: PropertyMap
        ): GXScrollConfig {
            val edgeInsetsString = data.getString(
                -734838522
            )
            // The spacing falls back to a second key when the first is absent
            val spacingString = data.getString(
                -331317367
            ) ?: data.getString(-1846328470)
            val scrollDisableAutoInterval: Boolean = data.getBoolean(
                913623550
            ) ?: srcConfig.scrollDisableAutoInterval
            val scrollTimeInterval: Long? = data.getLong(
                317249733
            ) ?: srcConfig.scrollTimeInterval
            val infinityScroll: Boolean? = data.getBoolean(
                -543926510
            ) ?: srcConfig.infinityScroll
            val scrollInverted: Boolean? = data.getBoolean(
                1469940213
            ) ?: srcConfig.scrollInverted
            // The index falls back twice, so a source whose index is null yields 0 rather than
            // null.
            val defaultItemIndex: Int = data.getInteger(
                1079881892
            ) ?: srcConfig.defaultItemIndex ?: 0
            val scrollEnabled: Boolean = data.getBoolean(
                772880449
            ) ?: srcConfig.scrollEnabled
            return GXScrollConfig(
                direction = srcConfig.direction,
                itemSpacing = spacingString?.let {
                    GXContainerConvert.spacing(it)
                } ?: srcConfig.itemSpacing,
                edgeInsets = edgeInsetsString?.let {
                    GXContainerConvert.edgeInsets(it)
                } ?: srcConfig.edgeInsets,
                gravity = srcConfig.gravity,
                lastItemShrink = srcConfig.lastItemShrink,
                scrollDisableAutoInterval = scrollDisableAutoInterval,
                scrollTimeInterval = scrollTimeInterval,
                infinityScroll = infinityScroll,
                scrollInverted = scrollInverted,
                defaultItemIndex = defaultItemIndex,
                scrollEnabled = scrollEnabled,
            )
        }
    }

    /**
     * Mutates this instance, and keys absent from the map leave their fields unchanged. Repeated
     * calls therefore layer maps over each other, with later values winning. Unlike the second
     * create, this also reads direction, gravity and lastItemShrink.
     */
    override fun update(extendCssData: PropertyMap) {
        extendCssData.getString(-962590849)?.let {
            direction = GXContainerConvert.direction(it)
        }
        (extendCssData.getString(-331317367)
            ?: extendCssData.getString(-1846328470))?.let {
            itemSpacing = GXContainerConvert.spacing(it)
        }
        (extendCssData.getString(-734838522))?.let {
            // An insets string that cannot be converted leaves the current insets in place.
            GXContainerConvert.edgeInsets(it)?.let { rect ->
                edgeInsets = rect
            }
        }

        (extendCssData.getString(280523342))?.let {
            // Passes Gravity.TOP, the same value as the field's default.
            gravity = GXContainerConvert.gravity(it, Gravity.TOP)
        }

        extendCssData.getBoolean(
            -1384080052
        )?.let {
            lastItemShrink = it
        }

        extendCssData.getBoolean(
            913623550
        )?.let {
            scrollDisableAutoInterval = it
        }
        extendCssData.getLong(
            317249733
        )?.let {
            scrollTimeInterval = it
        }

        extendCssData.getBoolean(
            -543926510
        )?.let {
            infinityScroll = it
        }
        extendCssData.getBoolean(
            1469940213
        )?.let {
            scrollInverted = it
        }
        extendCssData.getInteger(
            1079881892
        )?.let {
            defaultItemIndex = it
        }
        extendCssData.getBoolean(
            772880449
        )?.let {
            scrollEnabled = it
        }
    }

    // Direction 0 is horizontal, 1 is vertical
    override val isHorizontal: Boolean
        get() = direction == 0

    override val isVertical: Boolean
        get() = direction == 1

    /**
     * Replaces the data class's generated toString and prints only direction, spacing and insets;
     * the scroll flags, gravity and index do not appear.
     */
    override fun toString(): String {
        return "GXScrollConfig(direction=$direction, itemSpacing=$itemSpacing, edgeInsets=$edgeInsets)"
    }
}
