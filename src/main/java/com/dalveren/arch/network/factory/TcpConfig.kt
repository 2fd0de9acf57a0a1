/*
 * Bundles the stores, trackers, helpers and callbacks that TCP setup depends on.
 * ShopeeNetworkClient invokes two of the function properties: preparePacket for every outgoing
 * packet and setupClient once after its NetworkManager is built. Packet building and client setup
 * therefore behave however the code that constructs this object defines them.
 */
package com.dalveren.arch.network.factory

import com.renvemex.network.app.client.TcpRetryPolicy
import com.renvemex.network.tcp.TcpPacket
import com.google.gson.Gson
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.manager.ServerConfigManager
import com.dalveren.app.network.tcp.monitor.TcpMonitorState.MonitorCallback
import com.dalveren.app.network.tracking.TcpErrorTracker
import com.dalveren.app.util.tcp.TcpPingHelper
import com.dalveren.network.NetworkManager
import com.dalveren.shopeenetwork.common.tcp.TcpPacket as Packet
import com.dalveren.shopeenetwork.common.tcp.PacketReader
import com.squareup.wire.Message
import java.io.InputStream

sealed class TcpConfig {
    /**
     * As a data class it compares function properties by reference, so two configs built with
     * separately created lambdas are never equal.
     */
    data class TcpConfigImpl(
        val gson: Gson,
        val tcpConfigStore: SettingConfigStore,
        val serverManager: ServerConfigManager,
        val dnsConfigStore: ConfigProvider,
        val tcpRequestListener: MonitorCallback,
        val retryPolicyManager: TcpRetryPolicy,
        val tcpPerfTracker: TcpErrorTracker,
        val tcpPingHelper: TcpPingHelper,
        val getPacketReader: (inputStream: InputStream) -> PacketReader,
        val preparePacket: (requestId: String, message: Message?, packet: TcpPacket, timeout: Int) -> Packet,
        val setupClient: (client: NetworkManager) -> Unit,
        val buildForPublic: Boolean = true,
        val defaultTcpConnectionUrl: String = "",
    ) : TcpConfig()
}
