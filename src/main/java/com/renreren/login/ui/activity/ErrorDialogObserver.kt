/*
 * Delivers an observed value according to type. Types 0 and 1 cast target to a one-argument
 * function and call it. Any other type treats target as a VerifyKycFragment and shows a cancelable
 * invalid-identity dialog whose message is the observed string.
 */
package com.renreren.login.ui.activity

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.password.ui.forgetpp.NoOpDismissListener
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyKycFragment
import com.dalveren.ui.component.dialog.CustomDialog

/**
 * Observer whose [type] selects how [target] handles the observed value.
 */
class ErrorDialogObserver(@JvmField val target: Any?, @JvmField val type: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(type) {
         0 -> { (target as Function1<Any?, Any?>).invoke(t) }
         1 -> { (target as Function1<Any?, Any?>).invoke(t) }
         else -> {
                val fragment = target as VerifyKycFragment
                val message = t as String?
                if (!TextUtils.isEmpty(message)) {
                    // Only a non-empty message reaches here, so a null or empty value shows no
                    // dialog.
                    val builder = CustomDialog.Builder(fragment.context)
                    builder.title = fragment.getString(R.string.auth_service_title_invalid_identity_info)
                    builder.message = message
                    builder.cancelable = true
                    builder.setPositiveButton(R.string.auth_service_button_ok, NoOpDismissListener())
                    builder.show()
                }
             }
        }
    }
}
