/*
 * Routes measurement-only text, textarea and input views to three managers, each with its own
 * pool. The obtain calls return a pooled or new instance bound to the given context. release first
 * clears the view's context, unless the disable_fix_measure_pool switch is on, and then hands the
 * view to the matching manager.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core.pool

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.leafnode.InputNodeManager
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.leafnode.TextNodeManager
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.leafnode.TextareaNodeManager
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DRENativeInput
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DRENativeTextArea
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeText

object MeasureViewPool {
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    /**
     * Capacity of each manager's pool; with 8 cores it is 1 + 8 * 2 = 17. It is declared before
     * the managers because their pools read it while this object is still initializing.
     */
    val MAXIMUM_POOL_SIZE = 1 + CPU_COUNT * 2

    private val textNodeManager = TextNodeManager()
    private val inputNodeManager = InputNodeManager()
    private val textareaNodeManager = TextareaNodeManager()

    // 修复view泄漏的问题。尽量把context设置为null
    private val fixLeak = !DRERuntimeSwitch.isLifeCycleToggleOn("disable_fix_measure_pool")

    fun release(viewBase: DREViewBase) {
        if (fixLeak) {
            viewBase.resetVafContext(null)
        }
        // The first matching branch wins. Other view types are not pooled, though their context
        // was already cleared above.
        when (viewBase) {
            is DRENativeText -> textNodeManager.release(viewBase)
            is DRENativeTextArea -> textareaNodeManager.release(viewBase)
            is DRENativeInput -> inputNodeManager.release(viewBase)
        }
    }

    fun obtainInput(context: VafContext): DRENativeInput {
        return inputNodeManager.obtainInput(context)
    }

    fun obtainText(context: VafContext): DRENativeText {
        return textNodeManager.obtainText(context)
    }

    fun obtainTextarea(context: VafContext): DRENativeTextArea {
        return textareaNodeManager.obtainInput(context)
    }
}
