/*
 * Turns the SPP_GUIDE_DONE_RESULT event into the outcome of its DeepLinkStep. It reads the code
 * from the event's data object and merges any step extra parameters into the flow controller. It
 * also stores a home-page link on ActivateResult before finishing the step successfully.
 */
package com.dalnezo.activate.core.step

import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.event.Event2
import com.dalveren.sdk.event.EventListener2
import com.dalveren.sdk.event.JsonEvent
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.model.ActivateProcess
import com.dalnezo.activate.model.ActivateResult

internal class GuideDoneObserver(
    private val owner: DeepLinkStep,
    private val process: ActivateProcess,
    private val flowContext: ActivateFlowContext,
) : EventListener2 {
    override fun onEvent(event: Event2?) {
        if (event !is JsonEvent) {
            // A non-JSON event ends the step as unsuccessful and returns before the try, so the
            // finally block below does not run.
            return owner.finishStep(false)
        }
        try {
            // A payload without a data object throws here, which finishes the step as
            // unsuccessful.
            val data = event.payload?.get("data")?.asJsonObject!!
            val code = data["code"].asInt
            // Only a required step fails on code 2. An optional step with code 2, and any other
            // code, goes on toward success.
            if (code == 2 && !process.isOptional) {
                owner.reportFailure(
                    ActivateResult(
                        3, "user cancel", stepResult = StepResult(
                            code,
                            "user cancel"
                        )
                    )
                )
                return
            }
            if (data.has("flowStepExtraParam")) {
                val extraParam = data.getAsJsonObject("flowStepExtraParam")
                // Merged before finishStep so the parameters are already in the controller when
                // the step completes.
                flowContext.controller.mergeExtraParams(extraParam)
            }

            //解析跳转到首页的链接
            if(data.has("appRLOnHomePage")){
                val appRLOnHomePage = data.get("appRLOnHomePage").asString
                val path = owner.buildUrlWithExtParams(appRLOnHomePage)
                // Falls back to the raw link when buildUrlWithExtParams returns null.
                ActivateResult.appRLResult = path ?: appRLOnHomePage
            }

            owner.finishStep(true)
        } catch (e: Exception) {
            owner.finishStep(false)
            Logger2.log(6, "NormalStep", "observer->e=${e.message}")
        } finally {
            SdkRegistry.getEventEmitter().bridgeListener(
                "SPP_GUIDE_DONE_RESULT",
                owner.observer
            )
        }
    }
}
