/*
 * Bridges LiveData to either a plain callback or a captcha screen: types 0 and 1 call the owner as
 * a one-argument function with the value, and any other type treats the owner as a verification
 * fragment and the value as a Boolean.
 */
package com.renreren.login.v2.ui.activity

import androidx.lifecycle.Observer
import com.facebook.shopee.react.views.textinput.ForgetPinCaptchaListener
import com.dalveren.dalnezo.auth.password.core.captcha.CaptchaManager
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyCaptchaFragment

class CaptchaObserver(private val owner: Any, private val type: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> (owner as (Any?) -> Unit).invoke(t)
            1 -> (owner as (Any?) -> Unit).invoke(t)
            else -> {
                owner as VerifyCaptchaFragment; t as Boolean
                // False dismisses the current helper if there is one; true stores the new captcha
                // helper on the fragment, so a later false can dismiss it.
                if (!t) {
                    owner.viewHelper?.dismiss()
                } else {
                    owner.viewHelper = CaptchaManager.InstanceHolder.INSTANCE.showCaptcha(owner.activity, ForgetPinCaptchaListener(owner))
                }
            }
        }
    }
}
