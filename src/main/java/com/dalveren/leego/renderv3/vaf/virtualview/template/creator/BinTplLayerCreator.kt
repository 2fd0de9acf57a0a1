/*
 * Turns one binary template node's property collection into a GXLayer. Common properties are read
 * up front by integer key, with defaults for absent values. A when chain then asks GXLayer's type
 * predicates in turn, and the first match decides which config object is built and which
 * constructor arguments are passed. Several shared values, such as align and justify, take a
 * different meaning in each branch, and specialised views have their configs parsed from the whole
 * collection by their own create methods. Construction is bracketed by DREMonitor begin and end
 * calls carrying the layer id, and three flags are set on the result afterwards whatever the
 * branch.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import android.view.Gravity
import com.dalveren.leego.DREMonitor
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXCardLabelsNodeConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXDrawerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXFlexContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXGridConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXOverlayPanelConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXProgressViewData
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXScrollConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTagListConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXTouchableViewCConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave.DREAudioWaveModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer.DRECountDownTimerModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard.DRENativeItermCardModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.LivePlayerHelper
import com.dalveren.leego.renderv3.vaf.virtualview.view.tooltip.DREToolTipModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateModel

/**
 * Creates a [GXLayer] from the properties of a binary template node.
 */
object BinTplLayerCreator {

    /**
     * Requires an id: a node without one throws IllegalArgumentException before any monitor call
     * is made. A missing type becomes an empty string, so the predicates below never receive null.
     */
    fun create(data: PropertyCollection): GXLayer {
        val id = data.getString(3355)
            ?: throw IllegalArgumentException("Layer must have id property")
        val type = data.getString(3575610) ?: ""
        val style = data.getString(-2125735257)
        val parent = data.getString(2942932)
        val content = data.getString(-1321546630)
        val label = data.getString(-1548370049)
        val orientation = data.getString(-962590849)
        val align = data.getString(-734838522)
        // Justify falls back to a second key when the first is absent, and alignItems below does
        // the same; each is null only when neither of its keys is set.
        val justify = data.getString(-331317367)
            ?: data.getString(-1846328470)
        val alignItems = data.getString(-266008752)
            ?: data.getString(-119571867)
        // Span count and reverse reach only the grid branch; a missing span count becomes 1.
        val spanCount = data.getInteger(-1354837162) ?: 1
        val reverse = data.getBoolean(-1221994365) ?: false
        // Only four strings map to a Gravity constant; any other value, for example "left", gives
        // null exactly as an absent property does.
        val gravity = data.getString(280523342)?.let { grav ->
            when (grav) {
                "top" -> Gravity.TOP
                "bottom" -> Gravity.BOTTOM
                "center" -> Gravity.CENTER
                "right" -> Gravity.RIGHT
                else -> null
            }
        }
        // Extra, content, contentSize and maxContentSize are read for every node, but only the
        // plain-layer branch passes them on.
        val extra = data.getString(405361793)
        // Scrollable is forwarded under different roles: as lastItemShrink for the drawer and
        // scroll configs, and as the last positional argument of the flex config.
        val scrollable = data.getBoolean(-1384080052) ?: false

        // Every branch receives clickable, but only the plain layer receives using, so the two
        // defaults diverge only there.
        val clickable = data.getBoolean(-1964681502) ?: true
        // The same key is read again, with a different default
        val using = data.getBoolean(-1964681502) ?: false
        // Drawer enabling defaults to true and pinned to false; every branch passes pinned, while
        // drawerEnabled reaches only the drawer layer.
        val drawerEnabled = data.getBoolean(-900587599) ?: true
        val pinned = data.getBoolean(-1199928726) ?: false
        // Anchor defaults to an empty string and is shared by the drawer config and the overlay
        // panel's childRef.
        val anchor = data.getString(-96324510) ?: ""
        // GXSize.create runs only when the string is present, so an absent size stays null instead
        // of being parsed.
        val contentSize = data.getString(1520771855)?.let {
            GXSize.create(it)
        }
        val maxContentSize = data.getString(2125631358)?.let {
            GXSize.create(it)
        }
        val tagWrapContent = data.getBoolean(838729829) ?: false

        // Marks the start of this layer's construction; the matching onEndLayerNew runs only if
        // the when and the flag assignments finish without throwing.
        DREMonitor.onBeginLayerNew(id)
        // Branches are tried top to bottom and the first predicate that matches wins, so
        // reordering them changes which config a node satisfying several predicates receives.
        val layer = when {
            // Drawer layer
            GXLayer.isDrawerType(type, style) -> {
                // Unlike the scroll branch, no direction default is applied here, so a missing
                // orientation reaches GXScrollConfig as null; align and justify serve as edge
                // insets and spacing.
                val scrollConfig = GXScrollConfig.create(
                    direction = orientation,
                    edgeInsets = align,
                    spacing = justify,
                    gravity = gravity,
                    lastItemShrink = scrollable
                )
                // The drawer config reads its two sizes from keys of its own, each parsed only
                // when present, and receives orientation again together with anchor.
                GXLayer(
                    id = id,
                    parent = parent,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    scrollConfig = scrollConfig,
                    gridConfig = null,
                    drawerEnabled = drawerEnabled,
                    pinned = pinned,
                    drawerConfig = GXDrawerConfig.create(
                        orientation,
                        data.getString(1443643779)?.let { GXSize.create(it) },
                        data.getString(-1463483926)?.let { GXSize.create(it) },
                        anchor
                    )
                )
            }
            // Scrollable layer
            GXLayer.isScrollType(type, style) -> {
                // Direction defaults to "horizontal" when orientation is absent. The scroll-only
                // properties are read here rather than up front: scrolling defaults to enabled,
                // while disabling the auto interval, infinity scroll and inversion default to
                // false. The start index defaults to 0, and the time interval stays null when
                // missing.
                val scrollConfig = GXScrollConfig.create(
                    direction = orientation ?: "horizontal",
                    edgeInsets = align,
                    spacing = justify,
                    gravity = gravity,
                    lastItemShrink = scrollable,
                    scrollDisableAutoInterval = data.getBoolean(913623550) ?: false,
                    scrollTimeInterval = data.getLong(317249733),
                    infinityScroll = data.getBoolean(-543926510) ?: false,
                    scrollInverted = data.getBoolean(1469940213) ?: false,
                    defaultItemIndex = data.getInteger(1079881892) ?: 0,
                    scrollEnabled = data.getBoolean(772880449) ?: true
                )
                GXLayer(
                    id = id,
                    parent = parent,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    scrollConfig = scrollConfig,
                    gridConfig = null,
                    pinned = pinned
                )
            }
            // Responsive layer
            GXLayer.isFlexContainerType(type, style) -> {
                // The flex config takes the shared values positionally, in the order orientation,
                // align, justify, gravity, scrollable.
                GXLayer(
                    id = id,
                    parent = parent,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    gridConfig = null,
                    flexConfig = GXFlexContainerConfig.create(orientation, align, justify, gravity, scrollable),
                    pinned = pinned
                )
            }
            // Grid layer
            GXLayer.isGridType(type, style) -> {
                // Grid is the only branch that consumes spanCount and reverse.
                GXLayer(
                    id = id,
                    parent = parent,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    scrollConfig = null,
                    gridConfig = GXGridConfig.create(orientation, align, justify, alignItems, spanCount, reverse),
                    pinned = pinned
                )
            }
            GXLayer.isTagListType(type, style) -> {
                // The shared values are renamed for tag lists: align becomes padding, justify
                // becomes shadow and alignItems becomes strokeSpacing, while tagWrapContent drives
                // lastFloat. MaxLines and floatStrategy default to 0 when absent.
                val tagConfig = GXTagListConfig.create(
                    padding = align,
                    shadow = justify,
                    strokeSpacing = alignItems,
                    gravity = gravity,
                    maxLines = data.getInteger(-1672581802) ?: 0,
                    lastFloat = tagWrapContent,
                    floatStrategy = data.getInteger(-1976439868) ?: 0
                )
                GXLayer(
                    id = id,
                    parent = parent,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    scrollConfig = null,
                    gridConfig = null,
                    tagConfig = tagConfig,
                    pinned = pinned
                )
            }
            GXLayer.isSliderType(type, style) -> {
                // Slider settings are parsed by GXSliderConfigCreator from the whole collection,
                // not from the values read above.
                GXLayer(
                    id = id,
                    parent = parent,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    sliderConfig = GXSliderConfigCreator.create(data),
                    pinned = pinned
                )
            }
            // Single video and highlight video are the same rendering view
            GXLayer.isVideoType(type) -> {
                // From here through the progress branch, no parent is passed, and each config is
                // built from the whole collection by its model's create method.
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    videoConfig = GXVideoConfigCreator.create(data),
                    pinned = pinned
                )
            }
            GXLayer.isHighLightVideoType(type) -> {
                // Built exactly like the branch above, with the same video config creator.
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    videoConfig = GXVideoConfigCreator.create(data),
                    pinned = pinned
                )
            }
            GXLayer.isLivePlayer(type) -> {
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    livePlayerConfig = LivePlayerHelper.create(data),
                    pinned = pinned
                )
            }
            GXLayer.isDreViewAbilityType(type) -> {
                // The config built by GXDreViewAbilityConfigCreator is passed as itemConfig.
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    itemConfig = GXDreViewAbilityConfigCreator.create(data),
                    pinned = pinned
                )
            }
            GXLayer.isCountDownType(type) -> {
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    countDownConfig = DRECountDownTimerModel.create(data),
                    pinned = pinned
                )
            }
            GXLayer.isItemCardType(type) -> {
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    itermCardModelConfig = DRENativeItermCardModel.create(data),
                    pinned = pinned
                )
            }

            GXLayer.isCardLabelsNode(type, style) -> {
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    cardLabelConfig = GXCardLabelsNodeConfig.create(data),
                    pinned = pinned
                )
            }
            GXLayer.isTouchableType(type) -> {
                // This branch and the next four pass no label either, only id, type, style,
                // clickable, pinned and their own config.
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    clickable = clickable,
                    pinned = pinned,
                    touchableViewConfig = GXTouchableViewCConfig.create(data)
                )
            }
            GXLayer.isAudioWaveType(type) -> {
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    clickable = clickable,
                    pinned = pinned,
                    audioWaveModelConfig = DREAudioWaveModel.create(data)
                )
            }
            GXLayer.isTranslateViewType(type) -> {
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    clickable = clickable,
                    pinned = pinned,
                    translateConfig = DRETranslateModel.create(data)
                )
            }
            GXLayer.isToolTipViewType(type) -> {
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    clickable = clickable,
                    pinned = pinned,
                    dreToolModelTipConfig = DREToolTipModel.create(data)
                )
            }
            GXLayer.isProgressType(type) -> {
                GXLayer(
                    id = id,
                    type = type,
                    style = style,
                    clickable = clickable,
                    pinned = pinned,
                    progressViewConfig = GXProgressViewData.create(data)
                )
            }
            GXLayer.isOverlayPanel(type, style) -> {
                // The overlay panel reads six optional sizes from its own keys, each null when
                // absent, and reuses anchor as the child reference.
                GXLayer(
                    id = id,
                    parent = parent,
                    type = type,
                    style = style,
                    label = label,
                    clickable = clickable,
                    scrollConfig = null,
                    gridConfig = null,
                    pinned = pinned,
                    overlayPanelConfig = GXOverlayPanelConfig.create(
                        minOffset = data.getString(-2050504594)
                            ?.let { GXSize.create(it) },
                        initialOffset = data.getString(41845564)
                            ?.let { GXSize.create(it) },
                        maxOffset = data.getString(-227536612)
                            ?.let { GXSize.create(it) },
                        maskTopOffset = data.getString(-588518004)
                            ?.let { GXSize.create(it) },
                        contentWidth = data.getString(-1411745934)
                            ?.let { GXSize.create(it) },
                        contentHeight = data.getString(-1247445765)
                            ?.let { GXSize.create(it) },
                        childRef = anchor
                    )
                )
            }
            // Plain layer
            else -> {
                // This is the fallback for any type that no predicate claims. It is the only
                // branch that receives extra, content, using and both content sizes.
                GXLayer(
                    id = id,
                    parent = parent,
                    type = type,
                    style = style,
                    label = label,
                    extra = extra,
                    clickable = clickable,
                    using = using,
                    content = content,
                    scrollConfig = null,
                    gridConfig = null,
                    pinned = pinned,
                    contentSize = contentSize,
                    maxContentSize = maxContentSize
                )
            }
        }
        // These three flags are set on whichever layer was built: long click and collapsing
        // default to true, and isOptWithLayoutId defaults to false.
        layer.isLongClickable = data.getBoolean(1720194257) ?: true
        layer.isCollapsable = data.getBoolean(-1325118190) ?: true
        layer.isOptWithLayoutId = data.getBoolean(-243914575) ?: false
        DREMonitor.onEndLayerNew(id)
        return layer
    }
}
