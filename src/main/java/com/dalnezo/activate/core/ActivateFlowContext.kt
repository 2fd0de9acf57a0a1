/*
 * Turns one flow's process list into an ordered step list and owns the StepController that runs
 * it. Each process type maps to a step class, steps whose isDone returns false are dropped, and
 * the rest go to the controller in the same order. Each flow gets a random UUID as its id, and the
 * hosting activity is held weakly.
 */
package com.dalnezo.activate.core

import com.dalnezo.activate.core.step.ActivateStep
import com.dalnezo.activate.core.step.BiometricStep
import com.dalnezo.activate.core.step.CheckKycStatusStep
import com.dalnezo.activate.core.step.DeepLinkStep
import com.dalnezo.activate.core.step.PartialKycStep
import com.dalnezo.activate.core.step.SetPinStep
import com.dalnezo.activate.core.step.TermsConsentStep
import com.dalnezo.activate.model.ActivateParams
import com.dalnezo.activate.model.ActivateProcess
import com.dalnezo.activate.ui.ActivateFlowActivity
import java.lang.ref.WeakReference
import java.util.UUID
import text.LogHelper

class ActivateFlowContext(
    val processList: List<ActivateProcess>,
    val params: ActivateParams?
) {
    /**
     * Held weakly so the context does not keep a finished activity alive; activity returns null
     * when this is unset or collected.
     */
    var activityRef: WeakReference<ActivateFlowActivity>? = null
    val flowId: String = UUID.randomUUID().toString()
    val stepList: ArrayList<ActivateStep>
    val controller: StepController

    var resultCallback: CoreActivateCallback? = null
        set(value) {
            field = value
        }

    val activity: ActivateFlowActivity?
        get() {
            var activateFlowActivity: ActivateFlowActivity? = null
            val weakReference = this.activityRef
            if (weakReference != null) {
                activateFlowActivity = weakReference.get()
            }
            return activateFlowActivity
        }

    init {
        val sList = mutableListOf<ActivateStep>()
        for (it in processList) {
            sList.add(
                when (it.type) {
                    1 -> {
                        TermsConsentStep(it, this)
                    }
                    2 -> {
                        SetPinStep(it, this)
                    }
                    3 -> {
                        var it2 = params
                        if (it.businessData.length > 0) {
                            DeepLinkStep(it, this, "SPP_PARTIAL_KYC_RESULT", it2)
                        } else {
                            PartialKycStep(it, this, it2)
                        }
                    }
                    5 -> {
                        BiometricStep(it, this)
                    }
                    7 -> {
                        CheckKycStatusStep(it, this)
                    }
                    else -> {
                        DeepLinkStep(it, this, "SPP_GUIDE_DONE_RESULT", null)
                    }
                }
            )
        }

        // Only steps whose isDone is true are kept. BaseStep answers true, so only overriding
        // subclasses can be dropped, as BiometricStep is when its error code is neither 0 nor
        // 90005.
        val result = sList
            .filter { it.isDone() }
            .toCollection(ArrayList())

        LogHelper.logInfo("Activate-Context", "[createStepList] 步骤列表 = $result")

        stepList = result
        controller = StepController(stepList)

    }
}
