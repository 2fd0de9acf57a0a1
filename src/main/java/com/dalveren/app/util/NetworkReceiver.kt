/*
 * Handles connectivity broadcasts off the main thread: onReceive passes the intent to
 * handleConnectivityChange on an IO pool chosen by a feature toggle. The handler first checks for
 * an active connected network and, if there is none, closes every pending file transfer client,
 * failing image uploads first. Unless offline mode is set, it then updates the notification
 * channel when the broadcast reports no connectivity, or starts a connect action on it and
 * refreshes HttpDNS otherwise. Last, when a logger exists, it logs the network type and state.
 */
package com.dalveren.app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import com.renvemex.network.file.client.FileClient
import com.renvemex.network.file.client.ImageUploadSession
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.asm.binder.ConnectivityProxyConfig
import com.dalveren.app.asm.binder.ConnectivityStateCallback
import com.dalveren.app.manager.file.FileTransferManager
import com.dalveren.app.network.NetworkManager
import com.dalveren.app.network.util.HttpDnsHelper
import com.dalveren.app.noti.channeltype.ChannelTypeMapper
import com.dalveren.app.tracking.splogger.entity.BCIData
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.httpdns.HttpDNS
import com.dalveren.threadpool.PoolType
import com.dalveren.threadpool.Task2
import com.dalveren.threadpool.TaskRequest
import com.ixbevo.common.channel.ChannelRegistry
import com.ixbevo.common.channel.StartConnectAction
import com.ixbevo.merge_common.tcp.ShopeeTcpType

class NetworkReceiver : BroadcastReceiver() {
    companion object {
        private const val defaultCode = 0

        /**
         * Two signals are read on their own: the broadcast's no-connectivity flag picks the
         * channel branch, while a fresh query of the active network drives the transfer cleanup.
         * They can disagree; for example, a broadcast without the flag while the network is still
         * connecting closes transfers yet takes the connect branch.
         */
        fun handleConnectivityChange(context: Context, intent: Intent) {
            // Defaults to false when the extra is absent, so such a broadcast takes the connect
            // branch below.
            val disconnected = intent.getBooleanExtra(
                ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                false
            )

            // Stays false when the connectivity service is unavailable, which makes the cleanup
            // run.
            var connected = false
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (connectivityManager != null) {
                // With the proxy config enabled, the active network info comes from
                // ConnectivityStateCallback instead of the system call.
                val netInfo = if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                    ConnectivityStateCallback.fetchActiveNetworkInfo(connectivityManager)
                } else {
                    connectivityManager.activeNetworkInfo
                }
                // A network that exists but is not yet connected counts as no connection.
                connected = netInfo != null && netInfo.isConnected
            }
            if (!connected) {
                val scheduler = FileTransferManager.scheduler
                // The scheduler's monitor is held for the whole walk, so any code synchronizing on
                // the same object waits until every client is closed.
                synchronized(scheduler) {
                    val clients = scheduler.transferClient.tasks
                    if (clients != null) {
                        for (task in clients as ArrayList<FileClient>) {
                            // Only clients whose listener is an upload session get their
                            // upload reported and finished as failed. Every client is cancelled
                            // regardless.
                            if (task.listener is ImageUploadSession) {
                                (task.listener as ImageUploadSession).uploadTask?.apply {
                                    // report the lost connection (code 34) before cancelling
                                    notifyProgress(34)
                                    (task.listener as ImageUploadSession).finish(false)
                                }
                            }
                            task.close()
                        }
                    }
                }
            }

            // Offline mode skips the channel and HttpDNS work; the logging below still runs.
            val userComponent = ShopeeApplication.getInstance().userComponent
            if (!userComponent.networkSettings().offlineMode) {
                if (disconnected) {
                    val regionDiff = RegionDiffApiHolder.api
                    RegionDiffApiHolder.api
                    regionDiff.updateNotiChannel(ShopeeTcpType.Spp_Noti)
                } else {
                    RegionDiffApiHolder.api
                    RegionDiffApiHolder.api

                    // Without a channel type for Spp_Noti, no connect action starts.
                    val manager = ChannelTypeMapper.toChannelType(ShopeeTcpType.Spp_Noti)
                    if (manager != null) {
                        ChannelRegistry.mapChannels(manager, StartConnectAction)
                    }
                    // HttpDNS state (session key, server URL) is set anew and its server config
                    // refreshed only when HttpDnsHelper reports it enabled.
                    if (HttpDnsHelper.isHttpDnsEnabled()) {
                        // Runs before updateServerConfig, so the refresh comes after the HttpDNS
                        // settings are applied.
                        HttpDnsHelper.configureHttpDns()
                        HttpDNS.getInstance().updateServerConfig()
                    }
                }
            }

            val logger = SpLoggerHelper.getLogger()
            if (logger != null) {
                // A missing extra, or any Throwable while reading or mapping it, gives null, and
                // then nothing is logged.
                val networkState: Pair<String, String>? = try {
                    intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)?.let {
                        // Wi-Fi is decided by type alone; any other network is classified only by
                        // subtype, so an unlisted subtype yields "". For example, subtype EDGE
                        // gives "2G" and LTE gives "4G".
                        val type = when {
                            it.type == ConnectivityManager.TYPE_WIFI -> "Wifi"

                            it.subtype == TelephonyManager.NETWORK_TYPE_1xRTT ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_CDMA ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_EDGE ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_GPRS ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_IDEN ->
                                "2G"

                            it.subtype == TelephonyManager.NETWORK_TYPE_EHRPD ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_HSDPA ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_HSPA ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_HSPAP ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_HSUPA ||
                                    it.subtype == TelephonyManager.NETWORK_TYPE_UMTS ->
                                "3G"

                            it.subtype == TelephonyManager.NETWORK_TYPE_LTE ->
                                "4G"

                            else -> ""
                        }
                        // The state is the NetworkInfo.State name, such as CONNECTED.
                        Pair(type, it.state.toString())
                    }
                } catch (ignored: Throwable) {
                    null
                }
                if (networkState != null) {
                    try {
                        // Logging failures are swallowed, so they do not end the handler.
                        logger.logWithCallback(
                            ShopeeApplication.getInstance().coreContext,
                            "BCI",
                            BCIData(
                                "Network Changed",
                                JsonObject().apply {
                                    addProperty("type", networkState.first)
                                    addProperty("state", networkState.second)
                                }
                            ),
                            null
                        )
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
    }

    /**
     * Returns right after scheduling, so the Tracer begin/end pair measures only the dispatch, not
     * handleConnectivityChange.
     */
    override fun onReceive(context: Context, intent: Intent) {
        com.dalveren.monitor.trace.Tracer.begin("onReceive", "com/dalveren/app/util/NetworkReceiver", "broadcast")
        // The feature toggle picks the TaskRequest IO pool or NetworkManager's IO executor.
        // Both run the same handler with the captured context and intent.
        if (ShopeeApplication.getInstance().userComponent!!.networkStore.isThreadPoolHelperEnabled()) {
            val task = TaskRequest<Any?>()
            task.poolType = PoolType.IO
            task.work = Task2 { handleConnectivityChange(context, intent) }
            task.submit()
        } else {
            val ioExecutor = NetworkManager.getIoExecutor()
            ExecutorProxy.executeOn(Runnable { handleConnectivityChange(context, intent) }, ioExecutor)
        }
        com.dalveren.monitor.trace.Tracer.end("onReceive", "com/dalveren/app/util/NetworkReceiver", "broadcast")
    }
}
