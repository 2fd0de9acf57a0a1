/*
 * Click listener that picks its action by type: type 0 tracks a cancel on the captcha popup and
 * dismisses the dialog given as item, type 1 forwards the click to a chat action bar's listener,
 * and any other type calls target as a function with item as a LoginMethodInfo. CaptchaManager
 * uses type 0 for the captcha dialog's clickListener.
 */
package com.renreren.login.core.captcha

import android.view.View
import androidx.biometric.g0
import com.renreren.login.ui.activity.CaptchaStatusCallback
import com.renreren.login.ui.widget.CaptchaDialog
import com.dalveren.chat.sdk.ui.common.ChatActionBar
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.login.common.ui.bottom.LoginMethodInfo
import com.ixbevo.merge_common.services.EventTracker

class CaptchaDialogClickListener(val type: Int, val target: Any?, val item: Any?): View.OnClickListener {
    override fun onClick(v: View?) {
        when(type) {
            0->{
                val verifier = target as CaptchaManager.CaptchaVerifier?
                val dialog = item as CaptchaDialog
                // With a null verifier, nothing is tracked and the dialog stays open.
                if (verifier != null) {
                    val phoneNumber = (verifier as CaptchaStatusCallback).viewModel.lastError
                    ServiceRouter.getService(EventTracker::class.java)!!
                        .trackSession(g0.g(phoneNumber), "cancel", "captcha_verification_popup",
                            "shopee_pay_login_enter_phone_number")
                    dialog.dismiss()
                }
            }
            1->{
                val actionBar = target as ChatActionBar
                // No action key: this version's listener takes a non-null key, so an empty one is passed.
                actionBar.actionClickListener?.onActionClick("")
            }
            else->{
                @Suppress("UNCHECKED_CAST")
                val onClick = target as (LoginMethodInfo) -> Unit
                onClick(item as LoginMethodInfo)
            }
        }
    }
}
