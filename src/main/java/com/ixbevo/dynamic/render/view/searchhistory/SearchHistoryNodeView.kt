/*
 * RelativeLayout that inflates the search history binding and keeps an enclosing Yoga tree in step
 * with the history list's size. After each global layout, the listener invalidates this node in a
 * parent YogaLayout and asks the template to resync Yoga sizes, so height changes from rebuilding
 * or expand animations propagate. The listener is registered once in init, removed on detach and
 * registered again on the next attach.
 */
package com.ixbevo.dynamic.render.view.searchhistory

import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.facebook.yoga.android.YogaLayout
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.databinding.SearchHistoryBinding
import com.ixbevo.dynamo.log.DynamoLog

private const val TAG = "DUSearchHistoryNode"

class SearchHistoryNodeView(duContext: DUContext) : RelativeLayout(duContext.context) {

    val binding: SearchHistoryBinding

    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * True only after a detach, so the first attach does not register the listener a second time
     * on top of the registration in init.
     */
    private var layoutListenerRemoved = false

    init {
        binding = SearchHistoryBinding.inflate(LayoutInflater.from(duContext.context), this, true)
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                DynamoLog.info(TAG, "historyView onGlobalLayout animatedWidth: ${binding.historyList.animatedHeight}")
                (parent as? YogaLayout)?.invalidate(this@SearchHistoryNodeView)
                // 子节点占位置更新后，再次尝试更新布局大小
                duContext.template?.syncYogaSize()
            }
        }
        binding.historyList.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (layoutListenerRemoved) {
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            layoutListenerRemoved = false
        }
    }

    override fun onDetachedFromWindow() {
        // Removed on detach so that a view outside the window does not keep triggering Yoga
        // resyncs.
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        layoutListenerRemoved = true
        super.onDetachedFromWindow()
    }
}
