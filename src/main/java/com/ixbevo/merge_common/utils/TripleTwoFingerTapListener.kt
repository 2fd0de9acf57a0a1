/*
 * Watches raw touch events for a two-finger tap and calls the callback after five such taps in a
 * row. The per-gesture flags are set on down events and cleared on every up or cancel, so each
 * gesture is judged once. tapCount and lastTapTime carry over from one gesture to the next.
 */
package com.ixbevo.merge_common.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * 连续 5 次双指同时点击检测器。
 * 双指"同时"定义：第二根手指 ACTION_POINTER_DOWN 距离第一根手指 ACTION_DOWN 的间隔 < [pressWindowMs]。
 * 连续间隔 [tapTimeoutMs] 内连点 5 次，触发 [onTripleTwoFingerTap]。
 */
class TripleTwoFingerTapListener(
    private val onTripleTwoFingerTap: () -> Unit
) : View.OnTouchListener {
    private var primaryDown = false
    private var secondPointerDown = false
    private var secondPointerQuick = false
    private var tapCount = 0
    private var lastTapTime = 0L

    private val pressWindowMs = 150L//双指按下最大间隔
    private val tapTimeoutMs = 500L//连续点击最大间隔

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                primaryDown = true
                secondPointerQuick = false
                return true
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                if (event.pointerCount == 2) {
                    secondPointerDown = true
                    // 第二根手指在第一根手指按下后短时间内按下 → 同时
                    val interval = event.eventTime - event.downTime
                    // downTime is when the first finger went down, so interval is how late the
                    // second finger came; 120 ms counts as simultaneous, 150 ms does not.
                    secondPointerQuick = abs(interval) < pressWindowMs
                }
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_POINTER_UP -> {
                // Both up kinds land here, but the first one clears the flags, so the later up of
                // the same gesture does not count again.
                if (primaryDown && secondPointerDown && secondPointerQuick) {
                    val now = System.currentTimeMillis()
                    // lastTapTime starts at 0, so the first tap always resets tapCount to 1; any
                    // gap over 500 ms restarts the run the same way.
                    if (now - lastTapTime <= tapTimeoutMs) {
                        tapCount++
                    } else {
                        tapCount = 1
                    }
                    lastTapTime = now
                    if (tapCount == 5) {
                        onTripleTwoFingerTap()
                        tapCount = 0
                    }
                }
                primaryDown = false
                secondPointerDown = false
                secondPointerQuick = false
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                primaryDown = false
                secondPointerDown = false
                secondPointerQuick = false
                tapCount = 0
                return true
            }
        }
        return true
    }
}
