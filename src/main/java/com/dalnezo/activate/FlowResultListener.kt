/*
 * Wraps the caller's callback so that, on a result, the flow's context is first removed from the
 * manager's map and the result is then forwarded.
 */
package com.dalnezo.activate

import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.core.CoreActivateCallback
import com.dalnezo.activate.model.ActivateResult

class FlowResultListener(
    val flowManager: ActivateFlowManager,
    val flowContext: ActivateFlowContext,
    val listener: ActivateCallback
) : CoreActivateCallback {
    override fun onResult(result: ActivateResult) {
        flowManager.flowContexts.remove(flowContext.flowId)
        listener.onResult(result)
    }
}
