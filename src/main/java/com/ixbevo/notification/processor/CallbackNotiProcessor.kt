/*
 * A base processor whose response handler first tells the Noti channel's message service that a
 * response arrived and then runs the callback the subclass supplied.
 */
package com.ixbevo.notification.processor

import com.ixbevo.common.channel.ChannelRegistry
import com.ixbevo.common.channel.ChannelType
import com.ixbevo.notification.PushChannelManager
import com.ixbevo.tcp.model.TcpResponse
import com.ixbevo.tcp.processor.business.noti.ResponseNotiProcessor

abstract class CallbackNotiProcessor(onResponse: (ResponseNotiProcessor, TcpResponse) -> Unit) :
    ResponseNotiProcessor(CallbackResponseHandler(onResponse)) {

    class CallbackResponseHandler(private val onResponse: (ResponseNotiProcessor, TcpResponse) -> Unit) :
        (ResponseNotiProcessor, TcpResponse) -> Unit {
        override fun invoke(processor: ResponseNotiProcessor, response: TcpResponse) {
            // The safe cast means a missing or differently typed Noti channel only skips the
            // notification; the callback at the end still runs.
            val manager = ChannelRegistry.getChannel(ChannelType.Noti) as? PushChannelManager
            manager?.messageService?.onResponseReceived()
            onResponse(processor, response)
        }
    }
}
