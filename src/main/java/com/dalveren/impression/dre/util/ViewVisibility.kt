/*
 * Binds impression data across a view tree and measures how much of a view is on screen. Binding
 * starts at a root and hands each view tagged with an ImpressionRecord to ImpressionManager. A
 * rebinder root that reports success stops the descent. Every visibility check reuses the single
 * visibleRect, so its contents hold only until the next call.
 */
package com.dalveren.impression.dre.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.impression.dre.ImpressionRecord
import com.dalveren.impression.dre.delegate.ImpressionViewDelegate
import com.dalveren.leego.renderv3.R

internal object ViewVisibility {
    @JvmField
    val visibleRect = Rect()

    /**
     * Recursive traversal, optionally rebinding via ImpressionRebinder
     */
    @JvmStatic
    fun bindImpressionsRecursively(root: ViewGroup, manager: ImpressionManager, handleRebind: Boolean) {
        // bind current element
        val bound = bindViewImpression(container = root, manager = manager, handleRebind = handleRebind)
        // Only the rebinder path can return true, so the children of a handled rebinder are
        // skipped.
        if (bound) {
            return
        }

        // traverse children
        root.children.forEach { child ->
            if (child is ViewGroup) {
                // Descendants always get handleRebind = true, so only the root follows the
                // caller's flag.
                bindImpressionsRecursively(child, manager, handleRebind = true)
            } else {
                bindViewImpression(container = child, manager = manager, handleRebind = true)
            }
        }
    }

    @JvmStatic
    fun isAttachedAndVisible(view: View): Boolean {
        // A view counts only if it has a parent and is VISIBLE. The check then recurses up through
        // each ancestor View and stops at the first parent that is not a View.
        if (view.visibility != View.VISIBLE || view.parent == null) return false
        val parent = view.parent
        if (parent is View) {
            return isAttachedAndVisible(parent)
        }
        return true
    }

    @JvmStatic
    fun isVisiblePercentAtLeast(view: View, percent: Int): Boolean {
        if (!isAttachedAndVisible(view)) return false
        if (!view.getGlobalVisibleRect(visibleRect)) return false
        val visibleArea = visibleRect.width() * visibleRect.height()
        val totalArea = view.width * view.height
        // Without this check, a zero-size view would pass any percent, because 0 >= 0.
        if (totalArea <= 0) return false
        // This compares in percent without dividing. For example, a 100x100 view with 60x100
        // showing gives 6000*100 >= 10000*50, so it passes at 50.
        return visibleArea * 100 >= totalArea * percent
    }

    @JvmStatic
    fun bindViewImpression(
        container: View,
        manager: ImpressionManager,
        handleRebind: Boolean
    ): Boolean {
        if (container is ImpressionViewDelegate.ImpressionRebinder && handleRebind) {
            return container.checkAndRebindImpression(manager)
        }

        (container.getTag(R.id.shopee_impression_sdk_data) as? ImpressionRecord)?.let { record ->
            manager.bindNativeImpressionView(container, record.impressionData)
        }
        // This returns false even after a record is bound, so traversal still enters the children.
        return false
    }
}
