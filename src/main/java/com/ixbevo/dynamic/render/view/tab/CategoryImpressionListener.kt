/*
 * On each global layout while the tab padding container is shown, reports one category-tab
 * impression: every tab's indicator title plus the titles whose red dot is visible. The view's
 * loading flag makes a visible stretch report only once, and hiding the container clears it so the
 * next appearance reports again.
 */
package com.ixbevo.dynamic.render.view.tab

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixbevo.dynamic.render.base.isVisible

class CategoryImpressionListener(private val view: TabView) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val isVisible = view.tabPaddingLL.visibility == View.VISIBLE && view.tabPaddingLL.isVisible()
        if (!isVisible) {
            view.loading = false
            return
        }
        if (view.loading) {
            return
        }
        view.loading = true
        // Entries without an indicator_title are reported as "unknown", so the list stays the same
        // length as dataList.
        val categories: List<String> = view.adapter.dataList.map {
            it["indicator_title"]?.asString ?: "unknown"
        }
        val showRedDotTags = mutableListOf<String>()
        for (i in 0 until view.adapter.count) {
            val tab = view.tabLayout.getTabAt(i)
            val customView = tab?.customView
            customView?.let {
                // Only a FrameLayout custom view is searched for the red-dot tag; any other custom
                // view counts as having no dot.
                val redDotView = (customView as? FrameLayout)?.findViewWithTag<View>("du_tab_red_dot") as? ImageView
                val shouldShowRedDot = redDotView?.visibility == View.VISIBLE
                // The bound check covers an adapter count larger than dataList, so indexing never
                // runs past the titles.
                if (shouldShowRedDot && i < view.adapter.dataList.size) {
                    val tag = view.adapter.dataList[i]["indicator_title"]?.asString ?: "unknown"
                    showRedDotTags.add(tag)
                }
            }
        }
        val hasRedDot = showRedDotTags.isNotEmpty()
        view.onCategoryTabImpression?.invoke(categories, hasRedDot, showRedDotTags)
    }
}
