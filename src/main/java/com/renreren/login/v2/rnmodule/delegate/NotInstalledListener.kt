/*
 * Handles the security prompt's callbacks for a connect attempt. onCancel clears the delegate's
 * active flag and reports STATE_AUTH_APP_NOT_INSTALL with a JSON message, while onConfirm does
 * nothing.
 */
package com.renreren.login.v2.rnmodule.delegate

import com.renreren.login.v2.model.bean.AuthAgentData
import com.renreren.login.v2.rnmodule.GAOAuthAgentModule
import com.google.gson.JsonObject
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback
import com.ixbevo.merge_common.services.SecurityPromptManager

internal class NotInstalledListener(
    val delegate: LifecycleDelegate,
    val responseCallback: ResponseCallback<AuthAgentData>
) : SecurityPromptManager.PromptCallback {
    /**
     * This leaves active set, so the outcome then comes from ConnectEventListener or the resume
     * observer.
     */
    override fun onConfirm() {
    }

    override fun onCancel() {
        //Shopee app not installed
        delegate.active = false
        val str =
            JsonObject().apply {
                addProperty("code", GAOAuthAgentModule.STATE_AUTH_APP_NOT_INSTALL)
                addProperty("message", "not install shopee")
            }.toString()

        responseCallback.onFailed(
            GAOAuthAgentModule.STATE_AUTH_APP_NOT_INSTALL,
            GAOAuthAgentModule.STATE_AUTH_APP_NOT_INSTALL,
            str,
            str
        )
    }
}
