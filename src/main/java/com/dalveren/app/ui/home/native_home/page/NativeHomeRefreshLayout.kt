/*
 * Swipe-to-refresh container for the native home page that first leaves touches to embedded web
 * and React Native views. It then offers each event to the home page's dynamic view, but only if
 * that view is an ExpandableTouchHandler. Both interception and touch handling go through
 * handleDynamicTouch. An event it reports as consumed is taken by this layout; anything else falls
 * through to normal SwipeRefreshLayout behavior.
 */
package com.dalveren.app.ui.home.native_home.page

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalveren.app.dynamic.component.rn.ReactViewRegistry
import com.dalveren.app.dynamic.component.rn.TouchHitTest
import com.dalveren.app.dynamic.component.web.HitTestAction
import com.dalveren.app.dynamic.component.web.WebViewRegistry
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.ixbevo.dynamic.DynamicRegistry
import com.ixbevo.dynamic.render.view.expandable.ExpandableTouchHandler
import kotlin.jvm.internal.Ref

/**
 * Refresh layout that lets the home page's dynamic view handle touches first.
 */
class NativeHomeRefreshLayout : SwipeRefreshLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Return true if the event has been consumed.
     */
    private fun handleDynamicTouch(e: MotionEvent): Boolean {
        // Looked up on every event by the home page id; a missing or non-expandable view means no
        // special handling.
        val currentView = DynamicRegistry.get(
            NativeHomeRefreshManager.getHomePageId()
        ) as? ExpandableTouchHandler ?: return false
        when (e.action and MotionEvent.ACTION_MASK) {
            // A down event always returns false, so SwipeRefreshLayout still sees it. At the top
            // of the list it goes to consumeTouch, otherwise to the view's plain onTouchEvent.
            MotionEvent.ACTION_DOWN -> {
                if (!canChildScrollUp()) {
                    currentView.consumeTouch(e)
                } else {
                    currentView.onTouchEvent(e)
                }
            }

            else -> {
                // Moves, ups and cancels return consumeTouch's result, which lets the dynamic view
                // claim a gesture after it has started.
                return currentView.consumeTouch(e)
            }
        }
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val touchedWebView = Ref.BooleanRef()
        WebViewRegistry.forEachWebView(HitTestAction(ev, touchedWebView))
        if (touchedWebView.element) {
            return false
        }
        val touchedReactView = Ref.BooleanRef()
        ReactViewRegistry.forEachLiveView(TouchHitTest(ev, touchedReactView))
        if (touchedReactView.element) {
            return false
        }
        if (handleDynamicTouch(ev)) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (handleDynamicTouch(e)) {
            return true
        }
        return super.onTouchEvent(e)
    }
}
