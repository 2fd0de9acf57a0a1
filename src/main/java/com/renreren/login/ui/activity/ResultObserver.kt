/*
 * Delivers an observed value according to type. Type 0 passes a non-null CodeMessage to
 * THVNLinkShopeeActivity.onLoginResult. Type 1 writes the observed string into a
 * VerifyOTPFragment's warning text. Other types call target as a one-argument function.
 */
package com.renreren.login.ui.activity

import androidx.lifecycle.Observer
import com.renreren.login.model.CodeMessage
import com.dalveren.dalnezo.auth.databinding.VerificationInputBinding
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyOTPFragment

/**
 * Observer whose [type] selects how [target] handles the observed value.
 */
class ResultObserver(@JvmField val target: Any?, @JvmField val type: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(type) {
         0 -> { 
                val thvnLinkShopeeActivity: THVNLinkShopeeActivity = target as THVNLinkShopeeActivity
                // Null results are ignored, so clearing the LiveData neither shows a dialog nor
                // ends the flow as failed.
                val codeMessage :CodeMessage? = t as CodeMessage?
                if (codeMessage != null) {
                    thvnLinkShopeeActivity.onLoginResult(codeMessage)
                }
             }
         1 -> {
                val fragment = target as VerifyOTPFragment
                val text = t as String?
                (fragment.getContentBinding() as VerificationInputBinding).warningText.text = text
             }
         else -> { (target as Function1<Any?, Any?>).invoke(t) }
        }
    }
}
