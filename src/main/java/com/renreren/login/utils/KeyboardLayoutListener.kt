/*
 * Estimates the soft keyboard height on every layout pass of the popup's content view. The height
 * is the real screen height minus the status bar, the visible frame and the navigation bar, and
 * results below 100 px count as closed. When a callback is present and the activity's
 * adjustForKeyboard flag is set, the login screen's movable layout is shifted up to clear the
 * keyboard, and it is reset to zero when the keyboard closes.
 */
package com.renreren.login.utils

import android.content.res.Resources
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.renreren.login.ui.activity.LoginActivityCallback
import text.LogHelper

class KeyboardLayoutListener(
    private val activity: FragmentActivity,
    private val popupView: LinearLayout,
    private val popupWindow: KeyboardPopupWindow,
    callback: LoginActivityCallback?,
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Stored as the popup's callback type and cast back to LoginActivityCallback when it is used.
     */
    private val listener: KeyboardPopupWindow.KeyboardHeightCallback? = callback

    override fun onGlobalLayout() {
        var keyBoardHeight = 0
        val metrics = DisplayMetrics()
        val wm = activity.windowManager
        // getRealMetrics includes the system bars, so heightPixels is the full display height.
        wm.defaultDisplay.getRealMetrics(metrics)
        val activityVisibleRect = Rect()
        // The popup uses ADJUST_RESIZE, so its visible frame shrinks by the keyboard's height
        // while the keyboard is shown.
        popupView.getWindowVisibleDisplayFrame(activityVisibleRect)
        val activityVisibleRectHeight = activityVisibleRect.bottom - activityVisibleRect.top

        // status bar height
        var statusBarHeight = 0
        // getIdentifier returns 0 when the resource is missing, which leaves the height at 0.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = activity.resources.getDimensionPixelSize(resourceId)
        }

        // navigation bar height
        var navigationBarHeight = 0
        val rid =
            activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (rid > 0) {
            navigationBarHeight =
                activity.resources.getDimensionPixelSize(rid)
        }

        // height = full screen height - status bar height - activity visible height - navigation bar height
        keyBoardHeight =
            metrics.heightPixels - (statusBarHeight + activityVisibleRectHeight) - navigationBarHeight
        // For example, 2400 - (80 + 2100) - 0 = 220 counts as open, while a small leftover such as
        // 40 is treated as no keyboard.
        if (keyBoardHeight < 100) {
            keyBoardHeight = 0
        }
        val keyboardOpen = keyBoardHeight > 0
        if (listener != null) {
            val callback = listener as LoginActivityCallback
            LogHelper.logInfo("LoginActivity", "onKeyboardHeightChanged height: $keyBoardHeight, keyboardOpen: $keyboardOpen")
            val loginActivity = callback.activity
            if (loginActivity.adjustForKeyboard) {
                if (keyboardOpen) {
                    val anchorLocation = IntArray(2)
                    val movableLocation = IntArray(2)
                    loginActivity.anchorView.getLocationInWindow(anchorLocation)
                    callback.activity.movableLayout.getLocationInWindow(movableLocation)
                    val anchorBottom = callback.activity.anchorView.height + anchorLocation[1]
                    // This is the keyboard height minus the distance from the anchor's bottom to
                    // the movable layout's bottom. With a keyboard of 800, a layout bottom of 2000
                    // and an anchor bottom of 1500, the overlap is 300; at density 3 the offset is
                    // 30 + 300 = 330, so translationY becomes -330.
                    val overlap = keyBoardHeight - (callback.activity.movableLayout.height + movableLocation[1] - anchorBottom)
                    // keep a 10dp gap between the layout and the keyboard
                    val offset = (Resources.getSystem().displayMetrics.density * 10.0f + 0.5f).toInt() + overlap
                    // A zero or negative offset means the anchor already clears the keyboard plus
                    // the gap, so no translation is set.
                    if (offset > 0) {
                        callback.activity.movableLayout.translationY = (-offset).toFloat()
                    }
                } else {
                    loginActivity.movableLayout.translationY = 0.0f
                }
            }
        }
    }
}
