/*
 * Abstract processor that turns both parsed ResponseCommon payloads and request failures into
 * TcpResponse objects for a single callback. It uses deviceId as the response's command code.
 */
package com.ixbevo.tcp.processor.business.noti

import base.MessageTcpV2
import com.ixbevo.tcp.model.TcpResponse
import com.ixbevo.tcp.model.request.TcpRequest
import com.ixbevo.tcp.processor.TcpProcessor

abstract class ResponseNotiProcessor(private val onResponse: (ResponseNotiProcessor, TcpResponse) -> Unit) :
    TcpProcessor() {

    final override fun onRequestFailed(tcpRequest: TcpRequest, errorCode: Int, errMsg: String) {
        getProcessorName()
        // Failures reach the callback in the same form as server responses, carrying the given
        // code and message.
        onResponse.invoke(this, TcpResponse(deviceId,tcpRequest.requestId, errorCode, errMsg))
    }

    final override fun onResponseData(byteArray: ByteArray) {
        val cmd = deviceId
        val response = try {
            val parse = MessageTcpV2.ResponseCommon.parseFrom(byteArray)
            TcpResponse(cmd, parse.requestid, parse.errcode, parse.errMessage)
        } catch (e: Exception) {
            // Payloads that fail to parse are dropped, and the callback is not called.
            null
        }
        if (response != null) {
            onResponse.invoke(this, response)
        }
    }
}
