/*
 * Routes a LiveData value by type: 0 calls the owner as a callback, 1 leaves a verification
 * fragment for the exception screen, and any other type copies a toggle state into the fragment's
 * shared loading LiveData.
 */
package com.renreren.login.v2.ui.activity

import android.content.Intent
import androidx.lifecycle.Observer
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean
import com.dalveren.dalnezo.auth.password.ui.ExceptionActivity
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyCaptchaFragment
import com.dalveren.dalnezo.common.ui.BaseBindingFragment
import com.dalveren.dalnezo.common.ui.model.ToggleState

class ExceptionObserver(private val owner: Any, private val type: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> (owner as (Any?) -> Unit).invoke(t)
            1 -> {
                // The bean travels as the key_exception_bean extra, and the current activity is
                // finished after the start; activity!! throws if the fragment is detached.
                owner as VerifyCaptchaFragment; t as ExceptionBean
                val intent = Intent()
                intent.setClass(owner.activity!!,
                        ExceptionActivity::class.java)
                intent.putExtra("key_exception_bean", t)
                owner.activity!!.startActivity(intent)
                owner.activity!!.finish()
            }
            else -> {
                owner as BaseBindingFragment<*, *>; t as ToggleState
                // Assigning value requires the main thread, as LiveData.setValue does.
                owner.activityViewModel.loadingLiveData.value = t
            }
        }
    }
}
