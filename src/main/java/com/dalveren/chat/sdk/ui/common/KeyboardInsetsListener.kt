/*
 * Follows the soft keyboard animation frame by frame and, while the pane's pendingAction is 2,
 * moves the pane's offset to track the keyboard height above the system bars. It shares state with
 * KeyboardPane through ignoreShowKeyboard, pendingAction, pendingOffset and
 * wasCustomKeyboardShowing, and clears that state when the pane asks for it. DISPATCH_MODE_STOP
 * keeps this animation callback from being dispatched to child views.
 */
package com.dalveren.chat.sdk.ui.common

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max

internal class KeyboardInsetsListener(private val pane: KeyboardPane) : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        val keyboardInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // System bar insets are subtracted so the offset leaves out the navigation bar. For
        // example, an IME bottom of 900 with a bar bottom of 120 gives 780.
        val padding = Insets.of(
            keyboardInsets.left - systemBarInsets.left,
            keyboardInsets.top - systemBarInsets.top,
            keyboardInsets.right - systemBarInsets.right,
            keyboardInsets.bottom - systemBarInsets.bottom
        )
        // The value is clamped to zero because, with the keyboard hidden, the IME bottom of 0
        // minus a bar bottom of 120 would give -120.
        val positivePadding = Insets.of(
            max(padding.left, 0),
            max(padding.top, 0),
            max(padding.right, 0),
            max(padding.bottom, 0)
        )
        // The ignore request resets all pending state, so the animation branch below is skipped
        // for this frame.
        if (pane.ignoreShowKeyboard) {
            pane.ignoreShowKeyboard = false
            pane.pendingAction = 0
            pane.wasCustomKeyboardShowing = false
            pane.pendingOffset = -1
        }
        val paneAction = pane.pendingAction
        if (paneAction == 2) {
            // once the pending offset is reached, the pending state is cleared
            if (pane.pendingOffset == positivePadding.bottom) {
                pane.pendingAction = 0
                pane.pendingOffset = -1
            }
            // The offset is still animated on the frame that reaches the target, so the pane ends
            // exactly at that offset.
            pane.animateOffset(positivePadding.bottom, true)
        }
        return insets
    }
}
