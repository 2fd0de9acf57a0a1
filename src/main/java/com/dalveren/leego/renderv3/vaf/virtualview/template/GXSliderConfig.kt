package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

/**
 * Settings of a slider (pager) container: the auto-scroll interval in ms, whether it plays on its
 * own, scrolls without end, shows arrows, which page it starts at, its indicator (colours, where it
 * sits, background image and link, dot radius, width, background and selected colours, corner
 * radii), its arrows (colour, size, offset, background, radius), its direction (0 horizontal,
 * 1 vertical) and whether it runs backwards.
 */
data class GXSliderConfig(
    var scrollTimeInterval: Long = 3000,
    var autoPlay: Boolean = false,
    var infinityScroll: Boolean = false,
    var showArrows: Boolean = false,
    var selectedIndex: Int = 0,
    var indicatorSelectedColor: GXColor = GXColor.createHex("#FFFFFF"),
    var indicatorUnselectedColor: GXColor = GXColor.createHex("#BBBBBB"),
    var indicatorPosition: Rect = Rect(),
    var bgImg: String? = null,
    var bgLink: String? = null,
    var dotRadius: Float = 0f,
    var arrowColor: GXColor = GXColor.createHex("#000000"),
    var arrowWidth: Number = -2,
    var arrowHeight: Number = -2,
    var arrowOffset: Float = 0f,
    var arrowBgColor: GXColor = GXColor.createHex("#ffffff"),
    var arrowRadius: Float = 0f,
    var topRadius: Float = 0f,
    var indicatorWidth: String = "50%",
    var bottomRadius: Float = 0f,
    var indicatorBg: GXColor = GXColor.createHex("#FFFFFF"),
    var indicatorSel: GXColor = GXColor.createHex("#BBBBBB"),
    var flexDirection: Int = 0,
    var reverse: Boolean = false,
    var infinite: Boolean = true
) : GXContainerConfig {

    override val isVertical: Boolean
        get() = flexDirection == 1

    override val isHorizontal: Boolean
        get() = flexDirection == 0

    /**
     * Takes the bound values whose keys are present (the keys GXSliderConfigCreator reads).
     */
    override fun update(map: PropertyMap) {
        map.getLong(-1502638543)?.let { scrollTimeInterval = it }
        map.getBoolean(-749382806)?.let { autoPlay = it }
        map.getBoolean(-638566106)?.let { infinityScroll = it }
        map.getBoolean(-1651025676)?.let { showArrows = it }
        map.getInteger(-1009138292)?.let { selectedIndex = it }
        map.getString(1250944155)?.let { indicatorSelectedColor = GXColor.create(it) }
        map.getString(1672077556)?.let { indicatorUnselectedColor = GXColor.create(it) }
        map.getString(-59056237)?.let { indicatorPosition = GXBinaryStyleConvert.convertAbsolutePosition(it) }
        map.getString(1450374896)?.let { bgImg = it }
        map.getString(927373988)?.let { bgLink = it }
        map.getString(918153321)?.let { dotRadius = GXSize.create(it).valueFloat }
        map.getString(-1616628741)?.let { arrowColor = GXColor.create(it) }
        map.getString(-382428252)?.let { arrowWidth = GXSize.create(it).valueFloat }
        map.getString(596631305)?.let { arrowHeight = GXSize.create(it).valueFloat }
        map.getString(-141211343)?.let { arrowOffset = GXSize.create(it).valueFloat }
        map.getString(1660019216)?.let { arrowBgColor = GXColor.create(it) }
        map.getString(-1743668968)?.let { arrowRadius = GXSize.create(it).valueFloat }
        map.getString(1347842069)?.let { topRadius = GXSize.create(it).valueFloat }
        map.getString(-922499416)?.let { bottomRadius = GXSize.create(it).valueFloat }
        map.getString(2012568138)?.let { indicatorBg = GXColor.create(it) }
        map.getString(-1888586641)?.let { indicatorSel = GXColor.create(it) }
        map.getString(1762112165)?.let { indicatorWidth = it }
        map.getString(-962590849)?.let { flexDirection = GXContainerConvert.direction(it) }
        map.getBoolean(-1546737431)?.let { reverse = it }
        map.getBoolean(772880449)?.let { infinite = it }
    }
}
