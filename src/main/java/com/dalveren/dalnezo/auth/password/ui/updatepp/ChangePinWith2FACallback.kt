/*
 * Receives the result of a PIN change with 2FA and passes it to ChangePinReEnterViewModel. Success
 * ends the flow through finishSetPin, and both failure paths go to handleSetPinError along with
 * the stored activity and requestId.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import android.app.Activity
import com.dalveren.dalnezo.auth.password.PasswordResultCallback
import com.dalveren.dalnezo.auth.password.model.param.ChangePinWith2FAResponse
import text.LogHelper

/**
 * 重置pin界面回调
 */
public class ChangePinWith2FACallback(

    public val viewModel: ChangePinReEnterViewModel,
    public val activity: Activity,
    public val requestId: String?

) : PasswordResultCallback<Any?> {

    public override fun onPasswordFailure(
        errCode: Int,
        errorMsg: String,
        innerErrCode: Int,
        originalErrMsg: String,
        errorData: String
    ) {
        viewModel.handleSetPinError(errCode, innerErrCode, activity, requestId, errorMsg, errorData)
    }

    /**
     * 接口辅助回调
     *
     * @param message 返回业务需要的的对象
     */
    public override fun onSuccess(message: Any?) {
        // The cast is to a non-null type, so the message must be a ChangePinWith2FAResponse; the
        // bean is only logged before the flow finishes.
        val bean = message as ChangePinWith2FAResponse
        LogHelper.logInfo("ChangePinReEnterViewModel", "[resetPinWith2FA] onSuccess: $bean")
        viewModel.finishSetPin()
    }

    /**
     * 接口辅助回调
     */
    public override fun onError(errCode: Int, innerErrCode: Int, errorMsg: String?, originalErrMsg: String?) {
        // A null errorMsg becomes an empty string, and originalErrMsg fills the errorData slot
        // that onPasswordFailure uses.
        viewModel.handleSetPinError(errCode, innerErrCode, activity, requestId, errorMsg ?: "", originalErrMsg)
    }
}
