/*
 * Delivers an observed value according to type. Types 0 and 1 call target as a one-argument
 * function. Any other type opens ExceptionActivity with the observed ExceptionBean and finishes
 * the fragment's activity.
 */
package com.renreren.login.ui.activity

import android.content.Intent
import androidx.lifecycle.Observer
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean
import com.dalveren.dalnezo.auth.password.ui.ExceptionActivity
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyKycFragment

/**
 * Observer whose [type] selects how [target] handles the observed value.
 */
class LoginEventObserver(@JvmField val target: Any?, @JvmField val type: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(type) {
         0 -> { (target as Function1<Any?, Any?>).invoke(t) }
         1 -> { (target as Function1<Any?, Any?>).invoke(t) }
         else -> {
                val fragment = target as VerifyKycFragment
                val bean = t as ExceptionBean?
                val intent = Intent(fragment.activity, ExceptionActivity::class.java)
                intent.putExtra("key_exception_bean", bean)
                // The fragment must still be attached, since activity!! throws when it has no
                // activity; the activity finishes right after starting the new screen.
                fragment.activity!!.startActivity(intent)
                fragment.activity!!.finish()
             }
        }
    }
}
