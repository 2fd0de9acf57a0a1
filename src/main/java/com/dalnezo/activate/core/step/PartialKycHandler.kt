/*
 * Handles the Partial KYC response, reading code and msg from its data object. Code 1 continues
 * the flow, and any other code fails it. On success it merges flowStepExtraParam into the
 * controller and stores appRLOnHomePage, with this step's extra params appended, in
 * ActivateResult.appRLResult. The SPP_PARTIAL_KYC_RESULT event is dispatched afterwards whatever
 * the outcome.
 */
package com.dalnezo.activate.core.step

import com.google.gson.JsonObject
import com.ixbevo.basesdk.DalneZo
import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.model.ActivateResult
import text.LogHelper

internal class PartialKycHandler(
    private val flowContext: ActivateFlowContext,
    private val step: BaseStep
) : Function1<JsonObject?, Unit> {
    override fun invoke(response: JsonObject?) {
        try {
            val data = response?.getAsJsonObject("data")

            // Code stays -1 when data is missing or code is unreadable, which leads to result code
            // 1. If code parses but msg fails, the code is kept and msg is empty.
            var code = -1
            var msg: String
            if (data != null) {
                try {
                    code = data.get("code").asInt
                    msg = data.get("msg").asString
                } catch (e: Exception) {
                    LogHelper.logInfo("SdkEnv", "Partial KYC 解析response失败")
                    msg = ""
                }
            } else {
                msg = ""
            }

            when (code) {
                1 -> {
                    if (data != null && data.has("flowStepExtraParam")) {
                        val flowStepExtraParam = data.getAsJsonObject("flowStepExtraParam")
                        val controller = flowContext.controller
                        controller.mergeExtraParams(flowStepExtraParam)
                    }

                    // The merge runs before this, so the URL picks up the newly merged parameters
                    // for this step's type. If building fails, the raw URL is stored.
                    if (data != null && data.has("appRLOnHomePage")) {
                        val appRLOnHomePage = data.get("appRLOnHomePage").asString
                        val insertedUrl = step.buildUrlWithExtParams(appRLOnHomePage) ?: appRLOnHomePage
                        ActivateResult.appRLResult = insertedUrl
                    }
                    // 回调成功，继续处理流程
                    step.finishStep(true)
                    LogHelper.logInfo("Activate-Partial KYC", "Partial KYC 设置成功")
                }

                2 -> {
                    val error = ActivateResult(3, msg)
                    step.reportFailure(error)
                    LogHelper.logInfo("Activate-Partial KYC", "Partial KYC 退出设置")
                }

                else -> {
                    val error = ActivateResult(1, msg)
                    step.reportFailure(error)
                    LogHelper.logInfo("Activate-Partial KYC", "Partial KYC 事件参数异常")
                }
            }
        } catch (error: Exception) {
            // Any exception is reported as result code 1, including one thrown by finishStep while
            // starting later steps.
            val result = ActivateResult(1)
            step.reportFailure(result)
            LogHelper.logError("Activate-Partial KYC", error.toString())
        } finally {
            DalneZo.eventBridge.dispatchEvent("SPP_PARTIAL_KYC_RESULT")
        }
    }
}
