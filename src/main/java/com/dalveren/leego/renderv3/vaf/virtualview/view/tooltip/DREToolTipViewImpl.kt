/*
 * Builds and refreshes a tooltip bubble on behalf of a DREToolTipView virtual view, which it holds
 * and exposes through the IContainer methods. The first updateUI call builds the tree lazily: a
 * DREToolTipLinearLayoutImpl fills this view, its first child serves as the content row, and a
 * white two-line TextView sits inside that row. Each later updateUI writes the model's text,
 * padding, font, line spacing and pointer margins onto that same tree, reading triangle sizes and
 * paddings from the virtual view. setVirtualView has to run before the first updateUI, since the
 * build is skipped without a virtual view and is not retried.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.tooltip

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewDebug
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig

class DREToolTipViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IContainer<DREViewBase> {

    var dreVirtualView: DREToolTipView? = null
    private var ll: DREToolTipLinearLayoutImpl? = null
    private var childOfLL: LinearLayout? = null
    private var textView: TextView? = null
    /**
     * Set after the first updateUI so iniUI runs only once, even when that call found no virtual
     * view and built nothing.
     */
    private var inited: Boolean = false

    /**
     * clipChildren is turned off here and on the inner layouts so that children may draw outside
     * their own bounds.
     */
    private fun iniUI() {
        clipChildren = false
        if (dreVirtualView == null) return
        gravity = Gravity.CENTER_VERTICAL
        orientation = LinearLayout.VERTICAL
        ll = DREToolTipLinearLayoutImpl(context)
        ll?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        ll?.gravity = Gravity.START
        ll?.orientation = LinearLayout.HORIZONTAL
        ll?.clipChildren = false
        // give the bubble an elevation of 12
        ll?.let {
            ViewCompat.setElevation(it, 12f)
            addView(it)
        }
        // The content row is whatever first child ll already holds right after construction; if
        // there is none or it is not a LinearLayout, childOfLL stays null and the text view is
        // never attached.
        ll?.getChildAt(0)?.let {
            childOfLL = it as? LinearLayout
            childOfLL?.clipChildren = false
        }
        //linearLayout 中 放 textView
        textView = TextView(context)

        //内容就两行
        textView?.maxLines = 2
        textView?.gravity = Gravity.CENTER
        // 14dp is converted to pixels and set in px units, so the user's font scale is not applied
        // on top of it.
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPUtil.dp2px(context, 14f).toFloat())
        textView?.setTextColor(Color.rgb(255, 255, 255))
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        textView?.layoutParams = layoutParams
        childOfLL?.let { parent ->
            textView?.let {
                parent.addView(it)
            }
        }
    }

    /**
     * These getters expose the virtual view's layout info and node identity to view-hierarchy
     * debug tools under the "DRE" category; each returns null while no virtual view is set.
     */
    @get:ViewDebug.ExportedProperty(
        category = "DRE"
    )
    val layoutInfo: String?
        get() = dreVirtualView?.layoutInfo

    @get:ViewDebug.ExportedProperty(
        category = "DRE"
    )
    val nodeId: String?
        get() = dreVirtualView?.templateNode?.nodeId

    @get:ViewDebug.ExportedProperty(
        category = "DRE"
    )
    val nodePath: String?
        get() = dreVirtualView?.nodePath

    @get:ViewDebug.ExportedProperty(
        category = "DRE"
    )
    val notFlattenedReason: String?
        get() = dreVirtualView?.notFlattenedReason

    @SuppressLint("WrongConstant")
    fun updateUI(toolTipModel: DREToolTipModel, down: Boolean, leftPos: Int, rightStart: Int, runAni: Boolean) {
        if (!inited) {
            iniUI()
            inited = true
        }
        val dreVirtualView = dreVirtualView ?: return
        // Hands the model and the triangle height and width to the bubble layout before the
        // content row is adjusted.
        ll?.setDrawParam(toolTipModel, dreVirtualView.TRIANGLE_H, dreVirtualView.TRIANGLE_W)
        //移动子view, 实现margin的效果
        if ("emphasized" == toolTipModel.type) {
            //特殊样式
            val emphasized_LR_padding = dreVirtualView.emphasized_LR_padding
            childOfLL?.setPadding(emphasized_LR_padding, 0, emphasized_LR_padding, 0)
        } else {
            //普通样式
            childOfLL?.setPadding(dreVirtualView.normal_padding, 0, dreVirtualView.normal_padding, 0)
            // The height leaves room for the pointer: with rightStart 100 and TRIANGLE_H 16 the
            // row gets height 84. Emphasized tooltips keep whatever height the row already had.
            childOfLL?.layoutParams?.height = rightStart - dreVirtualView.TRIANGLE_H
        }
        textView?.let { textView ->
            dreVirtualView.context?.pageContext?.language?.let {
                val lineSpacing = TextStyleConfig.getSupplementFontLineHeightMultiple(it)
                if (lineSpacing != null) {
                    // A multiplier with 0 added spacing scales each line by the language's
                    // multiple; with no language or no multiple, the spacing from an earlier call
                    // stays.
                    this.textView?.setLineSpacing(0f, lineSpacing.toFloat())
                }
            }
            dreVirtualView.context?.let {
                val applicationContext = it.applicationContext
                val language = it.pageContext.language
                if (applicationContext != null && language != null) {
                    val typeface = TextStyleConfig.getNormalTextPropertyTypeFaceByLanguageOpt(applicationContext, language)
                    if (typeface != null) this.textView?.typeface = typeface
                }
            }
            textView.text = toolTipModel.value
            // The triangle-height margin goes on the pointer's side: top for "top" and bottom for
            // any other value. The opposite margin is zeroed so that a reused view drops the
            // previous direction's margin. If the row's params are not LinearLayout.LayoutParams,
            // the casts yield null and the margins stay unchanged.
            if ("top" == toolTipModel.pointerDirection) {
                //顶部 距离顶部兼容TriangleH
                (childOfLL?.layoutParams as? LayoutParams)?.topMargin = dreVirtualView.TRIANGLE_H
                (childOfLL?.layoutParams as? LayoutParams)?.bottomMargin = 0
            } else {
                //底部 距离底部兼容TriangleH
                (childOfLL?.layoutParams as? LayoutParams)?.bottomMargin = dreVirtualView.TRIANGLE_H
                (childOfLL?.layoutParams as? LayoutParams)?.topMargin = 0
            }
        }
    }

    override fun checkAndRebindImpression(impressionManager: ImpressionManager): Boolean {
        // Forwards to the virtual view and reports false whatever that call does.
        dreVirtualView?.checkAndRebindImpression(impressionManager)
        return false
    }

    override fun getVirtualView(): DREToolTipView? {
        return dreVirtualView
    }

    override fun setVirtualView(view: DREViewBase?) {
        // A non-null view of another DREViewBase type makes this cast throw ClassCastException;
        // null clears the virtual view.
        dreVirtualView = view as DREToolTipView?
    }

    override fun attachViews() {
    }

    override fun destroy() {
    }

    override fun getHolderView(): View {
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }
}
