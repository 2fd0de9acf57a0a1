/*
 * A token-login response callback that runs exactly one of two caller callbacks, depending on the
 * response error code.
 */
package com.ixbevo.notification.processor

import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.common.auth.RetryOnFailure
import com.ixbevo.tcp.model.TcpResponse
import com.ixbevo.tcp.processor.business.noti.ResponseNotiProcessor

class TokenLoginResponseHandler(
    private val onSuccess: () -> Unit,
    private val onFail: RetryOnFailure,
) :
    (ResponseNotiProcessor, TcpResponse) -> Unit {
    override fun invoke(processor: ResponseNotiProcessor, response: TcpResponse) {
        processor.getProcessorName()
        Logger2.debug("TokenLoginResponseHandler", "cmd:" + processor.getDeviceId() + ", onProcess, response:" + response)
        val errorCode = response.errorCode
        // errorCode 0 calls onSuccess only. A response with errorCode 5 calls onFail(5, errorMsg)
        // instead.
        if (errorCode == 0) {
            onSuccess.invoke()
        } else {
            onFail(errorCode, response.errorMsg)
        }
    }
}
