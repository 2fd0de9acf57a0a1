/*
 * Handles replies to the chat token login request. errcode 0 calls onSuccess, which in
 * ChatChannelManager marks auth as done and connects the session. A non-zero errcode, or a failed
 * request, goes to onFail with the code and message. In ChatChannelManager that handler is
 * TcpAuthHandler's failureHandler, which decides whether to retry.
 */
package com.ixbevo.chat.processor

import com.ixbevo.common.auth.RetryOnFailure
import com.ixbevo.tcp.model.request.TcpRequest
import com.ixbevo.tcp.processor.TcpProcessor
import com.ixbevo.tcp.protocol.ResponseShopeepayTokenLogin

/**
 * 聊天登录（授权）回复
 *
 * @param [onSuccess]授权成功，无错误码，无错误信息
 * @param [onFail]授权失败，回复errCode错误码，errMsg错误消息
 */
class ChatTokenLoginProcessor(
    private val onSuccess: () -> Unit,
    private val onFail: RetryOnFailure
) : TcpProcessor() {

    /**
     * Returns 1, the same number as the "cmd:1" tag in this processor's log lines.
     */
    override fun getDeviceId(): Int {
        return 1
    }

    override fun getProcessorName(): String {
        return "ChatTokenLoginProcessor-$sessionType"
    }

    /**
     * 请求失败，执行此回调
     * @param [tcpRequest] 请求包
     * @param [errCode] [errMsg] 错误码和错误消息
     */
    override fun onRequestFailed(tcpRequest: TcpRequest, errCode: Int, errMsg: String) {
        getProcessorName()
        println("cmd:1, onFail, requestId:${tcpRequest.requestId}, errCode:$errCode, errMsg:$errMsg")
        // Transport failures reach onFail with the same signature as error replies, so the auth
        // handler treats them alike.
        onFail(errCode, errMsg)
    }

    override fun onResponseData(byteArray: ByteArray) {
        val responseChatTokenLogin = ResponseShopeepayTokenLogin.parseFrom(byteArray)

        getProcessorName()
        println("cmd:1, onProcess, response:$responseChatTokenLogin")

        // 鉴权成功
        if (responseChatTokenLogin.errcode == 0) {
            onSuccess()
        } else {
            // errMessage is passed on unchanged with the server's error code.
            onFail(responseChatTokenLogin.errcode, responseChatTokenLogin.errMessage)
        }
    }
}
