/*
 * Runs the set-PIN step by starting the password manager's update flow with the step extra
 * parameters wrapped under requestParam. On success, the response's secure token becomes the flow
 * controller's flowId before the step finishes, so later steps can read it. On error, the step
 * reports a failure result that carries the original error code and message.
 */
package com.dalnezo.activate.core.step

import com.google.gson.JsonObject
import com.dalveren.dalnezo.auth.auth.model.param.ICallback
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.model.param.SetPinResponse
import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.model.ActivateProcess
import com.dalnezo.activate.model.ActivateResult

// 设置密码
internal class SetPinStep(process: ActivateProcess, flowContext: ActivateFlowContext) :
    BaseStep(process, flowContext) {

    override fun execute() {
        val activity = flowContext.activity
        val extraParams = getStepExtParams()
        val setPinParams = JsonObject().apply {
            // With no step extra parameters, Gson stores requestParam as a JSON null rather than
            // leaving it out.
            add("requestParam", extraParams)
        }
        PasswordManager.getInstance().startUpdatePassword(
            activity,
            4,
            null,
            null,
            setPinParams.toString(),
            object : ICallback<SetPinResponse> {
                override fun onSuccess(result: SetPinResponse?) {
                    // A null response still finishes the step, with flowId set to null.
                    val response = result as SetPinResponse?
                    flowContext.controller.flowId = response?.secureToken
                    finishStep(true)
                }

                override fun onError(
                    errorCode: Int,
                    subError: Int,
                    errorMessage: String?,
                    subMessage: String?
                ) {
                    // Error 6 maps to result 3, the same code used for user cancel elsewhere.
                    // Every other error maps to 1, and the original code and message are kept in
                    // stepResult.
                    val code = if (errorCode == 6) {
                        3
                    } else {
                        1
                    }

                    // For example, errorCode 6 with a null message gives result 3 with an empty
                    // message and stepResult(6, empty), while errorCode 2 gives result 1 with
                    // stepResult(2, message).
                    reportFailure(
                        ActivateResult(
                            code,
                            errorMessage ?: "",
                            stepResult = StepResult(
                                errorCode,
                                errorMessage ?: ""
                            )
                        )
                    )
                }
            })
    }
}
