/*
 * An invisible popup, zero wide and full height, used to measure the soft keyboard. A global
 * layout listener on its content view computes the height. The popup is shown after the parent
 * view has processed a posted runnable and is dismissed when the activity is destroyed.
 */
package com.renreren.login.utils

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.renreren.login.ui.activity.LoginActivityCallback

class KeyboardPopupWindow(
    activity: FragmentActivity,
    parentView: View,
    callback: LoginActivityCallback?,
) : PopupWindow(activity) {

    init {

        // PopupWindow 的 contentView
        val popupView = LinearLayout(activity)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        popupView.setLayoutParams(params)
        // 监听 contentView 的布局变化
        popupView.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardLayoutListener(activity, popupView, this, callback)
        )

        // 设置 popupWindow 的 contentView
        contentView = popupView
        // 设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
        // 从而方便我们计算软件盘的高度
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE

        // 设置 popupWindow 准备接受键盘事件，因为后续需要弹出软键盘，所以必须更改它
        inputMethodMode = INPUT_METHOD_NEEDED
        // 设置宽度为 0
        width = 0
        // 高度填满父布局
        height = LinearLayout.LayoutParams.MATCH_PARENT
        // A transparent background keeps the measuring popup invisible.
        setBackgroundDrawable(ColorDrawable(0))

        // Posting delays the show until the parent has been laid out; the runnable still checks
        // for a window token first.
        parentView.post(DeferredActionRunnable(0, activity, parentView, this))
        // Dismisses the popup when the activity is destroyed.
        activity.lifecycle.addObserver(KeyboardHeightListener3(this))
    }

    /**
     * Declares no members. LoginActivityCallback is a subtype, because KeyboardLayoutListener
     * assigns one to a field of this type.
     */
    interface KeyboardHeightCallback {

    }
}
