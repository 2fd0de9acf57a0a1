/*
 * Runs one of two deferred jobs selected by its constructor, which packs the arguments into
 * generic fields that run casts back. Type 0 handles a captcha error for an activity: it removes
 * the loading indicator, then either calls the dismiss listener or shows a warning toast and
 * reports to the captcha callback. Type 1 posts a CaptchaViewTask with the floating view's
 * arguments through ThreadUtils2.postToMain.
 */
package com.renreren.login.core.captcha

import android.view.KeyEvent
import androidx.biometric.g0
import com.renreren.common.ui.BaseActivity
import com.renreren.login.ui.activity.LoginCaptchaCallback
import com.dalveren.ui.component.toast.ToastHelper
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.render.FloatingNode
import com.ixbevo.dynamic.render.view.floating.DynamicFloatingView
import com.ixbevo.dynamic.utils.ThreadUtils2

class CaptchaRunnable: Runnable {
    val type: Int
    /**
     * Activity and View both implement KeyEvent.Callback, so one field can hold either the
     * BaseActivity or the DynamicFloatingView.
     */
    val target: KeyEvent.Callback
    val errorCode: Int
    /**
     * Holds a String message for type 0 and a FloatingNode for type 1.
     */
    val message: Any?
    val dialogCallback: Any?
    val fallbackCallback: Any?

    constructor(activity: BaseActivity, errorCode: Int, message: String?, captchaCallback: CaptchaManager.CaptchaCallback?, dismissListener: CaptchaManager.DismissListener?) {
        type = 0
        target = activity
        this.errorCode = errorCode
        this.message = message
        dialogCallback = captchaCallback
        fallbackCallback = dismissListener
    }

    constructor(floatingView: DynamicFloatingView, node: FloatingNode, attrs: HashMap<*, *>, args: ArgsBuilder?, errorCode: Int) {
        type = 1
        target = floatingView
        message = node
        dialogCallback = attrs
        fallbackCallback = args
        this.errorCode = errorCode
    }

    override fun run() {
        when(type) {
            0->{
                val activity = target as BaseActivity
                val code = errorCode
                val msg = message as String?
                val captchaCallback = dialogCallback as CaptchaManager.CaptchaCallback?
                val dismissListener = fallbackCallback as CaptchaManager.DismissListener?
                LoadingHelper.removeLoading(activity)
                // Codes 2, 5, 42416, 99701 and 99703 show a warning toast and keep the dialog
                // flow; any other code calls onDismiss. For example, code 5 shows a toast and code
                // 3 dismisses.
                if (code != 2 && code != 5 && code != 42416 && code != 99701 && code != 99703) {
                    dismissListener?.onDismiss()
                } else {
                    ToastHelper.showWarning(activity, msg)
                    if (captchaCallback != null) {
                        // A non-null callback must be a LoginCaptchaCallback, or this cast throws.
                        g0.l(code, (captchaCallback as LoginCaptchaCallback).viewModel.lastError, msg)
                    }
                }
            }
            else->{
                val floatingView = target as DynamicFloatingView
                val node = message as FloatingNode
                val attrs = dialogCallback as Map<*, *>
                val args = fallbackCallback as ArgsBuilder?
                ThreadUtils2.postToMain(CaptchaViewTask(floatingView, node, attrs, args, errorCode, 1))
            }
        }
    }
}
