/*
 * Sends a GetMinAppVersionReq under command 27 with the request id, the session environment's
 * country code and the fixed machine code "android". The session comes from TcpSessionManager for
 * the client type given at construction.
 */
package com.ixbevo.tcp.request.business

import base.MessageTcpV2.GetMinAppVersionReq
import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.TcpSessionManager
import com.ixbevo.tcp.core.session.Session
import com.ixbevo.tcp.request.ProtoRequest

internal class GetMinAppVersionRequest(private val sessionType: ClientType) : ProtoRequest<GetMinAppVersionReq>() {
    override fun getProtoMessage(): GetMinAppVersionReq {
        // The message is built on each call, so the country code is read from the session when
        // sending.
        return GetMinAppVersionReq.newBuilder()
            .setRequestid(requestId)
            .setCountry(getSession().getEnvironment().getCountryCode())
            .setMachineCode("android")
            .build()
    }

    override fun getCmd(): Int {
        return 27
    }

    override fun getDeviceId(): String {
        // The id embeds the client type, for example "GetMinAppVersionRequest-" followed by that
        // type's string form.
        return "GetMinAppVersionRequest-$sessionType"
    }

    override fun getSession(): Session {
        return TcpSessionManager.getSession(sessionType)
    }
}
