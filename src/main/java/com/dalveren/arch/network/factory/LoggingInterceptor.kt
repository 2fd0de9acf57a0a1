/*
 * Logs each TCP request and response under the "NETWORK:" tag and passes it on unchanged. A packet
 * that is a RequestPacket with a non-null message is logged as Gson JSON; any other packet is
 * logged as "(in binary)".
 */
package com.dalveren.arch.network.factory

import com.ixtefen.android.appkit.logging.AppLogger
import com.google.gson.Gson
import com.dalveren.arch.network.tcp.packet.RequestPacket
import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor

class LoggingInterceptor (private val gson: Gson) : RequestInterceptor {

    /**
     * A null request, or one without a RequestPacket message, takes the "(in binary)" branch, and
     * the name is rendered as "null" by string concatenation.
     */
    override fun interceptRequest(request: RequestInterceptor.InterceptedRequest?)
            : RequestInterceptor.InterceptedRequest? {
        val tcpRequest = request?.request()

        (tcpRequest?.packet as? RequestPacket)?.message?.let {
            AppLogger.debug("NETWORK:",
                    "Request-> " +
                    tcpRequest?.name +
                    " | Data-> ${gson.toJson(it)}")

        } ?:
            AppLogger.debug("NETWORK:",
                    "Request-> " +
                    tcpRequest?.name +
                    " | Data-> (in binary)")

        // Returns the same object, so this interceptor only observes and never replaces the
        // request.
        return request
    }

    /**
     * Mirrors interceptRequest, but takes the packet from response.packet and the name from the
     * request of the response's connection.
     */
    override fun interceptResponse(response: RequestInterceptor.InterceptedResponse?)
            : RequestInterceptor.InterceptedResponse? {

        (response?.packet?.packet as? RequestPacket)?.message?.let {
            AppLogger.debug("NETWORK:",
                    "Response-> " +
                    response?.connection?.request()?.name +
                    " | Data-> ${gson.toJson(it)}")

        } ?:
            AppLogger.debug("NETWORK:",
                    "Response-> " +
                    response?.connection?.request()?.name +
                    " | Data-> (in binary)")

        return response
    }
}
