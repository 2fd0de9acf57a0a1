/*
 * A processor for command 22 whose response handler only logs the logout result. Because it
 * extends CallbackNotiProcessor, each response first signals the Noti message service and then
 * reaches this handler.
 */
package com.ixbevo.notification.processor

import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.tcp.model.TcpResponse
import com.ixbevo.tcp.processor.business.noti.ResponseNotiProcessor

class LogoutProcessor : CallbackNotiProcessor(LogoutResponseHandler) {
    override fun getDeviceId(): Int {
        // Appears in every log line as the cmd value.
        return 22
    }

    override fun getProcessorName(): String {
        // Appending sessionType gives each session type its own log tag.
        return "NotiLogoutProcessor-$sessionType"
    }

    /**
     * A stateless object, so every LogoutProcessor shares this one handler.
     */
    object LogoutResponseHandler : (ResponseNotiProcessor, TcpResponse) -> Unit {
        override fun invoke(processor: ResponseNotiProcessor, response: TcpResponse) {
            processor.getProcessorName()
            Logger2.debug("LogoutProcessor", "cmd:" + processor.getDeviceId() + ", onProcess, response:" + response)
            // Success and failure are both logged at info level and trigger no further action.
            if (response.errorCode == 0) {
                Logger2.info(processor.getProcessorName(), "cmd:" + processor.getDeviceId() + ", [clearAuth onSuccess] CMD ShopeepayLogout")
            } else {
                Logger2.info(
                    processor.getProcessorName(),
                    "cmd:" + processor.getDeviceId() + ", [clearAuth onFailure] CMD ShopeepayLogout errCode = " + response.errorCode + ", errMsg = " + response.errorMsg
                )
            }
        }
    }

}
