/*
 * Base popup for friend status, finished by subclasses that supply three show overloads and a
 * showing flag, with its own dismiss callback slot.
 */
package com.dalveren.friendcommon.status.ui

import android.app.Activity
import android.view.View
import android.widget.PopupWindow

abstract class FriendStatusPopupWindow(context: Activity) : PopupWindow(context) {

    private val context: Activity = context
    var disMissListener: OnDismissListener? = null

    /**
     * This nested type shadows PopupWindow.OnDismissListener inside the class. setDismissListener
     * only stores it, so it runs only where subclass code calls it.
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    fun setDismissListener(disMissListener: OnDismissListener) {
        this.disMissListener = disMissListener
    }


    abstract fun show(anchorView: View?)

    /**
     * The Float and Int overloads differ only by parameter type. A literal 0.5f picks the percent
     * version and 10 picks the offset version.
     */
    abstract fun show(anchorView: View?, percent: Float)

    abstract fun show(anchorView: View?, offsetX: Int)
    abstract val isCurrentShowing: Boolean

}
