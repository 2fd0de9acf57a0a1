/*
 * A heartbeat response callback that logs whether the heartbeat succeeded, tagged with the
 * processor's name and command id, and then hands the response to an optional caller callback.
 */
package com.ixbevo.notification.processor

import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.tcp.model.TcpResponse
import com.ixbevo.tcp.processor.business.noti.ResponseNotiProcessor

class HeartbeatResponseHandler(private val callback: ((TcpResponse) -> Unit)?) :
    (ResponseNotiProcessor, TcpResponse) -> Unit {
    override fun invoke(processor: ResponseNotiProcessor, response: TcpResponse) {
        processor.getProcessorName()
        Logger2.debug("HeartbeatResponseHandler", "cmd:" + processor.getDeviceId() + ", onProcess, response:" + response)
        // Only errorCode 0 counts as success; any other value is logged as a warning with its code
        // and message.
        if (response.errorCode == 0) {
            Logger2.info(processor.getProcessorName(), "cmd:" + processor.getDeviceId() + ", [sendHeartbeat] 心跳成功")
        } else {
            Logger2.warn(
                processor.getProcessorName(),
                "cmd:" + processor.getDeviceId() + ", [sendHeartbeat] 心跳发送失败 code = " + response.errorCode + ", msg = " + response.errorMsg
            )
        }

        // The callback runs after both success and failure, and a null callback is skipped.
        callback?.invoke(response)
    }
}
