package com.dalveren.app.network.util

import com.dalveren.app.data.store.LocationPrefs
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.manager.ServerConfigManager
import com.dalveren.app.network.tracking.TcpErrorTracker
import com.dalveren.app.util.tcp.TcpPingHelper
import com.dalveren.arch.network.factory.ConfigProvider
import com.dalveren.arch.network.store.NetworkConfigStore
import com.renvemex.network.app.client.TcpRetryPolicy

/**
 * The dependencies the network client is built with, under the names the app's network provider
 * publishes them by: they are NetworkClientProvider's static fields, which its getNetworkService
 * builds the client from. The writer sets all of them under this class's lock.
 */
object NetworkDependencies {
    var locationPrefs: LocationPrefs?
        get() = NetworkClientProvider.locationPrefs
        set(value) { NetworkClientProvider.locationPrefs = value }

    var networkConfigStore: NetworkConfigStore?
        get() = NetworkClientProvider.networkConfigStore
        set(value) { NetworkClientProvider.networkConfigStore = value }

    var settingConfigStore: SettingConfigStore?
        get() = NetworkClientProvider.settingConfigStore
        set(value) { NetworkClientProvider.settingConfigStore = value }

    var clientManager: ServerConfigManager?
        get() = NetworkClientProvider.managerL
        set(value) { NetworkClientProvider.managerL = value }

    var retryPolicy: TcpRetryPolicy?
        get() = NetworkClientProvider.tcpRetryPolicy
        set(value) { NetworkClientProvider.tcpRetryPolicy = value }

    var errorTracker: TcpErrorTracker?
        get() = NetworkClientProvider.tcpErrorTracker
        set(value) { NetworkClientProvider.tcpErrorTracker = value }

    var pingHelper: TcpPingHelper?
        get() = NetworkClientProvider.tcpPingHelper
        set(value) { NetworkClientProvider.tcpPingHelper = value }

    var configProvider: ConfigProvider?
        get() = NetworkClientProvider.configProvider
        set(value) { NetworkClientProvider.configProvider = value }
}
