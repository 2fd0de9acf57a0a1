/*
 * Builds a slider configuration from a property collection keyed by integer ids, using a fixed
 * default whenever a key is absent. Colour strings are converted with GXColor and size strings
 * with GXSize to a float. A position string goes through GXBinaryStyleConvert to a Rect, and the
 * direction string is mapped to an integer flex direction. All values are gathered in one pass and
 * handed positionally to the GXSliderConfig constructor.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

object GXSliderConfigCreator {

    /**
     * Each lookup is independent, so the order of the reads does not matter; only the argument
     * order in the final constructor call does. A present value is passed straight to its
     * converter, and only an absent key falls back to the default.
     */
    fun create(data: PropertyCollection): GXSliderConfig {
        val interval: Long = data.getLong(-1502638543)?: 3000
        val autoPlay: Boolean = data.getBoolean(-749382806)?: false
        val loop: Boolean = data.getBoolean(-638566106)?: false
        val showArrows: Boolean = data.getBoolean(-1651025676)?: false
        val startIndex: Int = data.getInteger(-1009138292)?: 0
        val dotColor: GXColor = data.getString(1250944155)?.run {
            GXColor.create(this)
        } ?: GXColor.createHex("#FFFFFF")
        val activeDotColor: GXColor = data.getString(1672077556)?.run {
            GXColor.create(this)
        } ?: GXColor.createHex("#BBBBBB")
        val bgRect: Rect = data.getString(-59056237)?.run {
            GXBinaryStyleConvert.convertAbsolutePosition(this)
        } ?: Rect()
        val bgImg: String? = data.getString(1450374896)
        val bgLink: String? = data.getString(927373988)
        // The default is parsed from the string "12" through GXSize, so it goes through the same
        // conversion as a value supplied by the template rather than being a float literal.
        val dotRadius: Float = data.getString(918153321)?.run {
            GXSize.create(this).valueFloat
        } ?: GXSize.create("12").valueFloat
        val arrowColor: GXColor = data.getString(-1616628741)?.run {
            GXColor.create(this)
        } ?: GXColor.createHex("#000000")
        // The declared type is Number, so an absent key yields the Int -2 while a present one
        // yields a Float, and readers of this field can see either type.
        val arrowWidth: Number = data.getString(-382428252)?.run {
            GXSize.create(this).valueFloat
        } ?: -2
        val arrowHeight: Number = data.getString(596631305)?.run {
            GXSize.create(this).valueFloat
        } ?: -2
        val arrowOffset: Float = data.getString(-141211343)?.run {
            GXSize.create(this).valueFloat
        } ?: 0.0f
        val arrowBgColor: GXColor = data.getString(1660019216)?.run {
            GXColor.create(this)
        } ?: GXColor.createHex("#ffffff")
        val arrowRadius: Float = data.getString(-1743668968)?.run {
            GXSize.create(this).valueFloat
        } ?: GXSize.create("3").valueFloat
        val topRadius: Float = data.getString(1347842069)?.run {
            GXSize.create(this).valueFloat
        } ?: GXSize.create("3").valueFloat
        val bottomRadius: Float = data.getString(-922499416)?.run {
            GXSize.create(this).valueFloat
        } ?: GXSize.create("3").valueFloat
        val indicatorBg: GXColor = data.getString(2012568138)?.run {
            GXColor.create(this)
        } ?: GXColor.createHex("#FFFFFF")
        val indicatorSel: GXColor = data.getString(-1888586641)?.run {
            GXColor.create(this)
        } ?: GXColor.createHex("#BBBBBB")
        // Kept as a raw string, so a percentage such as the default "50%" reaches the config
        // unconverted.
        val indicatorWidth: String = data.getString(1762112165)?.toString() ?: "50%"
        val direction: String = data.getString(-962590849)?.toString()?: "horizontal"
        // Only the integer from GXContainerConvert is stored; the direction string itself is not
        // passed on.
        val flexDirection: Int = GXContainerConvert.direction(direction)
        val reverse: Boolean = data.getBoolean(-1546737431)?: false
        val infinite: Boolean = data.getBoolean(772880449)?: true

        // Arguments are positional, and indicatorWidth sits between topRadius and bottomRadius
        // here, so any edit must follow GXSliderConfig's parameter list exactly.
        return GXSliderConfig(
            interval, autoPlay, loop, showArrows, startIndex,
            dotColor, activeDotColor, bgRect, bgImg, bgLink,
            dotRadius, arrowColor, arrowWidth, arrowHeight, arrowOffset,
            arrowBgColor, arrowRadius, topRadius, indicatorWidth, bottomRadius,
            indicatorBg, indicatorSel, flexDirection, reverse, infinite
        )
    }
}
