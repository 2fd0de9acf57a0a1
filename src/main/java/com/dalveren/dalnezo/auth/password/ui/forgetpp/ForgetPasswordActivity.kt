/*
 * Hosts the forget-password navigation graph and picks its first page from the bean passed in the
 * intent. On back it reports a user cancel to the pending callback.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import android.os.Bundle
import androidx.navigation.NavGraph
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.auth.model.param.ForgetPasswordResult
import com.dalveren.dalnezo.auth.auth.model.param.ICallback
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean
import com.dalveren.dalnezo.common.ui.NavHostActivity

class ForgetPasswordActivity : NavHostActivity() {
    override fun shouldHandleBack(): Boolean {
        // Back is always consumed. A waiting forget-password callback gets error 6 and is then
        // cleared, so a later back reports nothing, and the screen finishes.
        val manager = PasswordManager.getInstance()
        val callback: ICallback<ForgetPasswordResult>? = manager.forgetPasswordCallback
        if (callback != null) {
            callback.onError(6, 6, "user cancel", "user cancel")
            manager.forgetPasswordCallback = null
        }
        finish()
        return true
    }

    override val navGraphId: Int
        get() = R.navigation.nav_graph_forgetpp

    override fun onNavGraphReady(navGraph: NavGraph, bundle: Bundle) {
        // The super call runs first and the start destination is overridden afterwards. A missing
        // bean, or any type other than 2 or 3, keeps the graph's default start page.
        super.onNavGraphReady(navGraph, bundle)
        val forgetPasswordBean =
            this.intent.getSerializableExtra("key_forget_password_bean") as ForgetPasswordBean?
        val verificationType = forgetPasswordBean?.verificationType
        // verification type 2 starts at the captcha page, 3 at the KYC page
        if (verificationType == 2) {
            navGraph.setStartDestination(R.id.VerifyCaptchaFragment)
        } else if (verificationType == 3) {
            navGraph.setStartDestination(R.id.VerifyKycFragment)
        }
    }
}
