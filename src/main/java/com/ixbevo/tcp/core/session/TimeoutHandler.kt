/*
 * On timeout, drops the pending task stored under the request's cmd and reports failure code -1 to
 * the processor.
 */
package com.ixbevo.tcp.core.session

import com.ixbevo.tcp.model.request.TcpRequest

internal class TimeoutHandler(val hub: SessionDispatcher) : Function1<TcpRequest, Unit> {

    override fun invoke(t: TcpRequest) {
        hub.tcpSession.requestManager.tasks.remove(t.cmd)
        hub.tcpSession.processor.dispatchFailure(t, -1, "response timeout")
    }
}
