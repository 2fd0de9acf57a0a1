/*
 * Parses push payloads as PushMessage protobufs and passes each decoded push, together with this
 * processor, to the callback. It reports device id 2.
 */
package com.ixbevo.tcp.processor.business.noti

import base.MessageTcpV2
import com.ixbevo.tcp.model.TcpPush
import com.ixbevo.tcp.model.request.TcpRequest
import com.ixbevo.tcp.processor.TcpProcessor

class PushNotiProcessor(private val onPushReceived: (PushNotiProcessor, TcpPush) -> Unit) :
    TcpProcessor() {

    override fun getProcessorName(): String = "NotificationProcessor"
    override fun getDeviceId(): Int = 2

    final override fun onRequestFailed(
        tcpRequest: TcpRequest, errorCode: Int, errMsg: String
    ) {
        // has Nothing left to do
    }

    final override fun onResponseData(byteArray: ByteArray) {
        val push = try {
            val response = MessageTcpV2.PushMessage.parseFrom(byteArray)
            TcpPush(response.taskName, response.body, response.notiCode)
        } catch (e: Exception) {
            null
        }
        if (push != null) {
            onPushReceived.invoke(this, push)
        }
    }
}
