/*
 * Gateway callback that stores one request's outcome in a shared reference and then releases a
 * latch, so the thread waiting on that latch can read it.
 */
package com.ixbevo.activation

import com.ixbevo.merge_common.core.login.bean.PendingGuideResponse
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayResponse
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class RequestCallback(
    private val result: Ref.ObjectRef<GatewayResponse<PendingGuideResponse>>,
    private val latch: CountDownLatch
) :
    GatewayCallback<Any?> {
    override fun onError(code: Int, message: String?, extra: String?) {
        result.element = GatewayResponse<PendingGuideResponse>(code, message, extra, null, 0L)
        latch.countDown()
    }

    /**
     * The reply gets code 0, an empty message and extra, and data cast to PendingGuideResponse.
     */
    override fun onSuccess(data: Any?) {
        result.element =
            GatewayResponse<PendingGuideResponse>(0, "", "", data as PendingGuideResponse, 0L)
        latch.countDown()
    }
}
