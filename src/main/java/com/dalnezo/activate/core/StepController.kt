/*
 * Runs one flow's steps by index. startCurrentStep records a start metric and executes the step at
 * currentIndex, and BaseStep.finishStep later advances the index and either starts the next step
 * or reports completion through flowContext. Metrics apply only to BaseStep instances with a
 * mapped metric name, and skipMetrics suppresses them. extraParams collects per-type JSON that
 * steps overlay on their own parameters.
 */
package com.dalnezo.activate.core

import com.google.gson.JsonObject
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.cybereye.utils.MetricFactory
import com.dalnezo.activate.core.step.ActivateStep
import com.dalnezo.activate.core.step.BaseStep
import com.dalnezo.activate.model.ActivateResult
import text.LogHelper

class StepController(
    stepList: ArrayList<ActivateStep>
) {

    val steps: List<ActivateStep> = stepList
    /**
     * Receives both completion and failure results; when it is null, they are dropped.
     */
    var flowContext: Callback2? = null
    var flowId: String? = null
    var currentIndex = 0
    var skipMetrics = false
    var extraParams = JsonObject()

    fun startCurrentStep() {
        // Throws IndexOutOfBoundsException when the list is empty or the index has passed its end.
        val cStep = steps[currentIndex]
        LogHelper.logInfo("Activate-StepCon", cStep.toString() + " 启动")

        if (cStep is BaseStep) {
            if (skipMetrics) {
                LogHelper.logDebug("Activate-StepCon", "metricStepStart skip for step: ${cStep.process.type}")
            } else {
                val step = cStep
                val type = step.process.type
                val stepName = ActivateStep.StepMetricNames.getMetricName(type)
                if (stepName != null) {
                    MetricRecordUtil.recordFlowStart(stepName, "spp_activation")
                }
            }
        }

        cStep.execute()
    }

    fun reportStepEnd(step: ActivateStep) {
        if (step is BaseStep) {
            if (skipMetrics) {
                LogHelper.logDebug("Activate-StepCon", "metricStepEnd skip for step: ${step.process.type}")
                return
            }

            val step = step
            val type = step.process.type
            val stepName = ActivateStep.StepMetricNames.getMetricName(type)
            if (stepName != null) {
                MetricRecordUtil.recordFlowEnd(stepName, MetricFactory.Status2.SUCCESS, "spp_activation")
            }
        }
    }

    /**
     * Merges two levels deep. For example, {"3":{"a":1}} merged with {"3":{"a":2,"b":3}} gives
     * {"3":{"a":2,"b":3}}. Each top-level value must be a JSON object, or getAsJsonObject throws.
     */
    fun mergeExtraParams(param: JsonObject) {
        for (key in param.keySet()) {
            val extParamJson = param.getAsJsonObject(key)
            if (extraParams.has(key)) {
                val existingExtParam = extraParams.getAsJsonObject(key)
                for (extKey in extParamJson.keySet()) {
                    val extValue = extParamJson.get(extKey)
                    existingExtParam.add(extKey, extValue)
                }
            } else {
                extraParams.add(key, extParamJson)
            }
        }
    }

    companion object {
        val METRIC_TYPES = listOf(12)
    }


    interface Callback2 {
        fun onResult(result: ActivateResult)
    }
}
