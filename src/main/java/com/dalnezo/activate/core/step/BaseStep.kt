/*
 * Shared behavior of activation steps: advancing the controller, reporting failure to the flow
 * callback, and building per-step extra parameters. finishStep and reportFailure act on the
 * controller's current index, so the current step must be the one calling them. Extra parameters
 * are the businessData extData object overlaid with the controller's extraParams entry for this
 * process type. They can also be appended to a URL as query parameters.
 */
package com.dalnezo.activate.core.step

import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.model.ActivateProcess
import com.dalnezo.activate.model.ActivateResult
import text.LogHelper

abstract class BaseStep(
    val process: ActivateProcess,
    val flowContext: ActivateFlowContext
) : ActivateStep {
    override fun isDone(): Boolean {
        return true
    }

    /**
     * The end metric is recorded only on success, and metric errors are swallowed; false still
     * advances. After the increment, an index equal to the step count, e.g. 3 of 3, reports code 0
     * with the flow id as secureToken. Otherwise the next step starts.
     */
    fun finishStep(stepSuccess: Boolean) {
        // increments currentIndex property
        val controller = this.flowContext.controller

        try {
            val cStep = controller.steps[controller.currentIndex]
            if (stepSuccess) {
                LogHelper.logInfo("Activate-StepCon", "activateStep ${cStep.toString()} 结束, stepSuccess: $stepSuccess")
                controller.reportStepEnd(cStep)
            }
        } catch (e: Throwable) {
            LogHelper.logErrorWithCause("Activate-StepCon", "metricStepEnd error: $e", e)
        }

        controller.currentIndex += 1
        if (controller.currentIndex >= controller.steps.size) {
            val callback = controller.flowContext
            callback?.onResult(ActivateResult(0, secureToken = controller.flowId))
        } else {
            controller.startCurrentStep()
        }
    }

    /**
     * getOrNull means an out-of-range index only skips the metric. The given result always reaches
     * the flow callback, and the index is not advanced.
     */
    fun reportFailure(result: ActivateResult) {
        // 埋点
        val controller = this.flowContext.controller
        val cStep = controller.steps.getOrNull(controller.currentIndex)
        LogHelper.logInfo("Activate-StepCon", "activateStep $cStep fail")

        val step = cStep
        if (step != null) {
            result.code
            if (step is BaseStep) {
                if (controller.skipMetrics) {
                    LogHelper.logDebug("Activate-StepCon", "metricStepFail skip for step: ${step.process.type}")
                } else {
                    val type = step.process.type
                    val stepName = ActivateStep.StepMetricNames.getMetricName(type)
                    if (stepName != null) {
                        MetricRecordUtil.recordEvent(stepName, "activation_subflow_event_back", "spp_activation", null, null, null)
                    }
                }
            }
        }

        val callback = controller.flowContext
        callback?.onResult(result)
    }

    /**
     * Returns null when businessData is not a JSON object, including empty or malformed text.
     * Controller entries override extData keys: extData {"a":"1"} with entry "3":{"a":"2"} for
     * type 3 yields {"a":"2"}.
     */
    fun getStepExtParams(): JsonObject? {
        try {
            val dataJson = JsonParser.parseString(process.businessData).asJsonObject
            val extData: JsonObject = if (dataJson.has("extData")) {
                dataJson.getAsJsonObject("extData")
            } else {
                JsonObject()
            }
            val flowStepExtraParams = flowContext.controller.extraParams
            val stepExtParams: JsonObject = if (flowStepExtraParams.has (process.type.toString()) ) {
                flowStepExtraParams.getAsJsonObject(process.type.toString())
            } else {
                JsonObject()
            }
            for (key in stepExtParams.keySet()) {
                val value = stepExtParams.get(key)
                extData.add(key, value)
            }
            return extData
        } catch (error: Exception) {
            return null
        }
    }

    /**
     * Values are read with asString, so a JSON object value throws and the method returns null
     * after logging.
     */
    fun buildUrlWithExtParams(appRLOnHomePage: String): String? {
        try {
            val uri = Uri.parse(appRLOnHomePage)
            val uriBuilder = uri.buildUpon()

            // 添加 extParam 对象内的键值对作为查询参数
            val extParam = getStepExtParams() ?: JsonObject()
            for (key in extParam.keySet()) {
                val value = extParam.get(key).asString
                uriBuilder.appendQueryParameter(key, value)
            }

            return uriBuilder.build().toString()
        } catch (e: Exception) {
            LogHelper.logInfoTagged(
                "SdkEnv",
                "observer onEvent insert mergeStepExtParams into appRLOnHomePage error: $e"
            )
            return null
        }
    }
}
