package com.dalveren.dalnezo.auth.password.ui.verify

import com.dalveren.dalnezo.auth.auth.model.param.ForgetPasswordResult
import com.dalveren.dalnezo.auth.auth.model.param.ICallback
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.cybereye.utils.MetricFactory

/**
 * The result of the forget-PIN flow started from the PIN dialog's forgot button. It closes the
 * "forget_pin" metric opened there under the same scenario. A new PIN brings the dialog's input
 * back for it; an error is handed on like an exception page's, so onStart closes the dialog for
 * codes 2, 3, 17 and 26.
 */
class ForgetPinCallback(
    val fragment: VerifyPasswordDialogFragment,
    val scenario: String?
) : ICallback<ForgetPasswordResult> {

    override fun onSuccess(result: ForgetPasswordResult?) {
        MetricRecordUtil.recordFlowEnd("forget_pin", MetricFactory.Status2.SUCCESS, "native", name = scenario)
        if (!fragment.isViewDestroyed) {
            fragment.resetInputState()
        }
    }

    override fun onError(errorCode: Int, subErrorCode: Int, errorMsg: String?, subErrorMsg: String?) {
        MetricRecordUtil.recordFlowEnd(
            "forget_pin",
            MetricFactory.Status2.FAIL,
            "native",
            errorCode.toString(),
            name = scenario
        )
        fragment.lastErrorCode = errorCode
        fragment.callback?.onError(errorCode, subErrorCode, errorMsg, subErrorMsg)
    }
}
