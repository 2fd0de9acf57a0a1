/*
 * Shows a message view in a PopupWindow placed near the top-left of the screen with 12dp side
 * margins, closes it when the view's close action fires, and posts a timed dismissal on the anchor
 * view. Each call to show replaces toastView and popupWindow, so the private dismiss acts only on
 * the latest popup, while each timed dismissal holds its own window.
 */
package com.dalveren.app.ui.home.native_home.toast

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.camera.core.impl.utils.GeneralUtils
import com.dalveren.sz.picuploadsdk.Logger2

class TopPopupToast {

    private lateinit var toastView: TopToastView
    internal var popupWindow: PopupWindow? = null

    fun show(activity: Activity, anchorView: View, message: String, duration: Long) {
        val context = anchorView.context
        toastView =
            TopToastView(
                context,
                message
            )
        toastView.setOnClickCloseView{
            dismiss()
        }
        // The popup spans the screen width minus the pixels dpToPx returns for 24dp, leaving 12dp
        // on each side; if that is 72px, a 1080px screen gives a 1008px-wide popup.
        val width =
            context.resources.displayMetrics.widthPixels - GeneralUtils.dpToPx(
                context, (12 + 12).toFloat()
            )
        popupWindow = PopupWindow(toastView, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow!!.isOutsideTouchable = true
        val posX = GeneralUtils.dpToPx(context, 12F)
        val posY: Int = GeneralUtils.dpToPx(context, 29F)
        // auto-dismiss the popup after the given duration
        val window = popupWindow!!
        anchorView.postDelayed({ window.dismiss() }, duration)
        try {
            // Showing is skipped while the activity is finishing, and any exception from
            // showAtLocation is logged under TAG and not rethrown.
            if (!activity.isFinishing) {
                popupWindow?.showAtLocation(anchorView, Gravity.NO_GRAVITY, posX, posY)
            }
        } catch (e: Exception) {
            Logger2.logException("$TAG", e)
        }
    }

    private fun dismiss() {
        // Dismisses only while showing, so a close tap after the timer has fired does nothing.
        popupWindow?.run {
            if (isShowing) {
                this.dismiss()
            }
        }
    }

    companion object {
        private const val TAG: String = "SppDynamic_TopPopupToast"

        /** The static form that the Java callers use: shows the given toast. */
        @JvmStatic
        fun show(toast: TopPopupToast, activity: Activity, anchorView: View, message: String, duration: Long) =
            toast.show(activity, anchorView, message, duration)
    }
}
