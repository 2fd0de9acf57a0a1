/*
 * Reacts to each observed value in one of two ways chosen by kind. With kind 0 the target is a
 * LoginActivity, and a true value opens LoginOTPActivity with the token, both phone fields, the
 * pre-login flag and the terms taken from its view model. Any other kind treats the target as a
 * one-argument function and passes the value to it unchanged.
 */
package com.renreren.login.v2.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1

/**
 * Observer whose reaction is chosen by [kind].
 */
class DispatchObserver(
    val target: Any?,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val activity = target as LoginActivity
                val success = value as Boolean?
                if (success == true) {
                    val extra = Bundle()
                    extra.putString("user_login_token", activity.viewModel.userLoginToken)
                    extra.putString("display_phone_number", activity.viewModel.displayPhone)
                    extra.putString("encrypted_phone_number", activity.viewModel.encryptedPhone)
                    extra.putBoolean("LOGIN_OTP_NEED_PRE_LOGIN", activity.viewModel.needPreLogin)
                    extra.putSerializable("LOGIN_OTP_TERMS", activity.buildTerms())
                    val intent = Intent(activity, LoginOTPActivity::class.java)
                    intent.putExtras(extra)
                    activity.startActivity(intent)
                }
            }
            else -> {
                val callback = target as Function1<Any?, Unit>
                callback(value)
            }
        }
    }
}
