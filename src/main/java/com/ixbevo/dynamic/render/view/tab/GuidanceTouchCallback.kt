/*
 * Wraps an activity's window callback so the first touch anywhere cancels a pending tab guidance:
 * it sets the shared cancel flag, dismisses and clears the tab view's popup, reports once, then
 * forwards the touch. Every other callback method is delegated to the original callback.
 */
package com.ixbevo.dynamic.render.view.tab

import android.app.Activity
import android.view.MotionEvent
import android.view.Window
import com.ixbevo.dynamo.log.DynamoLog
import kotlin.jvm.internal.Ref

class GuidanceTouchCallback(
    private val originalCallback: Window.Callback,
    private val cancelFlag: Ref.BooleanRef,
    private val tabView: TabView,
    private val activity: Activity,
    private val guidanceShown: Ref.BooleanRef,
    private val onGuidanceShown: (Boolean) -> Unit,
    private val shownValue: Ref.BooleanRef
) : Window.Callback by originalCallback {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 在这里处理事件，然后取消引导。
        // 无论期望的popupWindow在什么状态下，都需要被dismiss
        DynamoLog.logger?.debug("SPPDynamicSDK_DUTabView", "cancel showGuidance!")
        cancelFlag.element = true
        tabView.popupWindow?.dismiss()
        tabView.popupWindow = null
        
        // 恢复原始的Callback
        activity.window.callback = originalCallback
        // The shared flag keeps onGuidanceShown to at most one call, even if this runs again.
        if (!guidanceShown.element) {
            onGuidanceShown.invoke(shownValue.element)
            guidanceShown.element = true
        }
        // 最后，将事件传递给原始的Callback
        return originalCallback.dispatchTouchEvent(ev)
    }
}
