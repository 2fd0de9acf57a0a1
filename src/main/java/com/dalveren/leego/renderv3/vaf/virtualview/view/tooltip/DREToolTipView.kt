/*
 * A virtual tooltip node that sizes itself from the text in its DREToolTipModel and hands that
 * model to a DREToolTipViewImpl native view. The model is taken from the template node when the
 * node is set or bound. After binding, onVirtualNodeBindFinished measures the text and writes the
 * width and height into the yoga node. After parsing, onParseValueFinished passes the model, the
 * two-line flag and the measured size to the native view. isTwoLine is state shared between those
 * two steps, so the bind step must run first for the flag to be current. The fade helpers take
 * their timing from the model's duration.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.tooltip

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.tooltip.DREToolTipModel.Companion.FADE_IN_OUT_ANIMATION_DURATION
import com.dalveren.leego.renderv3.vaf.virtualview.view.tooltip.DREToolTipModel.Companion.TYPE_EMPHASIZED

class DREToolTipView(context: VafContext?) : DREViewBase(context) {
    private var nativeView: DREToolTipViewImpl? = null
    /**
     * These sizes are converted from dp to pixels once, at construction; TRIANGLE_H is added to
     * the computed tooltip height.
     */
    val TRIANGLE_H = DPUtil.dp2pxF(context?.applicationContext, 6f).toInt()
    val TRIANGLE_W = DPUtil.dp2pxF(context?.applicationContext, 12f).toInt()
    val normal_padding = DPUtil.dp2pxF(context?.applicationContext, 8f).toInt()
    val emphasized_LR_padding = DPUtil.dp2pxF(context?.applicationContext, 20f).toInt()
    val emphasized_TB_padding = DPUtil.dp2pxF(context?.applicationContext, 10f).toInt()
    /**
     * This flag is set during the bind-finished sizing and read when the UI is updated after
     * parsing.
     */
    var isTwoLine = false
    private var tooTipModel: DREToolTipModel? = null
    /**
     * This value is passed unchanged to the native view's updateUI.
     */
    var visibilityValue = false

    /**
     * When a template node exists, the view the view manager already holds for nodePath is reused;
     * only a newly created view increments totalViewCount.
     */
    override fun createNativeView(context: Context?) {
        templateNode?.let {
            // The cast is to a nullable type, so null stays null, but a non-null view of another
            // type would throw ClassCastException.
            this.nativeView = mContext.viewManager.getNativeView(this.nodePath) as DREToolTipViewImpl?
        }

        if (this.nativeView == null) {
            mContext.pageContext.totalViewCount.getAndIncrement()
            this.nativeView = context?.let { DREToolTipViewImpl(it) }
        }
        // The back-reference lets the native view reach this virtual node.
        nativeView?.dreVirtualView = this
    }

    override fun setNativeView(view: View?) {
        if (view == null) {
            nativeView = null
            return
        }

        // A view of any other type is ignored, and the current nativeView is kept.
        if (view is DREToolTipViewImpl) {
            nativeView = view
            view.dreVirtualView = this
        }
    }

    override fun getNativeView(): View? {
        return nativeView
    }

    override fun updateNodeValue(value: PropertyMap?) {
        super.updateNodeValue(value)
        // Property updates are applied to the model only when optRender is enabled.
        if (!mContext.optRender()) {
            return
        }
        value?.let {
            // The update changes, in place, the model the template node returns; tooTipModel is
            // not reassigned here.
            this.templateNode.getFinalDREToolTipModel()?.update(it)
        }
    }

    override fun setTemplateNode(node: GXTemplateNode?) {
        super.setTemplateNode(node)
        tooTipModel = node?.getFinalDREToolTipModel()
    }

    override fun bindTemplateInfo(templateNode: GXTemplateNode?) {
        super.bindTemplateInfo(templateNode)
        templateNode?.bindTemplateTranslateInfo()
        // The model is read from this.templateNode after the super call rather than from the
        // parameter.
        tooTipModel = this.templateNode?.getFinalDREToolTipModel()
    }

    override fun onVirtualNodeBindFinished(isFirstBind: Boolean) {
        super.onVirtualNodeBindFinished(isFirstBind)
        tooTipModel?.let { tooTipModel ->

            val textSize: Float
            val widthPadding: Float

            // Emphasized tooltips use 20/40 dp for textSize/widthPadding and normal ones 16/16 dp;
            // textSize only enters the height, since the paint is fixed at 14dp.
            if (TYPE_EMPHASIZED == tooTipModel.type) {
                textSize = 20f
                widthPadding = 40f
            } else {
                textSize = 16f
                widthPadding = 16f
            }
            // The text-area bounds exclude padding: 24 to 284 dp for normal, and 20 to 260 dp for
            // emphasized once MIN_WIDTH is reset below.
            var MIN_WIDTH = DPUtil.dp2px(mContext.forViewConstruction(), 40f - widthPadding)
            var maxWidth = DPUtil.dp2px(mContext.forViewConstruction(), 300f - widthPadding)

            if (TYPE_EMPHASIZED == tooTipModel.type) {
                MIN_WIDTH = DPUtil.dp2px(mContext.forViewConstruction(), 60f - widthPadding)
            }

            var linePadding = 0f
            var bmaxWidth = false

            val width = mLayoutParams.yogaNode.width

            // A positive explicit yoga width minus padding becomes the line width, but only if it
            // falls within the min and max bounds.
            if (width != null &&
                mLayoutParams.yogaNode.width.value > 0
            ) {

                linePadding =
                    mLayoutParams.yogaNode.width.value - DPUtil.dp2px(
                        mContext.forViewConstruction(),
                        widthPadding
                    )
                if (linePadding in MIN_WIDTH.toFloat()..maxWidth.toFloat()) {
                    bmaxWidth = true
                }
            }

            val text: String = tooTipModel.value
            val paint = Paint()
            paint.textSize = DPUtil.dp2px(mContext.forViewConstruction(), 14f).toFloat()
            context.pageContext.language?.let { language ->
                TextStyleConfig.getNormalTextPropertyTypeFaceByLanguageOpt(
                    context.applicationContext,
                    language
                )?.let {
                    paint.typeface = it
                }
            }
            var textWidth = paint.measureText(text)
            isTwoLine = false

            // With a fixed line width, longer text wraps to two lines at that width; otherwise
            // text reaching the max wraps and is capped, and short text is raised to the min.
            if (bmaxWidth) {
                if (textWidth > linePadding) {
                    isTwoLine = true
                }
                textWidth = linePadding
            } else {
                if (textWidth >= maxWidth) {
                    isTwoLine = true
                    textWidth = maxWidth.toFloat()
                } else {
                    if (textWidth <= MIN_WIDTH) {
                        textWidth = MIN_WIDTH.toFloat()
                    }
                }
            }
            // Emphasized two-line tooltips add 64dp instead of the usual 40dp of padding.
            textWidth += if (isTwoLine && TYPE_EMPHASIZED == tooTipModel.type) {
                DPUtil.dp2px(mContext.forViewConstruction(), 64f)
            } else {
                DPUtil.dp2px(mContext.forViewConstruction(), widthPadding)
            }

            // Height in dp is 16 per line, scaled by the language multiplier, plus textSize; e.g.
            // normal one-line is 16+16=32dp, and emphasized two-line is 32+20=52dp, each followed
            // by TRIANGLE_H pixels.
            var textHight = if (isTwoLine) {
                16.0f * 2
            } else {
                16f
            }
            getContext()?.pageContext?.language?.let { language ->
                val multiplier = TextStyleConfig.getSupplementFontLineHeightMultiple(language)
                if (multiplier != null) {
                    textHight *= multiplier.toFloat()
                }
            }
            val tooltipHeight = DPUtil.dp2px(getContext().applicationContext, textHight + textSize) + TRIANGLE_H
            mLayoutParams.yogaNode.setWidth(textWidth)
            mLayoutParams.yogaNode.setHeight(tooltipHeight.toFloat())
        }
    }

    /**
     * Uses the size from the yoga layout, which reflects the width and height set during binding.
     */
    override fun onParseValueFinished() {
        super.onParseValueFinished()
        tooTipModel?.let { model ->
            nativeView?.updateUI(model, isTwoLine, comMeasuredWidth, comMeasuredHeight, visibilityValue)
        }
    }

    fun executeFadeInAnimation(tooltip: View) {
        tooTipModel?.let { tooTipModel ->
            val duration = tooTipModel.animationDuration.takeIf { it != 0 } ?: FADE_IN_OUT_ANIMATION_DURATION
            // Alpha is reset to 0 first so the fade always starts from fully transparent.
            tooltip.alpha = 0f
            tooltip.animate().alpha(1f).setDuration(duration.toLong()).start()
        }
    }

    fun executeFadeOutAnimation(view: View, afterComplete: Runnable) {
        // With no model, no animation runs and afterComplete is never called.
        tooTipModel?.let { tooTipModel ->
            val duration = tooTipModel.animationDuration.takeIf { it != 0 } ?: FADE_IN_OUT_ANIMATION_DURATION
            val viewPropertyAnimator = view?.animate()
            viewPropertyAnimator?.alpha(0f)?.setDuration(duration.toLong())?.withEndAction(afterComplete)?.start()
        }
    }
}
