/*
 * Builds the command-1 token login request for the Chat channel's session. The token comes from
 * the supplied lambda. The client identifier and app version are read from the UserInfoProvider
 * service found through ServiceRouter, and the country comes from Logger2.region. Sending is
 * deferred to the business handler.
 */
package com.ixbevo.chat.request

import text.LogHelper
import com.renreren.common.thread.ThreadManager2
import com.google.protobuf.ByteString
import com.google.protobuf.MessageLite
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.common.channel.ChannelRegistry
import com.ixbevo.common.channel.ChannelType
import com.ixbevo.merge_common.services.UserInfoProvider
import com.ixbevo.tcp.core.session.Session
import com.ixbevo.tcp.protocol.ClientIdentifier
import com.ixbevo.tcp.protocol.ClientVersion
import com.ixbevo.tcp.protocol.RequestShopeepayTokenLogin
import com.ixbevo.tcp.protocol.RequestShopeepayTokenLoginClientDeviceOS
import com.ixbevo.tcp.request.ProtoRequest

class ChatTokenLoginRequest(private val getSToken: () -> String?) : ProtoRequest<RequestShopeepayTokenLogin>() {
  override fun getDeviceId() = "ChatTokenLoginRequest"

  override fun getSession(): Session {
    return ChannelRegistry.getChannel(ChannelType.Chat).getSession()
  }

  override fun getCmd() = 1

  /**
   * super.send() is posted to the business handler queue rather than run on the caller's thread,
   * so this method returns before the base send runs.
   */
  override fun send() {
    ThreadManager2.getBusinessHandler().post {
      super.send()
    }
  }

  override fun getProtoMessage(): MessageLite {
    // A null token becomes an empty string so the builder always gets a value. The log only
    // records whether a token was obtained, never the token itself.
    val token: String = getSToken() ?: ""

    LogHelper.logInfo(
        "ChatTokenLoginRequest",
        "getProtoMessage, get sToken:" + if (token.isNullOrEmpty()) "failed" else "succeed"
    )

    return RequestShopeepayTokenLogin.newBuilder()
        .setRequestid(requestId)
        .setSToken(token)
        .setTimestamp(System.currentTimeMillis() / 1000)
        .setClientIdentifier(createClientIdentifier())
        .setClientVersion(createClientVersion())
        .setCountry(Logger2.region.value)
        .build()
  }

  private fun createClientVersion(): ClientVersion {
    val userInfoProvider =
        ServiceRouter.instance.getService(
            UserInfoProvider::class.java
        )
    return ClientVersion.newBuilder()
        .setAppversion(userInfoProvider?.appVersionCode ?: 0)
        .build()
  }

  private fun createClientIdentifier(): ClientIdentifier {
    val userInfoProvider = ServiceRouter.instance.getService(UserInfoProvider::class.java)
    // The provider's token fills the device id field. If the provider or its token is absent, an
    // error is logged and an empty id is sent.
    var deviceId = userInfoProvider?.token
    if (deviceId == null) {
        LogHelper.logError(
                "ChatTokenLoginRequest",
                "createClientIdentifier, deviceId is null"
        )
        deviceId = ""
    }

    return ClientIdentifier.newBuilder()
        .setDeviceid(ByteString.copyFromUtf8(deviceId))
        .setDeviceOs(RequestShopeepayTokenLoginClientDeviceOS.OS_ANDROID)
        .build()
  }
}
