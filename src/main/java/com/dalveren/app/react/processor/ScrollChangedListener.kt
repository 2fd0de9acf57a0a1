/*
 * Reacts to scrolling of one view by asking the native home tab callback to resume and refresh,
 * but only when the offset actually moved since the last callback.
 */
package com.dalveren.app.react.processor

import android.view.View
import android.view.ViewTreeObserver
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import kotlin.jvm.internal.Ref

class ScrollChangedListener(
    val view: View,
    val lastScrollX: Ref.IntRef,
    val lastScrollY: Ref.IntRef
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        val currentScrollX = view.scrollX
        val currentScrollY = view.scrollY
        // The baselines update before the early return; e.g. a move from (0,0) to (0,40) refreshes
        // once, and a second callback still at (0,40) does nothing.
        val changed = currentScrollX != lastScrollX.element || currentScrollY != lastScrollY.element
        lastScrollX.element = currentScrollX
        lastScrollY.element = currentScrollY
        if (!changed) return

        // Nothing happens when no tab callback is set.
        NativeHomeRefreshManager.tabCallback?.let {
            it.onTabResumed()
            it.refreshIfVisible()
        }
    }
}
