/*
 * Handles heartbeat replies and failed heartbeat requests for the chat session. A parsed reply
 * with errcode 0 calls onSuccess; a reply with any other errcode calls onFail and logs the
 * server's message and debug text. Transport-level request failures also go to onFail.
 */
package com.ixbevo.chat.processor

import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.tcp.model.request.TcpRequest
import com.ixbevo.tcp.processor.TcpProcessor
import com.ixbevo.tcp.protocol.ResponseSessionHeartbeat

/**
 * 心跳包回复
 * @param onSuccess 发送心跳包成功，无错误码，无错误信息
 * @param onFail 发送心跳包失败，errCode错误码，errMsg错误消息
 */
class ChatHeartBeatProcessor(
    val onSuccess: () -> Unit,
    val onFail: (errCode: Int, errMsg: String) -> Unit
) : TcpProcessor() {
    /**
     * Returns 2, the same number as the "cmd:2" tag in this processor's log lines.
     */
    override fun getDeviceId(): Int {
        return 2
    }

    /**
     * The reply's debugMsg is only logged; onFail receives just errcode and errMessage.
     */
    override fun onResponseData(byteArray: ByteArray) {
        val responseChatHeartbeat = ResponseSessionHeartbeat.parseFrom(byteArray)
        getProcessorName()
        println("cmd:2, onProcess, response:$responseChatHeartbeat")

        if (responseChatHeartbeat.errcode == 0) {
            Logger2.debug(
                getProcessorName(),
                "cmd:2, [sendHeartbeat] 心跳成功"
            )
            onSuccess()
        } else {
            Logger2.warn(
                getProcessorName(),
                "cmd:2, [sendHeartbeat] 心跳发送失败 code = ${responseChatHeartbeat.errcode}, msg = ${responseChatHeartbeat.errMessage}, debugMsg = ${responseChatHeartbeat.debugMsg}"
            )
            onFail(
                responseChatHeartbeat.errcode,
                responseChatHeartbeat.errMessage
            )
        }
    }

    override fun getProcessorName(): String {
        return "ChatHeartBeatProcessor-$sessionType"
    }

    /**
     * 请求失败，执行此回调
     * @param [tcpRequest] 请求包
     * @param [errCode] [errMsg] 错误码和错误消息
     */
    override fun onRequestFailed(
        tcpRequest: TcpRequest,
        errCode: Int,
        errMsg: String
    ) {
        // Request failures use the same onFail as error replies, so ChatChannelManager's check for
        // code 383300501 applies to both.
        onFail(errCode, errMsg)
    }
}
