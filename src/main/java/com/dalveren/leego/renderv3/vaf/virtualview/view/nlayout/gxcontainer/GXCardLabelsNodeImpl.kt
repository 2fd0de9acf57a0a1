/*
 * A horizontal LinearLayout that hosts the card-label items for its GXCardLabels virtual node,
 * while the adapter supplies the children. Whenever the measured width changes it asks the node to
 * recompute through updateUI before measuring, and after each layout while attached it tells the
 * node that the card is mounted. Overflow handling, enabled unless a feature flag is on, turns off
 * child clipping so items may draw outside their bounds. Read-only getters expose node state to
 * view-hierarchy debugging under the DRE category.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.content.Context
import android.os.Trace
import android.util.AttributeSet
import android.view.View
import android.view.ViewDebug
import android.widget.LinearLayout

import text.AppHelper
import com.facebook.yoga.YogaOverflow
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.impression.dre.util.ViewVisibility
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer

class GXCardLabelsNodeImpl constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs),
    IContainer<DREViewBase> {

    /**
     * Starts as HIDDEN so that the init call switching to VISIBLE is not skipped as a repeat.
     */
    private var overflowMode: YogaOverflow = YogaOverflow.HIDDEN

    private var shouldClipCanvas = true

    /**
     * Read once at construction; while the feature is on, setOverflow does nothing and the init
     * block is skipped.
     */
    private var useOverFlowProperty = !DRERenderSDK.isFeatureOn("dre_not_use_card_label_over_flow")

    /**
     * Drawing is enabled and padding clipping disabled so that children may paint outside the
     * padded area.
     */
    init {
        if (useOverFlowProperty) {
            setOverflow(YogaOverflow.VISIBLE)
            setWillNotDraw(false)
            setClipToPadding(false)
        }
    }

    var vNode: GXCardLabels? = null

    var adapter: GXCardLabelsNodeAdapter? = null

    /**
     * Starts at 0, so the first measure pass with a nonzero width triggers updateUI, while a width
     * of 0 does not.
     */
    private var lastWidth = 0

    override fun getVirtualView(): DREViewBase? = vNode

    override fun checkAndRebindImpression(impressionManager: ImpressionManager): Boolean {
        ViewVisibility.bindImpressionsRecursively(this, impressionManager, false)
        return true
    }

    /**
     * onCardMounted is signalled only when attached, since layout can also run on a detached view.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (isAttachedToWindow) {
            vNode?.onCardMounted()
        }
    }

    /**
     * updateUI runs before super.onMeasure, and only when the spec size differs from the last one,
     * e.g. 0 to 720 triggers it but 720 to 720 does not.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mWidth = MeasureSpec.getSize(widthMeasureSpec)
        if (lastWidth != mWidth) {
            lastWidth = mWidth
            vNode?.updateUI()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Setting the current mode again is a no-op; otherwise clipChildren and shouldClipCanvas are
     * set to the inverse of visibility, and any failure is reported instead of thrown.
     */
    fun setOverflow(mode: YogaOverflow) {
        try {
            if (useOverFlowProperty) {
                val oldMode = overflowMode
                if (oldMode === mode) {
                    return
                }
                overflowMode = mode
                val clip = !isOverflowVisible
                // The trace section is opened and closed only under DETAIL_TRACE, so both checks
                // must stay paired.
                if (DREViewBase.DETAIL_TRACE) {
                    Trace.beginSection("setOverflow: " + oldMode.toString() + " -> " + mode.toString())
                }
                clipChildren = clip
                shouldClipCanvas = clip
                if (DREViewBase.DETAIL_TRACE) {
                    Trace.endSection()
                }
            }
        } catch (e: Throwable) {
            AppHelper.reportException("GXCardLabelsNodeImpl#setOverflow", e, ExceptionReporter)
        }
    }

    private val isOverflowVisible: Boolean
        private get() = overflowMode === YogaOverflow.VISIBLE

    @get:ViewDebug.ExportedProperty(category = "DRE")
    val nodePath: String?
        get() = vNode?.nodePath

    @get:ViewDebug.ExportedProperty(category = "DRE")
    val layoutInfo: String?
        get() = vNode?.getLayoutInfo()

    @get:ViewDebug.ExportedProperty(category = "DRE")
    val notFlattenedReason: String?
        get() = vNode?.getNotFlattenedReason()

    @get:ViewDebug.ExportedProperty(category = "DRE")
    val cardLabelData: String?
        get() = vNode?.containerData?.toJSONString()

    /**
     * Dumps the node's label width calculation fields in one line for inspection.
     */
    @get:ViewDebug.ExportedProperty(category = "DRE")
    val cardLabelCalculateInfoOrg: String?
        get() = vNode?.let {
            "widthNew ${vNode?.widthNew} itemWidthListNew ${vNode?.itemWidthListNew}" +
                    " placeholderPosition ${vNode?.placeholderPosition} placeholderWidth ${vNode?.placeholderWidth}" +
                    "   positionTruncationInfo ${vNode?.positionTruncationInfo} willShowItemWidth ${vNode?.willShowItemWidth}" +
                    " containerConfig ${vNode?.containerConfig}"
        }

    /**
     * Pairs the virtual and native hash codes so both objects can be matched in a dump.
     */
    @get:ViewDebug.ExportedProperty(category = "DRE")
    val cardLabelCalculateInfoAfter: String? get() = vNode?.run {
       "VV ${hashCode()} NV ${this@GXCardLabelsNodeImpl.hashCode()}"
    }

    @get:ViewDebug.ExportedProperty(category = "DRE")
    val tableNid: String?
        get() = vNode?.labelNid

    override fun getHolderView(): View = this

    /**
     * Left empty because the adapter adds the children.
     */
    override fun attachViews() {}

    override fun requestLayout() {
        super.requestLayout()
    }

    /**
     * A null argument clears the node; a non-null one that is not a GXCardLabels throws
     * ClassCastException.
     */
    fun setVirtualViewOnly(viewBase: DREViewBase?) {
        vNode = viewBase as GXCardLabels?
    }

    /**
     * Unlike setVirtualViewOnly, this also constructs a ClickHelper for this view.
     */
    override fun setVirtualView(viewBase: DREViewBase?) {
        setVirtualViewOnly(viewBase)
        ClickHelper(this)
    }

    /**
     * Left empty: the view releases nothing here.
     */
    override fun destroy() {

    }
}
