package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node

import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.IFeatureToggleManager
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext
import com.dalveren.leego.renderv3.vaf.virtualview.view.DRENativeDreViewAbility
import com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave.DREAudioWaveView
import com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer.DRECountDownView
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DRENativeImage
import com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard.DRENativeItemCard
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.DRENativeLivePlayer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexbox
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DRETouchableView
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXCardLabels
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.DREDrawerLayoutContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.DREOverlayPanelContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXFlexContainer2
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXGrid
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXScroller
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXTagList
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.GXSliderNew
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2.GXSliderNewV2
import com.dalveren.leego.renderv3.vaf.virtualview.view.progress.DREProgressBar
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeText
import com.dalveren.leego.renderv3.vaf.virtualview.view.tooltip.DREToolTipView
import com.dalveren.leego.renderv3.vaf.virtualview.view.translate.DRETranslateView
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DRENativeHighLightVideo
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DRENativeVideo

/**
 * Makes the node (view) of a template layer by the layer's type and style. A factory set by the
 * host is asked first; the node types of the engine are the fallback. The caller binds the layer's
 * template node and adds the node to its parent.
 */
object GXNodeTreeCreator {

    private const val TAG = "GXNodeTreeCreator"

    /** The host's own node types: null leaves the layer to the engine. */
    interface GXCreatorFactory {
        fun create(layer: GXLayer, tmpContext: GXTemplateContext, cache: DREViewCache?): DREViewBase?
    }

    @Volatile
    private var creatorFactory: GXCreatorFactory? = null

    @JvmStatic
    fun setGXCreatorFactory(factory: GXCreatorFactory?) {
        creatorFactory = factory
    }

    /**
     * The node of [layer], or null for a type no node stands for. A template layer (the card's
     * root, or a nested template built in place) is a box.
     * [isTopLevel] tells the card's root; the node type does not depend on it.
     */
    fun create(isTopLevel: Boolean, tmpContext: GXTemplateContext, layer: GXLayer, cache: DREViewCache?): DREViewBase? {
        creatorFactory?.create(layer, tmpContext, cache)?.let {
            return it
        }
        val context = tmpContext.vafContext
        val type = layer.type
        val style = layer.style
        return when {
            GXLayer.isDrawerType(type, style) -> DREDrawerLayoutContainer(context, cache ?: DREViewCache())
            GXLayer.isScrollType(type, style) -> GXScroller(context, cache)
            GXLayer.isFlexContainerType(type, style) -> GXFlexContainer2(context, cache)
            GXLayer.isGridType(type, style) -> GXGrid(context, cache)
            GXLayer.isTagListType(type, style) -> GXTagList(context, cache)
            GXLayer.isSliderType(type, style) ->
                if (context.isFeatureOn(IFeatureToggleManager.DRE_ENABLE_GX_SLIDER_V2)) {
                    GXSliderNewV2(context, cache)
                } else {
                    GXSliderNew(context, cache)
                }
            GXLayer.isCardLabelsNode(type, style) -> GXCardLabels(context)
            GXLayer.isOverlayPanel(type, style) -> DREOverlayPanelContainer(context)
            GXLayer.isVideoType(type) -> DRENativeVideo(context, cache)
            GXLayer.isHighLightVideoType(type) -> DRENativeHighLightVideo(context, cache)
            GXLayer.isLivePlayer(type) -> DRENativeLivePlayer(context)
            GXLayer.isDreViewAbilityType(type) -> DRENativeDreViewAbility(context, cache)
            GXLayer.isItemCardType(type) -> DRENativeItemCard(context)
            GXLayer.isCountDownType(type) -> DRECountDownView(context)
            GXLayer.isTouchableType(type) -> DRETouchableView(context, cache)
            GXLayer.isAudioWaveType(type) -> DREAudioWaveView(context)
            GXLayer.isTranslateViewType(type) -> DRETranslateView(context)
            GXLayer.isToolTipViewType(type) -> DREToolTipView(context)
            GXLayer.isProgressType(type) -> DREProgressBar(context, cache)
            layer.isTextType || layer.isRichTextType -> DRENativeText(context, cache)
            layer.isImageType -> DRENativeImage(context, cache)
            layer.isViewType -> DREFlexbox(context, cache)
            GXLayer.isTemplateType(type) -> DREFlexbox(context, cache)
            else -> {
                Logs.d(TAG, "no node for layer ${layer.id}, type=$type, style=$style")
                null
            }
        }
    }
}
