/*
 * Sends the user's terms consent choice to the gateway. It finishes the step on success or reports
 * result 5 on error. The request is a POST whose body maps operation to the flow's userTerms
 * value, which is null when the flow has no params.
 */
package com.dalnezo.activate.core.step

import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest
import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.model.ActivateProcess
import com.dalnezo.activate.model.ActivateResult

// 记录用户协议的状态
internal class TermsConsentStep(process: ActivateProcess, flowContext: ActivateFlowContext) :
    BaseStep(process, flowContext) {

    override fun execute() {
        val userTermsParam = flowContext.params?.userTerms

        val callback = object : GatewayCallback<String> {
            // The response body is ignored, so any successful reply completes the step.
            override fun onSuccess(response: String?) {
                finishStep(true)
            }

            override fun onError(statusCode: Int, code: String?, message: String?) {
                // The gateway's code string becomes the message, or an empty string when it is
                // null.
                reportFailure(ActivateResult(5, code ?: ""))
            }
        }

        val params = mapOf("operation" to userTermsParam)

        val builder = GatewayRequest.Builder<String>()
        builder.path = "/user/v1/terms/consent-status/update"
        builder.body = params
        builder.responseType = String::class.java
        builder.method = "POST"
        val request = builder.build()

        GatewayDispatcher.getInstance().send(callback,request)
    }
}
