package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node

import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.virtualview.core.DataWrapper
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXCardLabelsNodeConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXDrawerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXFlexContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXGridConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXOverlayPanelConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXProgressViewData
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXScrollConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTagListConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTrackBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXVideoConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXAnimationBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXCss
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDataBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDreViewAbilityConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXEventBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXTouchableViewCConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.getData
import com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave.DREAudioWaveModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard.DRENativeItermCardModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl.GXLivePlayerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.tooltip.DREToolTipModel
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateModel

/**
 * One node of a template as a view uses it: the template info of its layer (css and bindings),
 * the outer node it stands for when it is the root of a nested template (visualTemplateNode), and
 * its own state: the final css (the template's css with the bound values applied), the final
 * configs of its kind of view (the layer's, copied by the bindTemplate*Info calls so the view can
 * change them), and the flags a view can switch at run time.
 */
class GXTemplateNode(
    val templateInfo: GXTemplateInfo,
    var visualTemplateNode: GXTemplateNode? = null
) {

    val layer: GXLayer
        get() = templateInfo.layer

    val css: GXCss
        get() = templateInfo.css ?: GXCss.EMPTY

    val dataBinding: GXDataBinding?
        get() = templateInfo.data

    val eventBinding: GXEventBinding?
        get() = templateInfo.event

    val trackBinding: GXTrackBinding?
        get() = templateInfo.track

    val animationBinding: GXAnimationBinding?
        get() = templateInfo.animation

    val nodeId: String
        get() = layer.id

    val nodeType: String
        get() = layer.type

    /** The ref JS addresses the node by (the layer's "_ref"). */
    val nodeRef: String?
        get() = layer.parent

    /** The test id of the node's view (the layer's label). */
    val testId: String?
        get() = layer.label

    val subTemplateKey: String?
        get() = templateInfo.subTemplateKey

    val eventKeyPath: Map<String, String>?
        get() = templateInfo.eventKeyPath

    /** The css with the bound values applied; the template's css until bindTemplateCssInfo. */
    var finalCss: GXCss = css
        private set

    var clickable: Boolean = layer.clickable
    var longClickable: Boolean = layer.isLongClickable
    var collapsable: Boolean = layer.isCollapsable
    var sendSDKClickUbt: Boolean = layer.pinned
    var optWithLayoutId: Boolean = layer.isOptWithLayoutId
    var drawerDraggable: Boolean = layer.drawerEnabled
    var layoutVisibleDistance: GXSize? = layer.contentSize
    var layoutBottomVisibleDistance: GXSize? = layer.maxContentSize

    var finalScrollConfig: GXScrollConfig? = layer.scrollConfig
    var finalGridConfig: GXGridConfig? = layer.gridConfig
    var finalFlexContainerConfig: GXFlexContainerConfig? = layer.flexConfig
    var finalTagListConfig: GXTagListConfig? = layer.tagConfig
    var finalSliderConfig: GXSliderConfig? = layer.sliderConfig
    var finalVideoConfig: GXVideoConfig? = layer.videoConfig
    var finalLivePlayerConfig: GXLivePlayerConfig? = layer.livePlayerConfig
    var finalViewAbilityConfig: GXDreViewAbilityConfig? = layer.viewAbilityConfig
    internal var finalItemCardModel: DRENativeItermCardModel? = layer.itemCardModule
    var finalCardLabelsNodeConfig: GXCardLabelsNodeConfig? = layer.cardLabelConfig
    var finalTouchableViewCConfig: GXTouchableViewCConfig? = layer.touchableConfig
    var audioRecordModel: DREAudioWaveModel? = layer.audioRecordModel
    var finalDRETranslateModel: DRETranslateModel? = layer.translateConfig
    var progressBarConfig: GXProgressViewData? = layer.progressViewConfig
    var drawerConfigFinal: GXDrawerConfig? = layer.drawerConfig
    var overlayPanelFinal: GXOverlayPanelConfig? = layer.overlayPanelConfig
    private var finalDREToolTipModel: DREToolTipModel? = layer.dreToolModelTipConfig

    fun getFinalDREToolTipModel(): DREToolTipModel? = finalDREToolTipModel

    /** Nodes of plain views (not containers, nested templates or native components) can be merged. */
    fun isCanBeMergedType(): Boolean = !layer.isContainerType() && !layer.isNestChildTemplateType() &&
        !GXLayer.isTemplateType(layer.type)

    /** Gives the node its own copy of the template's css, so bound values change only this node. */
    fun bindTemplateCssInfo() {
        val base = css
        finalCss = GXCss(base.style.copy(), base.flexBox.copy())
    }

    /** Keeps the style's settings the view reads as they are now, so later binds start from them. */
    fun fixStyle() {
        if (finalCss === GXCss.EMPTY || finalCss === templateInfo.css) {
            bindTemplateCssInfo()
        }
    }

    /** The values the node's data bindings give for the item data. */
    fun getData(data: JSONObject, templateContext: GXTemplateContext?, useCache: Boolean): PropertyMap? {
        val binding = dataBinding ?: return null
        if (!useCache) {
            templateContext?.resetDataCache()
        }
        return binding.getData(data, templateContext)
    }

    /**
     * Binds the item data into the final css (style and flex box); visualCss, when given, is the css
     * of the outer node this root stands for and is applied first. Returns whether the node has to
     * be updated: always for a full bind, for a partial one only when its bindings were updated.
     */
    fun initFinal(
        templateContext: GXTemplateContext?,
        visualCss: GXCss?,
        data: JSONObject?,
        partRender: Boolean,
        dataWrapper: DataWrapper?
    ): Boolean {
        bindTemplateCssInfo()
        if (visualCss != null) {
            finalCss = GXCss(visualCss.style.copy(), visualCss.flexBox.copy())
        }
        val values = data?.let { getData(it, templateContext, !partRender) }
        if (values != null && values.isNotEmpty()) {
            for ((key, value) in values) {
                finalCss.style.updateProperty(key, value)
            }
            finalCss.flexBox.update(finalCss.flexBox.copy(), values)
        }
        return !partRender || hasPartRenderUpdate(dataWrapper)
    }

    /** Whether a partial update touched one of this node's bound expressions (no list: all). */
    fun hasPartRenderUpdate(dataWrapper: DataWrapper?): Boolean {
        val updated = dataWrapper?.updateExpressions ?: return true
        if (updated.isEmpty()) {
            return true
        }
        val names = dataBinding?.extend?.values?.map { it.getExpressionName().toString() } ?: return false
        return names.any { name -> updated.any { name.contains(it) } }
    }

    /**
     * The child template to use for one item of a container: the item's "__subTemplateKey" when
     * the node names one, else the only child template, else the child whose id the item's "type"
     * names.
     */
    fun getItemType(data: JSONObject?): String? {
        val children = templateInfo.children.orEmpty()
        if (!subTemplateKey.isNullOrEmpty()) {
            data?.getString("__subTemplateKey")?.let { return it }
        }
        if (children.size == 1) {
            return children[0].layer.id
        }
        val type = data?.getString("type")
        return children.firstOrNull { it.layer.id == type }?.layer?.id ?: children.firstOrNull()?.layer?.id
    }

    fun bindTemplateScrollInfo() {
        finalScrollConfig = layer.scrollConfig?.copy()
    }

    fun bindTemplateGridInfo() {
        finalGridConfig = layer.gridConfig
    }

    fun bindTemplateFlexContainerInfo() {
        finalFlexContainerConfig = layer.flexConfig
    }

    fun bindTemplateTagListInfo() {
        finalTagListConfig = layer.tagConfig
    }

    fun bindTemplateSliderInfo() {
        finalSliderConfig = layer.sliderConfig
    }

    fun bindTemplateVideoInfo() {
        finalVideoConfig = layer.videoConfig
    }

    fun bindTemplateLivePlayerInfo() {
        finalLivePlayerConfig = layer.livePlayerConfig
    }

    fun bindTemplateViewAbilityInfo() {
        finalViewAbilityConfig = layer.viewAbilityConfig
    }

    fun bindTemplateItemCardInfo() {
        finalItemCardModel = layer.itemCardModule
    }

    fun bindTemplateCardLabelsInfo() {
        finalCardLabelsNodeConfig = layer.cardLabelConfig?.copy()
    }

    fun bindTemplateTouchableConfigInfo() {
        finalTouchableViewCConfig = layer.touchableConfig
    }

    fun bindTemplateAudioRecordModelInfo() {
        audioRecordModel = layer.audioRecordModel?.copy()
    }

    /** The translate view's and the tool tip's models both come from the layer. */
    fun bindTemplateTranslateInfo() {
        finalDRETranslateModel = layer.translateConfig?.copy()
        finalDREToolTipModel = layer.dreToolModelTipConfig?.copy()
    }

    fun bindTemplateProgressBarInfo() {
        progressBarConfig = layer.progressViewConfig?.copy()
    }

    fun bindTemplateDrawerConfigInfo() {
        drawerConfigFinal = layer.drawerConfig?.copy()
        overlayPanelFinal = layer.overlayPanelConfig?.copy()
    }

    override fun toString(): String = "GXTemplateNode(id=$nodeId, type=$nodeType, ref=$nodeRef)"

    companion object {
        /** The node of a template's layer; id names the layer (the template info's own). */
        @JvmStatic
        fun createNode(id: String, templateInfo: GXTemplateInfo, visualTemplateNode: GXTemplateNode?): GXTemplateNode {
            val info = if (templateInfo.layer.id == id) {
                templateInfo
            } else {
                templateInfo.children?.firstOrNull { it.layer.id == id } ?: templateInfo
            }
            return GXTemplateNode(info, visualTemplateNode)
        }
    }
}
