/*
 * Turns a DelegateResult into the final outcome of a connect attempt. On any result it clears the
 * delegate's active flag and removes itself from LifecycleDelegate.listeners. Code 1 reports a
 * cancel failure with a JSON message, code 0 reports success with the result message as the auth
 * code, and any other code produces no callback.
 */
package com.renreren.login.v2.rnmodule.delegate

import com.renreren.login.v2.model.bean.AuthAgentData
import com.renreren.login.v2.rnmodule.GAOAuthAgentModule
import com.google.gson.JsonObject
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback

internal class ConnectEventListener(
    val delegate: LifecycleDelegate,
    val responseCallback: ResponseCallback<AuthAgentData>,
) : ResultListener2 {
    override fun onResult(input: DelegateResult) {
        // Clearing active here stops LifecycleResumeObserver from also reporting when the activity
        // resumes.
        delegate.active = false
        LifecycleDelegate.listeners.remove(this)

        when (input.code) {
            GAOAuthAgentModule.STATE_USER_CANCEL -> {
                //user cancel connect dialog
                val str = JsonObject().apply {
                    addProperty("code", GAOAuthAgentModule.STATE_USER_CANCEL)
                    addProperty("message", "connect shopee cancel")

                }.toString()
                responseCallback.onFailed(
                    GAOAuthAgentModule.STATE_USER_CANCEL,
                    GAOAuthAgentModule.STATE_USER_CANCEL,
                    str,
                    str
                )
            }

            GAOAuthAgentModule.STATE_SUCCESS -> {
                //user connect success
                responseCallback.onSuccess(AuthAgentData(input.message!!))
            }
        }
    }
}
