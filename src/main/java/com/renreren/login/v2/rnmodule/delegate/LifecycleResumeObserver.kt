/*
 * Reports that the user returned on their own when the host activity resumes while a connect
 * attempt is still active. resumeGuard is set by the module when the activity was already resumed
 * at registration, and it absorbs the onResume that registration triggers. Every later resume
 * removes the observer, so it reports at most once.
 */
package com.renreren.login.v2.rnmodule.delegate

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renreren.login.v2.model.bean.AuthAgentData
import com.renreren.login.v2.rnmodule.GAOAuthAgentModule
import com.google.gson.JsonObject
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback
import kotlin.jvm.internal.Ref

internal class LifecycleResumeObserver(
    val resumeGuard: Ref.BooleanRef,
    val authDelegate: LifecycleDelegate,
    val responseCallback: ResponseCallback<AuthAgentData>,
    val hostActivity: Activity
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        // Skip the resume dispatched when registering on an already resumed activity
        if (resumeGuard.element) {
            resumeGuard.element = false
            return
        }
        //back to ShopeePay by self
        if (authDelegate.active) {
            val str =
                JsonObject().apply {
                    addProperty("code", GAOAuthAgentModule.STATE_BACK_SHOPEEPAY_BY_SELF)
                    addProperty("message", "User jump back ShopeePay app by self")
                }.toString()
            responseCallback.onFailed(
                GAOAuthAgentModule.STATE_BACK_SHOPEEPAY_BY_SELF,
                GAOAuthAgentModule.STATE_BACK_SHOPEEPAY_BY_SELF,
                str,
                str
            )
        }
        (hostActivity as AppCompatActivity).lifecycle.removeObserver(this)
    }
}
