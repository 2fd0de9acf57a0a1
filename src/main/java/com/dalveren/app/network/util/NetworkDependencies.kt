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
 * The dependencies the network client was built with, published once it is built (null before).
 * The writer sets all of them under this class's lock, so readers locking on it see them together.
 */
object NetworkDependencies {
    @JvmField
    var locationPrefs: LocationPrefs? = null

    @JvmField
    var networkConfigStore: NetworkConfigStore? = null

    @JvmField
    var settingConfigStore: SettingConfigStore? = null

    @JvmField
    var clientManager: ServerConfigManager? = null

    @JvmField
    var retryPolicy: TcpRetryPolicy? = null

    @JvmField
    var errorTracker: TcpErrorTracker? = null

    @JvmField
    var pingHelper: TcpPingHelper? = null

    @JvmField
    var configProvider: ConfigProvider? = null
}
