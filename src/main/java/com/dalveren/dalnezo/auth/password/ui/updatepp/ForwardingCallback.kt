/*
 * Reports failures from the exception page to PasswordManager's setPinCallback, always with error
 * code 17 whatever code arrived, then clears it so it is answered once; success does nothing.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import com.dalveren.dalnezo.auth.auth.model.param.ICallback
import com.dalveren.dalnezo.auth.password.PasswordManager

class ForwardingCallback : ICallback<Any> {
    override fun onSuccess(o: Any) {

    }

    override fun onError(
        errorCode: Int,
        originErrorCode: Int,
        errMsg: String,
        originErrorMsg: String
    ) {
        with(PasswordManager.getInstance()) {
            setPinCallback?.let {
                it.onError(17, originErrorCode, errMsg, originErrorMsg)
                setPinCallback = null
            }
        }
    }
}
