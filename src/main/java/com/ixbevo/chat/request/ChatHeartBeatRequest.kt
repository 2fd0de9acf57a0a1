/*
 * Sends the command-2 heartbeat over the session of the Chat channel in ChannelRegistry. The
 * message holds only the request id, and getDeviceId returns the fixed label
 * "ChatHeartBeatRequest" instead of a real device value.
 */
package com.ixbevo.chat.request

import com.google.protobuf.MessageLite
import com.ixbevo.common.channel.ChannelRegistry
import com.ixbevo.common.channel.ChannelType
import com.ixbevo.tcp.core.session.Session
import com.ixbevo.tcp.protocol.RequestSessionHeartbeat
import com.ixbevo.tcp.request.ProtoRequest

class ChatHeartBeatRequest : ProtoRequest<RequestSessionHeartbeat>() {
  override fun getDeviceId() = "ChatHeartBeatRequest"

  override fun getSession(): Session {
    return ChannelRegistry.getChannel(ChannelType.Chat).getSession()
  }

  override fun getCmd() = 2

  override fun getProtoMessage(): MessageLite {
    return RequestSessionHeartbeat.newBuilder()
      .setRequestid(requestId)
      .build()
  }
}
