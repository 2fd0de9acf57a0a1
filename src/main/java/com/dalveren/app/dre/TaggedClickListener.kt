/*
 * Routes a click to one of eight actions, chosen by an integer kind, and casts the stored target
 * to the type that action needs. Kinds 0 to 6 each map to one target type, and any other value is
 * treated as a floating view. If the kind does not match the target's real type, the cast throws
 * when the click happens, not when the listener is built.
 */
package com.dalveren.app.dre

import android.view.View
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.login.BaseLoginView
import com.dalveren.app.ui.auth2.login.v2.PhoneLoginView
import com.dalveren.app.ui.home.native_home.toast.TopPopupToast
import com.dalveren.chat.sdk.ui.common.send.ChatSendView2
import com.dalveren.design.edittext.CustomRobotoEditText
import com.dalveren.dalnezo.auth.databinding.PasscodeKeyboardSecondBinding
import com.dalveren.dalnezo.auth.password.ui.updatepp.ChangePinReEnterFragment
import com.dalveren.dalnezo.common.ui.BaseBindingActivity
import com.ixbevo.dynamic.render.view.floating.DynamicFloatingView

/**
 * Both fields are fixed at construction, so an instance always performs the same action.
 */
class TaggedClickListener(val target: Any?, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as DREDebugActivity).launchModule(view)
            1 -> {
                // Records the sign-up click, opens the sign-up page and then reports the flow
                // step, in that order.
                val loginView: BaseLoginView = target as PhoneLoginView
                TrackingHelper.getActivityTrackContext(loginView.activity)?.trackClick("signup")
                loginView.navigator.openSignUpPage(loginView.fromSource, true)
                FlowReporter.report("login", "login_to_signup", null)
            }
            2 -> (target as TopPopupToast).popupWindow?.dismiss()
            3 -> (target as ChatSendView2).toggleStickerPanel()
            // Passes the clicked view on to the edit text's own listener, and does nothing if none
            // is set.
            4 -> (target as CustomRobotoEditText).clickListener?.onClick(view)
            5 -> (target as ChangePinReEnterFragment).getContentBinding().changePswInputViewReenter.clear()
            6 -> (target as BaseBindingActivity<*, *>).onBackPressed()
            else -> {
                val floatingView = target as DynamicFloatingView
                // The view is hidden even when no close callback is set.
                floatingView.visibility = View.GONE
                floatingView.closeCallback?.invoke()
            }
        }
    }
}
