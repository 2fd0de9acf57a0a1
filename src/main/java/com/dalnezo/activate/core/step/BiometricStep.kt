/*
 * Runs biometric setup: it registers a result callback on the shared BiometricHelper, then opens
 * BiometricGuideActivity from the flow's activity. The step stays in the flow only when the
 * helper's error code is 0 or 90005.
 */
package com.dalnezo.activate.core.step

import android.content.Intent
import com.dalveren.dalnezo.auth.auth.model.param.ICallback
import com.dalveren.dalnezo.auth.biometric.BiometricHelper
import com.dalveren.dalnezo.auth.ui.BiometricGuideActivity
import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.model.ActivateProcess
import com.dalnezo.activate.model.ActivateResult
import text.LogHelper

class BiometricStep(
        process: ActivateProcess,
        flowContext: ActivateFlowContext
): BaseStep(process, flowContext) {

    override fun isDone(): Boolean {
        val errorCode = BiometricHelper.getBiometricErrorCode()
        return errorCode == 0 || errorCode == 90005
    }

    override fun execute() {
        val activity = flowContext.activity
        // Without a live activity the guide cannot be opened, so the step fails with code 5.
        if (activity == null) {
            var localError = ActivateResult(5)
            reportFailure(localError)
            return
        }

        // Guide to biometric
        BiometricHelper.getInstance().callback = object : ICallback<Void> {

            // An optional step finishes successfully on any error. Otherwise error code 7 becomes
            // result code 3 and any other code becomes 1, with the raw code and message kept in a
            // StepResult.
            override fun onError(code: Int, source: Int, msg: String?, details: String?) {

                LogHelper.logError("Activate-SetBio", "error: code = $code , msg = $msg")

                // 当前步骤为 Optional
                if (process.isOptional) {
                    // 只要触发了生物识别回调就认为步骤完成，生物识别具体成功与否不在激活流程中体现，并继续进行后续步骤
                    finishStep(true)
                    return
                }

                var resultCode = 1
                if (code == 7) {
                    resultCode = 3
                }
                var error = ActivateResult(resultCode, msg ?: "", StepResult(code, msg ?: ""))
                reportFailure(error)
            }

            override fun onSuccess(unit: Void?) {
                // 只要触发了生物识别回调就认为步骤完成，生物识别具体成功与否不在激活流程中体现，并继续进行后续步骤
                finishStep(true)
            }
        }

        val it = Intent()
        it.setClass(activity.applicationContext, BiometricGuideActivity::class.java)
        it.putExtra("key_secure_token", null as String?)
        activity.startActivity(it)
    }
}
