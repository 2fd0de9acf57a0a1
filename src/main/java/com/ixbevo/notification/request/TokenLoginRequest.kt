/*
 * Builds the protobuf token login message for the notification channel from the request id, a
 * seconds timestamp, the region and the cached access token, with phone, username and email left
 * empty, then sends it with fixed command 15 over the Noti channel's session.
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

class TokenLoginRequest : ProtoRequest<MessageTcpV2.RequestShopeepayTokenLogin>(), ClientRequest {

    override fun getProtoMessage(): MessageLite {
        // Falls back to an empty token when no token info is cached, as the logout request does.
        return MessageTcpV2.RequestShopeepayTokenLogin.newBuilder()
            .setRequestid(requestId)
            .setTimestamp(System.currentTimeMillis() / 1000L)
            .setCountry(Logger2.region.value)
            .setToken(AuthCenter.instance.cachedTokenInfo?.accessToken ?: "")
            .setPhone("")
            .setUsername("")
            .setEmail("")
            .setPlatform("android")
            .apply {
                // The identifier is derived from this request object itself.
                clientIdentifier = ClientRequest.ClientInfo.createClientIdentifier(this@TokenLoginRequest)
                clientVersion = ClientRequest.ClientInfo.createClientVersion()
            }
            .build()
    }

    override fun getDeviceId(): String = "NotiTokenLoginRequest"

    override fun getCmd(): Int = 15

    override fun getSession(): Session {
        return ChannelRegistry.getChannel(ChannelType.Noti).getSession()
    }
}
