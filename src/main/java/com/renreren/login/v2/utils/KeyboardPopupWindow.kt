/*
 * Builds an invisible PopupWindow, zero wide and full height, used to measure the soft keyboard;
 * its content layout resizes with the keyboard, and each global layout runs
 * KeyboardHeightLayoutListener action 0 with the activity, layout, this popup and the callback.
 * Showing is deferred by posting DispatchRunnable action 0 to the parent view, and the popup is
 * dismissed when the activity's lifecycle reaches destroy.
 */
package com.renreren.login.v2.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.renreren.login.v2.ui.activity.LoginKeyboardCallback

class KeyboardPopupWindow(
    activity: FragmentActivity,
    parentView: View,
    callback: LoginKeyboardCallback?
) :
    PopupWindow(activity) {

    init {
        val popupView = LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }
        popupView.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardHeightLayoutListener(
                activity,
                popupView,
                this,
                callback,
                0
            )
        )
        contentView = popupView
        // ADJUST_RESIZE makes the popup's window shrink when the keyboard shows, which the
        // visible-frame measurement relies on.
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        // Zero width keeps the popup out of sight, while full height lets its frame follow the
        // keyboard.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        parentView.post(
            DispatchRunnable(
                0,
                activity,
                parentView,
                this
            )
        )
        activity.lifecycle.addObserver(KeyboardHeightListener3(this))
    }

    /**
     * This type has no members; the layout listener casts the callback to it and then to
     * LoginKeyboardCallback.
     */
    interface KeyboardHeightCallback {
    }
}
