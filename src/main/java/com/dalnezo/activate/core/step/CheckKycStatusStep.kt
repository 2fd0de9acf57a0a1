/*
 * Runs the KYC status check step of the activation flow: it listens for the KYC status result
 * event, opens the activation flow page, and records whether this user has seen that page before.
 * The listener turns the event's data code into the step outcome: 1 finishes the step, 2 reports
 * result 3, and anything else reports result 1, each carrying the event's message. The
 * subscription is made before the page opens so the result can reach this step. The per-user
 * visited flag is read before it is written, so a first visit is reported as first.
 */
package com.dalnezo.activate.core.step

import text.LogHelper
import com.google.gson.JsonObject
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.network.gateway.token.AuthCenter
import com.dalnezo.activate.ActivateFlowManager
import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.model.ActivateProcess
import com.dalnezo.activate.model.ActivateResult

internal class CheckKycStatusStep(
    process: ActivateProcess, flowContext: ActivateFlowContext
) : BaseStep(process, flowContext) {

    override fun execute() {
        val activity = flowContext.activity
        // Without an activity nothing can be opened, so the step fails with result 5 before any
        // listener is subscribed.
        if (activity == null) {
            reportFailure(ActivateResult(5))
            LogHelper.logError("Activate-Check KYC Status", "KYC Status activity为空")
            return
        }

        DalneZo.eventBridge.subscribe("SPP_KYC_STATUS_CHECKING_RESULT") b@{ it ->
            val jo = it as JsonObject?
            try {
                var approveStatus = -1
                var downGradeMsg = ""
                val data = jo?.getAsJsonObject("data")
                if (data != null) {
                    try {
                        // If code parses but msg is missing, the parsed status is kept and the
                        // message stays empty. If code itself is missing, the status stays -1 and
                        // ends in the else branch as result 1.
                        approveStatus = data["code"].asInt
                        downGradeMsg = data["msg"].asString
                    } catch (nested: Exception) {
                        LogHelper.logInfo("SdkEnv", "KYC Status 解析response失败")
                    }
                }
                when (approveStatus) {
                    1 -> {
                        finishStep(true)
                        LogHelper.logInfo("SdkEnv", "KYC Status Approved")
                    }

                    2 -> {
                        reportFailure(ActivateResult(3, downGradeMsg))
                        LogHelper.logInfo("SdkEnv", "KYC Status 退出设置")
                    }

                    else -> {
                        reportFailure(ActivateResult(1, downGradeMsg))
                        LogHelper.logInfo("SdkEnv", "KYC Status 事件参数异常")
                    }
                }
            } catch (e: Exception) {
                reportFailure(ActivateResult(1))
                LogHelper.logError("Activate-Partial KYC", e.toString())
            } finally {
                // Runs after every handled event, whatever the outcome, and dispatches the same
                // event name.
                DalneZo.eventBridge.dispatchEvent("SPP_KYC_STATUS_CHECKING_RESULT")
            }
        }

        DalneZo.activateFlowNavigator.openActivateFlow(activity, JsonObject().apply {
            addProperty("enterType", 3)
            addProperty("type", process.type)
        })

        // 区分当前用户首次或重复进入KYC审核页
        val isExist = ActivateFlowManager.instance.mmkv?.decodeBool("key_kyc_status_check" + AuthCenter.instance.getCachedToken()?.uid, false)?:false
        CyberEyeManager.reportMetric(MetricFactory.pageViewTotal(flowName =
            "spp_activation", pageName = if (isExist) "duplicateKYCApprovePage" else "firstKYCApprovePage", relatedFlow = null, labels = LabelMap()))

        // Written only after the metric above, so the first visit still reads false and is
        // reported as firstKYCApprovePage.
        ActivateFlowManager.instance.mmkv?.encode("key_kyc_status_check" + AuthCenter.instance.getCachedToken()?.uid, true)
    }
}
