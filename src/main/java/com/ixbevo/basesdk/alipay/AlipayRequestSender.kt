/*
 * Sends an ApiRequest as a POST through the shared GatewayDispatcher instance and hands the
 * gateway's outcome back as an RspData. send builds the GatewayRequest, and
 * ResponseCallbackAdapter routes both success and error to one callback.
 */
package com.ixbevo.basesdk.alipay

import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.sppalipay.api.network.ApiClient
import com.ixbevo.sppalipay.api.network.ApiRequest
import com.ixbevo.sppalipay.api.network.RspData

class AlipayRequestSender : ApiClient {
    override fun <Req, Rsp> send(
        req: ApiRequest<Req>,
        rspClass: Class<Rsp>,
        callback: (RspData<Rsp>) -> Unit
    ) {
        val dispatcher = GatewayDispatcher
        // prepare() runs inside the builder chain after path and headers have been read and before
        // body is read, so moving it changes which request state each step sees.
        val gatewayRequest = GatewayRequest.Builder<Rsp>()
            .path(req.path)
            .setHeaders(req.headers)
            .also { req.prepare() }
            .method("POST")
            .body(req.body)
            .responseClass(rspClass)
            .build()
        dispatcher.getInstance().send(
            ResponseCallbackAdapter(callback),
            gatewayRequest
        )
    }

    class ResponseCallbackAdapter<Rsp>(
        private val callback: (RspData<Rsp>) -> Unit
    ) : GatewayCallback<Rsp> {
        override fun onError(
            errorCode: Int,
            errMsg: String?,
            errorMsgToClient: String?
        ) {
            callback(RspData<Rsp>(errorCode, errMsg, errorMsgToClient))
        }

        override fun onSuccess(data: Rsp?) {
            // Success passes null first and the data as successData, while errors forward all
            // three error values unchanged.
            callback(RspData<Rsp>(null, successData = data))
        }
    }
}
