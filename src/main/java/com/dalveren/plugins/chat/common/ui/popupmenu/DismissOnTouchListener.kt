/*
 * Closes the popup when a press lands outside the menu frame: on ACTION_DOWN the raw screen point
 * is tested against the frame's global visible rect, and an outside press is consumed; all other
 * events return false.
 */
package com.dalveren.plugins.chat.common.ui.popupmenu

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

internal class DismissOnTouchListener(
    private val view: FrameLayout,
    private val popupMenu: PopupMenu
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                popupMenu.window.dismiss()
                return true
            }
        }
        return false
    }
}
