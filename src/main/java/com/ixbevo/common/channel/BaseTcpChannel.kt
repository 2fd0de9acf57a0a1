/*
 * Base class that ties one TCP channel's connection to the user's login state and to network
 * changes. startListening registers the channel with NetworkStateManager and connects. Later
 * network events either reconnect or disconnect. Once connected, onConnected starts authentication
 * through the subclass's auth handler, and onAuthSucceed notifies an AuthCallback service and
 * flushes pendingRequests. Subclasses supply the session, client config, auth handler and
 * connection state, while connect and disconnect calls run on BusinessExecutor.
 */
package com.ixbevo.common.channel

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.dalveren.app.asm.binder.ConnectivityProxyConfig
import com.dalveren.app.asm.binder.ConnectivityStateCallback
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.chat.ChatChannelManager
import com.ixbevo.common.auth.TcpAuthHandler
import com.ixbevo.merge_common.net.NetworkChangeListener
import com.ixbevo.merge_common.net.NetworkStateManager
import com.ixbevo.merge_common.services.user.AuthCallback
import com.ixbevo.merge_common.services.user.UserAuthServices
import com.ixbevo.tcp.TcpClient.TcpClientBuilder
import com.ixbevo.tcp.core.session.Session
import com.ixbevo.tcp.exception.TcpException
import com.ixbevo.tcp.interfaces.TcpListener
import com.ixbevo.tcp.model.request.TcpRequest
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

internal abstract class BaseTcpChannel(
    protected val channelType: ChannelType
) : TcpListener, NetworkChangeListener {

    abstract fun getTag(): String
    abstract fun getConfig(): TcpClientBuilder
    abstract fun initChannel()
    abstract fun isConnected(): Boolean
    abstract fun getSession(): Session
    abstract fun onConnectionChanged(connected: Boolean)
    abstract fun getAuthSession(): TcpAuthHandler

    /**
     * Requests held until authentication succeeds. The set is backed by ConcurrentHashMap, so
     * other threads can add to it, and equal requests are stored once.
     */
    protected val pendingRequests: MutableSet<TcpRequest> =
        Collections.newSetFromMap(ConcurrentHashMap())

    override fun onReceiveError(e: TcpException) {
        Logger2.info(getTag(), "[onReceiveError] code:${e.errorCode}, errorMsg:${e.errorMessage}")
    }

    /**
     * When logged out, this also unregisters the channel, so no further network events arrive
     * until startListening is called again.
     */
    final override fun onNetworkChanged() {
        if (!UserAuthServices.getUserAuthService().isLogin) {
            stopListening()
            Logger2.info(getTag(), "[onNetworkStateChange] 未登陆，注销所有的监听")
            return
        }
        val context: Context = SdkHelper.application!!
        var networkInfo: NetworkInfo? = null
        try {
            val mgr: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Uses the connectivity proxy callback when that proxy is enabled, and reads
            // ConnectivityManager directly otherwise.
            networkInfo =
                if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) ConnectivityStateCallback.fetchActiveNetworkInfo(mgr) else mgr.activeNetworkInfo

        } catch (e: Exception) {
            // treated as no network
        }
        // A null NetworkInfo, including one left null by a caught exception, counts as
        // disconnected and leads to stopConnect.
        if (networkInfo != null && networkInfo.isConnected()) {
            Logger2.info(getTag(), "[onNetworkStateChange] 网络已连接，重新创建TCP连接")
            startConnect()
        } else {
            Logger2.info(getTag(), "[onNetworkStateChange] 网络断开，关闭TCP连接")
            stopConnect()
        }
    }

    override fun onSendError(e: TcpException) {
        Logger2.info(getTag(), "[onSendPacketError] code:${e.errorCode}, errorMsg:${e.errorMessage}")
    }

    override fun onRequest(request: TcpRequest) {
        Logger2.info(getTag(), "[onSendRequest] requestId:${request.requestId}")
    }

    override fun onError(e: TcpException) {
        Logger2.info(getTag(), "[onConnectError] code:${e.errorCode}, errorMsg:${e.errorMessage}")
    }

    /**
     * Called once authentication completes. It notifies the AuthCallback service if the router has
     * one, then replays every held request.
     */
    fun onAuthSucceed() {
        Logger2.debug(getTag(), "onAuthSucceed")
        ServiceRouter.instance.getService(AuthCallback::class.java)?.apply {
            channelType.toBizChannelType()
            execute()
        }
        if (pendingRequests.isNotEmpty()) {
            // The set is copied and cleared first, so requests re-added inside the loop go into
            // the emptied set and are not visited again in this pass.
            val requests = pendingRequests.toList()
            pendingRequests.clear()
            requests.forEach {
                // A request is held back again only for ChatChannelManager, only while
                // disconnected, and only if startConnect accepted a new connect. In every other
                // case it is sent straight to the session.
                if (!isConnected() && this is ChatChannelManager && startConnect()) {
                    Logger2.debug(getTag(), "sendTcpRequest, add to pending")
                    pendingRequests.add(it)
                } else {
                    getSession().send(it)
                }
            }
        }
    }

    /**
     * Registration comes before the connect attempt, so a network change during connecting is
     * still seen.
     */
    open fun startListening() {
        NetworkStateManager.getInstance().listeners.add(this)
        startConnect()
    }

    open fun stopListening() {
        NetworkStateManager.getInstance().listeners.remove(this)
        stopConnect()
    }

    override fun onConnected() {
        Logger2.info(getTag(), "[onConnected] 连接成功")
        Logger2.info(getTag(), "[startAuth] 开始鉴权")
        // Authentication starts before subclasses hear onConnectionChanged(true).
        getAuthSession().run()
        onConnectionChanged(true)
    }

    override fun onDisconnected() {
        Logger2.info(getTag(), "[onDisconnected] 连接断开")
        onConnectionChanged(false)
    }

    /**
     * Returns true when a connect was scheduled on BusinessExecutor, not when the connection is
     * up. It returns false and does nothing when logged out.
     */
    fun startConnect(): Boolean {
        return if (UserAuthServices.getUserAuthService().isLogin) {
            Logger2.info(getTag(), "[startConnect] 开始连接")
            BusinessExecutor.execute {
                getSession().connect()
            }
            true
        } else {
            Logger2.warn(getTag(), "[startConnect] 没有登录态，不能发起连接")
            false
        }
    }

    fun stopConnect() {
        Logger2.info(getTag(), "[stopConnect] 断开连接")
        // The disconnect runs asynchronously, but the auth reset and the clearing of pending
        // requests happen at once on the calling thread, so they can finish before the session
        // actually disconnects.
        BusinessExecutor.execute {
            getSession().disconnect()
        }
        getAuthSession().reset()
        pendingRequests.clear()
    }
}
