/*
 * Runs one of two behaviours per global layout, chosen by actionId. Action 0 estimates the soft
 * keyboard height from the popup layout's visible frame and, through a LoginKeyboardCallback,
 * lifts the login activity's bottom panel clear of the keyboard, resetting it when the keyboard
 * closes. Any other id asks a tooltip holder to drop its pending listener for the anchor,
 * positions the tooltip in the parent and notifies the dismiss listener.
 */
package com.renreren.login.v2.utils

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import logging.AppLog
import com.renreren.login.v2.ui.activity.LoginKeyboardCallback
import com.dalveren.app.cws.view.tooltip.PTooltipViewHolder

/**
 * A computed keyboard height below this many pixels counts as a closed keyboard.
 */
val keyboardHeightThreshold = 100

/**
 * The constructor arguments mean different things per actionId; for 0 they are the activity, the
 * popup layout, the popup and the keyboard callback.
 */
class KeyboardHeightLayoutListener(
    val target: Any?,
    val view: View?,
    val container: Any?,
    val holder: Any?,
    val actionId: Int
) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (actionId) {
            0 -> {
                val activity = target as FragmentActivity
                val layout = view as LinearLayout
                val callback = holder as KeyboardPopupWindow.KeyboardHeightCallback?

                val realDisplayMetrics = android.util.DisplayMetrics()
                val windowManager = activity.windowManager
                windowManager.defaultDisplay.getRealMetrics(realDisplayMetrics)
                // Example: a 2400 px screen with a 1500 px visible frame, an 80 px status bar and
                // a 120 px nav bar gives 2400 - 1500 - 80 - 120 = 700 px of keyboard.
                val screenHeight = realDisplayMetrics.heightPixels
                val rect = Rect()
                layout.getWindowVisibleDisplayFrame(rect)
                val visibleHeight = rect.bottom - rect.top
                var keyboardHeight = screenHeight - visibleHeight

                // A missing system dimension resolves to id 0, in which case that bar counts as 0
                // px.
                val statusBarHeightId =
                    activity.resources.getIdentifier("status_bar_height", "dimen", "android")
                val statusBarHeight =
                    if (statusBarHeightId > 0) activity.resources.getDimensionPixelSize(
                        statusBarHeightId
                    ) else 0
                keyboardHeight -= statusBarHeight

                val navBarHeightId =
                    activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                val navBarHeight =
                    if (navBarHeightId > 0) activity.resources.getDimensionPixelSize(navBarHeightId) else 0
                keyboardHeight -= navBarHeight

                // Example: a 60 px result becomes 0, so keyboardOpen is false.
                if (keyboardHeight < keyboardHeightThreshold) {
                    keyboardHeight = 0
                }

                val keyboardOpen = keyboardHeight > 0
                if (callback != null) {
                    // A non-null callback must be a LoginKeyboardCallback.
                    val keyboardCallback = callback as LoginKeyboardCallback
                    AppLog.info(
                        "LoginActivity",
                        "onKeyboardHeightChanged height: $keyboardHeight, keyboardOpen: $keyboardOpen"
                    )
                    if (keyboardOpen) {
                        val anchorLocation = IntArray(2)
                        val panelLocation = IntArray(2)
                        keyboardCallback.activity.inputContainer.getLocationInWindow(anchorLocation)
                        keyboardCallback.activity.bottomPanel.getLocationInWindow(panelLocation)
                        val anchorBottom = keyboardCallback.activity.inputContainer.height + anchorLocation[1]
                        // Overlap is the keyboard height minus the gap between the input
                        // container's bottom and the bottom panel's bottom. Example: a 700 px
                        // keyboard with the panel's bottom at 2200 and the input's bottom at 1800
                        // gives 700 - 400 = 300, so at density 3 the offset is 30 + 300 = 330 and
                        // the panel moves up 330 px.
                        val overlap = keyboardHeight -
                            (keyboardCallback.activity.bottomPanel.height + panelLocation[1] - anchorBottom)
                        // Keep a 10dp gap above the keyboard
                        val offset =
                            (Resources.getSystem().displayMetrics.density * 10.0f + 0.5f).toInt() + overlap
                        // A non-positive offset leaves translationY unchanged, so an earlier lift
                        // stays until the keyboard closes.
                        if (offset > 0) {
                            keyboardCallback.activity.bottomPanel.translationY = (-offset).toFloat()
                        }
                    } else {
                        // A closed keyboard always returns the panel to its resting position.
                        keyboardCallback.activity.bottomPanel.translationY = 0.0f
                    }
                }
            }
            else -> {
                val tooltipHolder = target as PTooltipViewHolder
                val anchor = view
                val parent = container as ViewGroup?
                val dismissListener = holder as PTooltipViewHolder.DismissListener?
                tooltipHolder.removePendingLayoutListener(anchor)
                // The pending listener for the anchor is removed before positioning, and the
                // dismiss listener is told only after the tooltip is placed.
                tooltipHolder.positionTooltip(parent, anchor)
                dismissListener?.onPositioned()
            }
        }
    }
}
