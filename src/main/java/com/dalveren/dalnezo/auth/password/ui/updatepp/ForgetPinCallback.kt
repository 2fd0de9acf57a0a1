/*
 * Routes the result of setting a new PIN in the forgot-PIN flow to ChangePinReEnterViewModel,
 * taking the request id from the SetupPswBean rather than from a separate argument. Success calls
 * finishSetPin and password failures call handleSetPinError; onError has an empty body, so those
 * errors reach no handler here.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import androidx.fragment.app.FragmentActivity
import com.dalveren.dalnezo.auth.password.PasswordResultCallback
import com.dalveren.dalnezo.auth.password.model.bean.SetupPswBean
import com.dalveren.dalnezo.auth.password.model.param.SetPinForForgettingResponse

public class ForgetPinCallback(

    // 重置pin viewModel
    public val viewModel: ChangePinReEnterViewModel,
    public val activity: FragmentActivity?,
    public val setupBean: SetupPswBean

) : PasswordResultCallback<Any?> {

    public override fun onPasswordFailure(
        errCode: Int,
        errorMsg: String,
        innerErrCode: Int,
        originalErrMsg: String,
        errorData: String?
    ) {
        // Unlike the 2FA callback, activity may be null here and is passed on as it is.
        viewModel.handleSetPinError(
            errCode, innerErrCode, activity,
            setupBean.requestIdForForgettingPin, errorMsg, errorData
        )
    }

    /**
     * 接口辅助回调
     *
     * @param message 返回业务需要的的对象
     */
    public override fun onSuccess(message: Any?) {
        val bean = message as SetPinForForgettingResponse?
        viewModel.finishSetPin()
    }

    /**
     * 接口辅助回调
     */
    public override fun onError(errCode: Int, innerErrCode: Int, errorMsg: String, originalErrMsg: String) {

    }
}
