/*
 * Serves the account payload to web pages under the module name authTUTIDAccount, and the request
 * carries no data. onBridgeCalled reads the provider's payload, wraps its bffMeta, error and
 * errorMsg in a successful ApiResult and sends it. If that throws, it sends a failure ApiResult
 * with the throwable's message instead.
 */
package com.dalveren.addon.authtutid.bridge.web

import android.content.Context
import com.dalveren.addon.authtutid.AuthTutidProvider
import com.dalveren.addon.authtutid.json.AuthTutidAccountModel
import com.dalveren.addon.common.ApiResult
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class AuthTutidBridge(context: Context, val provider: AuthTutidProvider) :
    BridgeModule<Void, ApiResult<AuthTutidAccountModel>>(
        context,
        Void::class.java,
        (ApiResult::class.java as Class<ApiResult<AuthTutidAccountModel>>)
    ) {
    override fun onBridgeCalled(request: Void?) {
        // When webPromise is null the call does nothing: the provider is not read and no response
        // is sent.
        if (webPromise != null) {
            try {
                val payload = provider.getPayload()
                sendResponse(
                    ApiResult.successWithData(
                        AuthTutidAccountModel(
                        payload?.bffMeta,
                        payload?.error,
                        payload?.errorMsg
                    ))
                )
            } catch (e: Throwable) {
                sendResponse(ApiResult.failureWithMessage(e.message.orEmpty()))
            }
        }
    }

    override fun getModuleName(): String = "authTUTIDAccount"
}
