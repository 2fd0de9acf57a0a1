/*
 * ChatRequestSender that drops every request: send and request return without doing anything.
 */
package com.dalveren.chat.sdk

import com.dalveren.chat.sdk.data.api.request.BaseRequest

internal object NoOpNetworkManager : ChatRequestSender {

    override fun send(request: BaseRequest) {
        //no-op
    }

    override fun request(url: String, method: HttpMethod, body: RequestBody2.JsonBody) {
        //no-op
    }
}
