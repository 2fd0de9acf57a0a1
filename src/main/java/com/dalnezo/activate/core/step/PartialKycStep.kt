/*
 * Starts the partial KYC step. It subscribes a PartialKycHandler to SPP_PARTIAL_KYC_RESULT, then
 * opens the activation flow page with enterType 3, the process type and optional VNeID redirect
 * and CPF parameters. The handler, not this method, completes the step when the result arrives.
 */
package com.dalnezo.activate.core.step

import text.LogHelper
import com.google.gson.JsonObject
import com.ixbevo.basesdk.DalneZo
import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.model.ActivateParams
import com.dalnezo.activate.model.ActivateProcess
import com.dalnezo.activate.model.ActivateResult

internal class PartialKycStep(
    process: ActivateProcess,
    flowContext: ActivateFlowContext,
    private val params: ActivateParams?
) :
    BaseStep(process, flowContext) {

    override fun execute() {
        val activity = flowContext.activity
        if (activity == null) {
            reportFailure(ActivateResult(5))
            LogHelper.logError("Activate-Partial KYC", "Partial KYC activity为空")
            return
        }

        // Subscribed before the page opens so the result event can reach this step.
        DalneZo.eventBridge.subscribe("SPP_PARTIAL_KYC_RESULT", PartialKycHandler(flowContext, this))
        val extraParams = getStepExtParams() ?: JsonObject()

        LogHelper.logInfo("PartialKycStep", "jump to @shopee-rn/shopeepay/UNIFIED_WALLET_KYC_PARTIAL_LANDING")
        // The properties are added onto the object getStepExtParams returned, or onto a new one
        // when it returned null.
        DalneZo.activateFlowNavigator.openActivateFlow(activity, extraParams.apply {
            addProperty("enterType", 3)
            addProperty("type", process.type)
            // The !! cannot fail here, because a non-empty deepLinkUrl means params is not null.
            if(!params?.deepLinkUrl.isNullOrEmpty() && params!!.deepLinkUrl.contains("kyc/vneid_transfer", ignoreCase = false)) {
                LogHelper.logInfo("PartialKycStep", "add param: ${params.deepLinkUrl}")
                addProperty("vneid_redirect_url", params.deepLinkUrl)
            }

            // Both CPF values are added only when cpfNumber is non-empty.
            if(!params?.cpfNumber.isNullOrEmpty()) {
                LogHelper.logInfo("PartialKycStep", "add param brCpfNumber: ${params!!.cpfNumber}, rawCpfNumber: ${params.rawCpfNumber}")
                addProperty("cpf_number", params.cpfNumber)
                addProperty("raw_cpf_number", params.rawCpfNumber)
            }
        })
    }
}
