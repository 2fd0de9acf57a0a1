package com.dalveren.design.toast.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalveren.design.toast.ToastRequest

/**
 * Shows the toast inside the activity's content view, centred over the screen's own views.
 */
internal class ContentToastView(
    toastRequest: ToastRequest,
    onDurationComplete: (Long) -> Unit
) : ToastView(toastRequest, onDurationComplete) {
    private var view: View? = null

    override fun show(activity: Activity): View? {
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return null
        val toast = toastRequest.inflatePredicate(activity, toastRequest.msg, toastRequest.iconResId)
        root.addView(
            toast,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        view = toast
        return toast
    }

    override fun hide() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }
}
