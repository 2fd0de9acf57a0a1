/*
 * Hosts one activation flow. onCreate looks up the flow context that ActivateFlowManager stores
 * under the intent's activate_flow_uuid, and finishes at once if there is none. Otherwise it keeps
 * the context, gives it a weak reference back to the activity, and may replace the step metric
 * names from remote config. An empty step list reports result 0 straight away; any other list gets
 * its skipMetrics flag set and the controller's current step started. Every result goes to the
 * context's resultCallback and then closes the activity.
 */
package com.dalnezo.activate.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.dalveren.dalnezo.common.util.WindowInsetsUtils
import com.ixbevo.basesdk.config.RemoteConfig
import com.ixbevo.basesdk.util.JsonUtil2
import com.ixbevo.network.gateway.util.GsonUtils2
import com.dalnezo.activate.ActivateFlowManager
import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.core.StepController
import com.dalnezo.activate.core.step.ActivateStep
import com.dalnezo.activate.core.step.BaseStep
import com.dalnezo.activate.model.ActivateResult
import java.lang.ref.WeakReference
import text.LogHelper

class ActivateFlowActivity : AppCompatActivity(), StepController.Callback2 {

    lateinit var flowContext: ActivateFlowContext

    /**
     * Reads the lateinit flowContext, so it must not run before onCreate assigns it, or it throws.
     */
    override fun onResult(result: ActivateResult) {
        flowContext.resultCallback?.onResult(result)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val flowUuid = intent.extras?.getString("activate_flow_uuid")
        val flowManager = ActivateFlowManager.instance
        // A null or blank uuid skips the map lookup; that case and an unknown uuid both leave
        // flowContext null.
        val flowContext = if (flowUuid.isNullOrBlank()) null else flowManager.flowContexts[flowUuid]
        if (null == flowContext) {
            LogHelper.logInfoTagged("Activate-AFActivity", "[onCreate] activate flow 有误，无法往下执行")
            finish()
            return
        }

        with(WindowInsetsUtils) { window.decorView.applySystemBarsPadding(15) }
        this.flowContext = flowContext
        // A weak reference lets the activity be collected even while the context still points at
        // it.
        flowContext.activityRef = WeakReference(this)
        // Step 耗时埋点子流程 subFlow 替换
        val stages = RemoteConfig.getStringConfig("e2e_config", "report_activation_subflow_json", null)?.let {
            // With no config string, stages stays null and the current metric names are kept.
            JsonUtil2.fromJson(it, object : TypeToken<Map<String, String>>() {}.type) as Map<String, String>?
        }
        if (null != stages) {
            ActivateStep.StepMetricNames.metricNames = stages
        }

        val stepController = this.flowContext.controller
        if (stepController.steps.isEmpty()) {
            // 无步骤，直接完成激活流程
            onResult(ActivateResult(0))
        } else {
            // 仅一个步骤时，按远端配置决定是否跳过步骤埋点
            var skipMetricFlag = false
            // The flag defaults to true. The step list defaults to StepController.METRIC_TYPES
            // serialized as JSON.
            val refreCodeIgnore = RemoteConfig.getBooleanConfig("authsdk_config", "ignore_refer_code", true)
            // The check runs only for a single-step flow; with two or more steps skipMetrics stays
            // false.
            if (refreCodeIgnore && stepController.steps.size == 1) {
                val stepListJson = RemoteConfig.getStringConfig("authsdk_config", "ignore_step_list", GsonUtils2.getGson().toJson(StepController.METRIC_TYPES))
                val ccmsStepList: JsonArray? = try {
                    GsonUtils2.getGson().fromJson(stepListJson, JsonArray::class.java)
                } catch (e: Exception) {
                    null
                }
                val currentStep = stepController.steps[0]
                val stepType = (currentStep as? BaseStep)?.process?.type
                LogHelper.logDebug("Activate-StepCon", "needIgnoreStepMetric get ccms step list: $ccmsStepList, currentStep: $stepType")
                // The flag stays false for an empty or unparsable list, or for a step that is not
                // a BaseStep with a type. For example, the list [1, 3] with step type 3 gives
                // true.
                if (null != ccmsStepList && ccmsStepList.size() != 0 && stepType != null) {
                    try {
                        // If a non-integer element comes before any match, asInt throws and the
                        // flag stays false.
                        skipMetricFlag = ccmsStepList.any { stepType == it.asInt }
                    } catch (e: Exception) {}
                }
            }
            // This is set on every non-empty path, so a value from an earlier run is always
            // overwritten.
            stepController.skipMetrics = skipMetricFlag

            LogHelper.logDebug("Activate-StepCon", "start activate steps with skipMetric: ${stepController.skipMetrics}")
            // The controller gets this activity before the first step is started.
            stepController.flowContext = this

            // 开始执行 steps
            stepController.startCurrentStep()
        }
    }
}
