package com.dalveren.abt.config

import com.dalveren.abt.base.AbtInfo

/**
 * What the ABT client reads while it runs: the host's info source, the session state it last
 * fetched for, and its switches, which are AbtConfig's settings under the client's names.
 */
object AbtSdk {

    lateinit var abtInfo: AbtInfo

    object AbtFlags {
        val hotUpdateEnabled: Boolean
            get() = AbtConfig.Init.hotUpdate

        val cacheEnabled: Boolean
            get() = AbtConfig.Init.optimize && !AbtConfig.AbtCacheFlags.cacheDisabled
    }

    object AbtCacheFlags {
        val reloadOnRefresh: Boolean
            get() = AbtConfig.AbtCacheFlags.reloadOnRefresh
    }

    object AbtRefreshFlags {
        val fixedRate: Boolean
            get() = AbtConfig.PeriodicalFetch.enabled
    }

    object AbtHostConfig {
        val host: String
            get() = AbtConfig.Host.url
    }

    /**
     * The user, device and session the current configs were fetched for.
     */
    object AbtSessionState {
        var appId: String = ""
        var platform: String = ""
        var userId: Long = 0L
        var userIdLong: Long = 0L
        var language: String = ""
        var localeLanguage: String = ""
        var sessionId: String = ""
        var country: String = ""
        var deviceId: String = ""
        var deviceName: String = ""
        var osVersion: String = ""
        var extras: String = ""
        var region: String = ""
        var status: Int = 0
        var expireTime: Long = 0L
        var timestamp: Long = 0L
        var sessionOrderType: Int = 0
    }
}
