/*
 * Builds the protobuf logout message for the notification channel from the request id, a seconds
 * timestamp, the region, the cached access token and client identity, then sends it with fixed
 * command 22 over the Noti channel's session.
 */
package com.ixbevo.notification.request

import base.MessageTcpV2
import com.google.protobuf.MessageLite
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.common.channel.ChannelRegistry
import com.ixbevo.common.channel.ChannelType
import com.ixbevo.network.gateway.token.AuthCenter
import com.ixbevo.tcp.core.session.Session
import com.ixbevo.tcp.request.ProtoRequest

class LogoutRequest : ProtoRequest<MessageTcpV2.RequestShopeepayLogout>(), ClientRequest {

    override fun getProtoMessage(): MessageLite {
        return MessageTcpV2.RequestShopeepayLogout.newBuilder().apply {
            requestid = this@LogoutRequest.requestId
            // Whole seconds, so 12345 ms becomes 12.
            timestamp = System.currentTimeMillis() / 1000L
            country = Logger2.region.value
            // With no cached token info, an empty token is still sent.
            token = AuthCenter.instance.cachedTokenInfo?.accessToken ?: ""
            platform = "android"

            clientIdentifier = ClientRequest.ClientInfo.createClientIdentifier(this@LogoutRequest)
            clientVersion = ClientRequest.ClientInfo.createClientVersion()
        }.build()
    }

    override fun getDeviceId(): String = "NotiLogoutRequest"

    override fun getCmd(): Int = 22

    override fun getSession(): Session {
        return ChannelRegistry.getChannel(ChannelType.Noti).getSession()
    }
}
