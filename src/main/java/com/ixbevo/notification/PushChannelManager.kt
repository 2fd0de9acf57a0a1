package com.ixbevo.notification

import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.common.auth.TcpAuthHandler
import com.ixbevo.common.channel.BaseTcpChannel
import com.ixbevo.common.channel.ChannelType
import com.ixbevo.merge_common.locale.AppRegion
import com.ixbevo.merge_common.services.message.PushMessage
import com.ixbevo.message_center.MessageCenterManager
import com.ixbevo.notification.processor.LogoutProcessor
import com.ixbevo.notification.processor.MinAppVersionProcessor
import com.ixbevo.notification.processor.TokenLoginProcessor
import com.ixbevo.notification.request.TokenLoginRequest
import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.ProtocolType
import com.ixbevo.tcp.TcpClient
import com.ixbevo.tcp.TcpSessionManager
import com.ixbevo.tcp.core.session.Session
import com.ixbevo.tcp.env.CountryCode
import com.ixbevo.tcp.processor.TcpProcessor
import com.ixbevo.tcp.processor.business.noti.PushNotiProcessor

/**
 * The notification (Noti) TCP channel: it logs in with the cached access token, keeps the session
 * alive with the client's default heartbeat (GetMinAppVersionRequest, answered through
 * MinAppVersionProcessor) and hands every push it receives to the message center.
 */
internal class PushChannelManager : BaseTcpChannel(channelType = ChannelType.Noti) {

    @Volatile
    private var connected = false

    /** Told of every response the channel's processors receive (CallbackNotiProcessor). */
    val messageService = MessageService()

    /**
     * A failed token login is retried by the handler's timer until its retry limit, which stops
     * the connection.
     */
    private val authHandler = TcpAuthHandler(
        logTag = "PushChannelManager",
        startAuthAction = { TokenLoginRequest().send() },
        checkRetryAction = { _, retry -> retry(true) },
        failureAction = { stopConnect() }
    )

    override fun getTag(): String {
        return "PushChannelManager"
    }

    override fun getConfig(): TcpClient.TcpClientBuilder {
        // The same region mapping as the chat channel; other regions map to CountryCode.UNKNOWN.
        val countryCode = when (Logger2.region) {
            AppRegion.TH -> CountryCode.TH
            AppRegion.VN -> CountryCode.VN
            AppRegion.MY -> CountryCode.MY
            AppRegion.BR -> CountryCode.BR
            AppRegion.ID -> CountryCode.ID
            else -> CountryCode.UNKNOWN
        }
        // The default packet handler sends the heartbeat (GetMinAppVersionRequest).
        return TcpClient.TcpClientBuilder(
            region = countryCode,
            packetFormat = ProtocolType.TYPE_MAGIC_COMMAND
        ).apply {
            this.secure = true
        }
    }

    override fun getSession(): Session {
        return TcpSessionManager.getSession(ClientType.SHOPEEPAY_NOTI)
    }

    override fun initChannel() {
        getSession().setProcessors(
            listOf<TcpProcessor>(
                TokenLoginProcessor(
                    onSuccess = {
                        Logger2.info(getTag(), "[onAuthSucceed] 授权成功")
                        onAuthSucceed()
                    },
                    onFail = authHandler.failureHandler
                ),
                MinAppVersionProcessor(0),
                LogoutProcessor(),
                PushNotiProcessor { _, push ->
                    MessageCenterManager.instance.dispatchPushMessage(
                        PushMessage(push.notiCode, push.taskName, push.body, 0L).apply {
                            channel = PushMessage.Channel2.IN_APP
                        }
                    )
                }
            )
        )
    }

    override fun onConnectionChanged(connected: Boolean) {
        this.connected = connected
    }

    override fun getAuthSession(): TcpAuthHandler {
        return authHandler
    }

    override fun isConnected() = connected

    /** Keeps when the channel last received a response. */
    class MessageService {
        @Volatile
        var lastResponseTime = 0L
            private set

        fun onResponseReceived() {
            lastResponseTime = System.currentTimeMillis()
        }
    }
}
