/*
 * Runs the chat TCP channel. It builds the client config from the app region, binds the chat
 * session, and drives a token login followed by heartbeats. TcpAuthHandler starts authentication
 * by sending a login request whose token comes from the cached accessToken or from a fresh
 * ShopeePayService fetch. A successful login marks auth as done and connects the session, while
 * login failures go back to the handler. HeartBeatTrigger, set as the client's onPacket callback,
 * sends the heartbeats. Certain retry and heartbeat failures clear accessToken so that the next
 * login fetches a new one.
 */
package com.ixbevo.chat

import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.chat.processor.ChatHeartBeatProcessor
import com.ixbevo.chat.processor.ChatTokenLoginProcessor
import com.ixbevo.chat.request.ChatHeartBeatRequest
import com.ixbevo.chat.request.ChatTokenLoginRequest
import com.ixbevo.common.auth.TcpAuthHandler
import com.ixbevo.common.channel.BaseTcpChannel
import com.ixbevo.common.channel.ChannelType
import com.ixbevo.merge_common.locale.AppRegion
import com.ixbevo.tcp.ClientType
import com.ixbevo.tcp.ProtocolType
import com.ixbevo.tcp.TcpClient
import com.ixbevo.tcp.TcpSessionManager
import com.ixbevo.tcp.core.session.Session
import com.ixbevo.tcp.env.CountryCode
import com.ixbevo.tcp.processor.TcpProcessor
import com.dalnezo.spp.ShopeePayService

internal class ChatChannelManager : BaseTcpChannel(channelType = ChannelType.Chat) {

    /**
     * Written only by onConnectionChanged and read by isConnected.
     */
    @Volatile
    private var connected = false

    /**
     * Cached sToken that sendChatLogin reuses. It is cleared by stopListening, by the auth retry
     * check for session type 8300052 and by heartbeat error 383300501, which forces a fresh fetch
     * on the next login.
     */
    @Volatile
    private var accessToken: String? = null

    private val authHandler = TcpAuthHandler(
        logTag = "ChatChannelManager",
        startAuthAction = { sendChatLogin() },
        checkRetryAction = { sessionType, retry ->
            if (sessionType == 8300052) {
                accessToken = null
                retry(false)
            } else {
                retry(true)
            }
        },
        failureAction = { stopConnect() }
    )

    override fun getTag(): String {
        return "ChatChannelManager"
    }

    override fun getConfig(): TcpClient.TcpClientBuilder {
        // Any region other than these five is sent as CountryCode.UNKNOWN.
        val countryCode = when (Logger2.region) {
            AppRegion.TH -> CountryCode.TH
            AppRegion.VN -> CountryCode.VN
            AppRegion.MY -> CountryCode.MY
            AppRegion.BR -> CountryCode.BR
            AppRegion.ID -> CountryCode.ID
            else -> CountryCode.UNKNOWN
        }

        return TcpClient.TcpClientBuilder(
            region = countryCode,
            packetFormat = ProtocolType.TYPE_MAGIC_COMMAND
        ).apply {
            this.secure = true
            onPacket = HeartBeatTrigger
            this.heartbeatInterval = 30_000L
            this.connectTimeout = 30_000L
        }
    }

    override fun getSession(): Session {
        return TcpSessionManager.getSession(ClientType.SHOPEE_CHAT)
    }

    /**
     * The session connects only inside the login success callback, after onAuthSucceed. Login
     * failures are handled by authHandler's failureHandler, and its retry check decides whether
     * the token is kept.
     */
    override fun initChannel() {
        getSession().setProcessors(
            listOf<TcpProcessor>(
                ChatTokenLoginProcessor(
                    onSuccess = {
                        Logger2.info(
                            getTag(),
                            "授权成功，开始发送心跳"
                        )
                        // 授权成功
                        onAuthSucceed()
                        getSession().connect()
                    },
                    onFail = authHandler.failureHandler
                ),
                ChatHeartBeatProcessor(
                    onSuccess = {
                        Logger2.info(
                            getTag(),
                            "心跳发送成功"
                        )
                    },
                    onFail = { errCode, errMsg ->
                        Logger2.warn(
                            getTag(),
                            "心跳发送失败, errCode:$errCode, errMsg:$errMsg"
                        )

                        if (errCode == 383300501) {
                            accessToken = null
                            stopConnect()
                            startConnect()
                        }
                    }
                )
            )
        )
    }

    override fun stopListening() {
        super.stopListening()
        // Clearing the token here means the next login after listening resumes fetches a new
        // sToken instead of reusing the old one.
        accessToken = null
    }

    /**
     * 心跳触发者
     */
    object HeartBeatTrigger : (ClientType) -> Unit {
        override fun invoke(it: ClientType) {
            ChatHeartBeatRequest().send()
        }
    }

    /**
     * 发送 Chat Login（即 授权Auth请求）
     */
    private fun sendChatLogin() {
        // The getSToken lambda returns the cached token if one exists. Otherwise it fetches one
        // and caches it only when the fetch succeeds with a non-empty sToken; on any other outcome
        // it returns null.
        ChatTokenLoginRequest(getSToken = {
            accessToken ?: run {
                val fetchProductToken = ShopeePayService.fetchProductToken("YOUR_CHAT_PRODUCT_ID")
                if (fetchProductToken.isSuccess) {
                    fetchProductToken.data?.sToken?.takeIf { it.isNotEmpty() }
                        ?.let { sToken -> accessToken = sToken }
                }
                accessToken
            }
        }).send()
    }

    override fun onConnectionChanged(newState: Boolean) {
        connected = newState
    }

    override fun getAuthSession(): TcpAuthHandler {
        return authHandler
    }

    override fun isConnected() = connected
}
