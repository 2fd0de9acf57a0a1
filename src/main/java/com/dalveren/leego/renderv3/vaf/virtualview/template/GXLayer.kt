package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDreViewAbilityConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXTouchableViewCConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave.DREAudioWaveModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer.DRECountDownTimerModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard.DRENativeItermCardModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl.GXLivePlayerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.tooltip.DREToolTipModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateModel

/**
 * One node of a binary template as [creator.BinTplLayerCreator] reads it: its id, type and
 * sub-type ("style"), the ref JS knows it by ("_ref", parent), its test id (label), the flags of
 * its view and the config of its kind of view (only the one its type asks for is set).
 *
 * Types: a nested template or a container is "gaia-template", the container's kind in its
 * sub-type ("scroll", "grid", "slider", "drawer", "flex", "tag-list", "card-labels",
 * "overlay-panel"); every other node names its view in its type ("view", "text", "richtext",
 * "image", "video", "highlight-video", "live-player", "view-ability", "countdown", "item-card",
 * "touchable", "audio-wave", "translate", "tooltip", "progress").
 */
class GXLayer internal constructor(
    val id: String,
    val parent: String? = null,
    val type: String,
    val style: String? = null,
    val label: String? = null,
    extra: String? = null,
    /** Whether the node's view takes clicks ("clickable"). */
    val clickable: Boolean = true,
    val using: Boolean = false,
    content: String? = null,
    val scrollConfig: GXScrollConfig? = null,
    val gridConfig: GXGridConfig? = null,
    /** Whether the drawer can be dragged ("drawer-draggable"). */
    val drawerEnabled: Boolean = true,
    /** Whether a click also sends the SDK's click event ("send-sdk-click-ubt"). */
    val pinned: Boolean = false,
    val drawerConfig: GXDrawerConfig? = null,
    val flexConfig: GXFlexContainerConfig? = null,
    internal val tagConfig: GXTagListConfig? = null,
    val sliderConfig: GXSliderConfig? = null,
    val videoConfig: GXVideoConfig? = null,
    val livePlayerConfig: GXLivePlayerConfig? = null,
    itemConfig: GXDreViewAbilityConfig? = null,
    val countDownConfig: DRECountDownTimerModel? = null,
    itermCardModelConfig: DRENativeItermCardModel? = null,
    val cardLabelConfig: GXCardLabelsNodeConfig? = null,
    touchableViewConfig: GXTouchableViewCConfig? = null,
    audioWaveModelConfig: DREAudioWaveModel? = null,
    val translateConfig: DRETranslateModel? = null,
    val dreToolModelTipConfig: DREToolTipModel? = null,
    val progressViewConfig: GXProgressViewData? = null,
    val overlayPanelConfig: GXOverlayPanelConfig? = null,
    val contentSize: GXSize? = null,
    val maxContentSize: GXSize? = null
) {
    /** How far a touch goes past the node's pager ("stop-propagation"). */
    val stopPropagation: String? = extra

    /** The template a template view shows ("template"). */
    val templateViewTemplate: String? = content

    val viewAbilityConfig: GXDreViewAbilityConfig? = itemConfig
    val itemCardModule: DRENativeItermCardModel? = itermCardModelConfig
    val touchableConfig: GXTouchableViewCConfig? = touchableViewConfig
    val audioRecordModel: DREAudioWaveModel? = audioWaveModelConfig

    var isLongClickable: Boolean = true
    var isCollapsable: Boolean = true
    var isOptWithLayoutId: Boolean = false

    val isTextType: Boolean
        get() = type == TYPE_TEXT

    val isRichTextType: Boolean
        get() = type == TYPE_RICH_TEXT

    val isImageType: Boolean
        get() = type == TYPE_IMAGE

    val isViewType: Boolean
        get() = type == TYPE_VIEW

    fun isScrollType(): Boolean = isScrollType(type, style)

    fun isGridType(): Boolean = isGridType(type, style)

    fun isSliderType(): Boolean = isSliderType(type, style)

    /** Scroll, grid, slider, flex, tag list, drawer and overlay panel nodes hold item templates. */
    fun isContainerType(): Boolean = isScrollType(type, style) || isGridType(type, style) ||
        isSliderType(type, style) || isFlexContainerType(type, style) || isTagListType(type, style) ||
        isDrawerType(type, style) || isOverlayPanel(type, style)

    /** A node that stands for another template of the bundle (a "gaia-template" that is no container). */
    fun isNestChildTemplateType(): Boolean = isTemplateType(type) && !isContainerType() &&
        !isCardLabelsNode(type, style)

    override fun toString(): String = "GXLayer(id='$id', type='$type', style=$style)"

    companion object {
        const val TYPE_TEMPLATE = "gaia-template"
        const val TYPE_VIEW = "view"
        const val TYPE_TEXT = "text"
        const val TYPE_RICH_TEXT = "richtext"
        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"
        const val TYPE_HIGHLIGHT_VIDEO = "highlight-video"
        const val TYPE_LIVE_PLAYER = "live-player"
        const val TYPE_VIEW_ABILITY = "view-ability"
        const val TYPE_COUNT_DOWN = "countdown"
        const val TYPE_ITEM_CARD = "item-card"
        const val TYPE_TOUCHABLE = "touchable"
        const val TYPE_AUDIO_WAVE = "audio-wave"
        const val TYPE_TRANSLATE = "translate"
        const val TYPE_TOOLTIP = "tooltip"
        const val TYPE_PROGRESS = "progress"

        const val STYLE_SCROLL = "scroll"
        const val STYLE_GRID = "grid"
        const val STYLE_SLIDER = "slider"
        const val STYLE_DRAWER = "drawer"
        const val STYLE_FLEX = "flex"
        const val STYLE_TAG_LIST = "tag-list"
        const val STYLE_CARD_LABELS = "card-labels"
        const val STYLE_OVERLAY_PANEL = "overlay-panel"

        @JvmStatic
        fun isTemplateType(type: String?): Boolean = type == TYPE_TEMPLATE

        private fun isContainer(type: String?, style: String?, kind: String): Boolean =
            isTemplateType(type) && style == kind

        @JvmStatic
        fun isDrawerType(type: String?, style: String?): Boolean = isContainer(type, style, STYLE_DRAWER)

        @JvmStatic
        fun isScrollType(type: String?, style: String?): Boolean = isContainer(type, style, STYLE_SCROLL)

        @JvmStatic
        fun isFlexContainerType(type: String?, style: String?): Boolean = isContainer(type, style, STYLE_FLEX)

        @JvmStatic
        fun isGridType(type: String?, style: String?): Boolean = isContainer(type, style, STYLE_GRID)

        @JvmStatic
        fun isTagListType(type: String?, style: String?): Boolean = isContainer(type, style, STYLE_TAG_LIST)

        @JvmStatic
        fun isSliderType(type: String?, style: String?): Boolean = isContainer(type, style, STYLE_SLIDER)

        @JvmStatic
        fun isCardLabelsNode(type: String?, style: String?): Boolean = isContainer(type, style, STYLE_CARD_LABELS)

        @JvmStatic
        fun isOverlayPanel(type: String?, style: String?): Boolean = isContainer(type, style, STYLE_OVERLAY_PANEL)

        @JvmStatic
        fun isVideoType(type: String?): Boolean = type == TYPE_VIDEO

        @JvmStatic
        fun isHighLightVideoType(type: String?): Boolean = type == TYPE_HIGHLIGHT_VIDEO

        @JvmStatic
        fun isLivePlayer(type: String?): Boolean = type == TYPE_LIVE_PLAYER

        @JvmStatic
        fun isDreViewAbilityType(type: String?): Boolean = type == TYPE_VIEW_ABILITY

        @JvmStatic
        fun isCountDownType(type: String?): Boolean = type == TYPE_COUNT_DOWN

        @JvmStatic
        fun isItemCardType(type: String?): Boolean = type == TYPE_ITEM_CARD

        @JvmStatic
        fun isTouchableType(type: String?): Boolean = type == TYPE_TOUCHABLE

        @JvmStatic
        fun isAudioWaveType(type: String?): Boolean = type == TYPE_AUDIO_WAVE

        @JvmStatic
        fun isTranslateViewType(type: String?): Boolean = type == TYPE_TRANSLATE

        @JvmStatic
        fun isToolTipViewType(type: String?): Boolean = type == TYPE_TOOLTIP

        @JvmStatic
        fun isProgressType(type: String?): Boolean = type == TYPE_PROGRESS
    }
}
