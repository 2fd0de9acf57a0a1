package com.ixbevo.dynamic.guide.core

import android.view.ViewGroup
import com.ixbevo.dynamic.guide.GuideController
import com.ixbevo.dynamic.guide.model.GuidePage
import com.ixbevo.dynamic.guide.model.GuideStyle
import com.ixbevo.dynamic.guide.view.GuideLayout
import com.ixbevo.dynamo.log.DynamoLog

/**
 * Runs one guide: shows its pages one at a time, each in a [GuideLayout] over the activity's
 * window, and reports steps and removal to the builder's listeners.
 */
class BubbleGuideController(private val builder: GuideController.GuideBuilder) {

    companion object {
        private const val TAG = "BubbleGuideController"

        /**
         * The style a guide starts from; parseStyle falls back to it field by field.
         */
        @JvmField
        val defaultMarginInfo: GuideStyle = GuideStyle()

        @JvmField
        val defaultStyle: GuideStyle = defaultMarginInfo
    }

    private val pages: List<GuidePage> = builder.pages

    /** Access key of the page the guide runs on. */
    val guideKey: String
        get() = builder.key

    /** Page type and section the guide's tracking events carry. */
    val guideName: String
        get() = builder.pageType

    val guideGroup: String
        get() = builder.pageSection

    val style: GuideStyle
        get() = builder.style

    /** Index of the page now shown. */
    var currentIndex = 0

    /** Order (from 1) of the page last drawn; each layout raises it when it first draws. */
    var pendingIndex = 0

    /** Pages counted in the "n/total" indicator; a page whose target is not found is taken off. */
    var guidePageCount: Int = pages.size

    var isDismissed = false

    private var currentLayout: GuideLayout? = null

    fun getPageCount(): Int = pages.size

    /**
     * Shows the first page; a guide without pages shows nothing.
     */
    fun show() {
        if (pages.isEmpty()) {
            DynamoLog.info(TAG, "show, no guide page")
            return
        }
        showPage(0)
    }

    private fun showPage(index: Int) {
        val activity = builder.activity
        if (activity.isFinishing) {
            return
        }
        currentIndex = index
        val container = activity.window.decorView as ViewGroup
        val layout = GuideLayout(activity, pages[index], this)
        container.addView(
            layout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        currentLayout = layout
        builder.stateListener?.onStepChanged(index)
    }

    /**
     * Moves to the next page, or ends the guide after the last one.
     */
    fun showNextPage() {
        val layout = currentLayout
        if (currentIndex + 1 < pages.size) {
            currentLayout = null
            layout?.onRemove()
            showPage(currentIndex + 1)
        } else {
            dismiss()
        }
    }

    fun next() {
        showNextPage()
    }

    /**
     * Removes the page shown and ends the guide.
     */
    fun removeCurrentGuideLayout() {
        val layout = currentLayout ?: return
        currentLayout = null
        layout.onRemove()
        builder.listener?.onVisibilityChanged(false)
        builder.listener?.onDismiss()
    }

    fun dismiss() {
        isDismissed = true
        removeCurrentGuideLayout()
    }
}
