package com.dalveren.abt.config

import com.dalveren.abt.base.AbtInfo

/**
 * The ABT client's global settings, set by the host before the client is built. The flag groups the
 * manager reads (AbtFlags, AbtCacheFlags, AbtHostConfig) are views of the same settings.
 */
object AbtConfig {

    object Host {
        /**
         * The ABT server's base URL, without a trailing slash.
         */
        @JvmField
        var url: String = ""
    }

    object Init {
        /**
         * Serve values from the launch cache until the first fetch has been applied.
         */
        @JvmField
        var optimize: Boolean = true

        /**
         * Apply a fetched config at once and tell the listeners, instead of at the next launch.
         */
        @JvmField
        var hotUpdate: Boolean = false
    }

    object PeriodicalFetch {
        /**
         * Fetch again at a fixed period, not only once after launch.
         */
        @JvmField
        var enabled: Boolean = false
    }

    object AbtFlags {
        val enabled: Boolean
            get() = Init.optimize

        val hotUpdate: Boolean
            get() = Init.hotUpdate
    }

    object AbtCacheFlags {
        /**
         * Keep nothing in the launch cache.
         */
        @JvmField
        var cacheDisabled: Boolean = false

        /**
         * Read the stored configs again on each refresh.
         */
        @JvmField
        var reloadOnRefresh: Boolean = true
    }

    object AbtHostConfig {
        val baseUrl: String
            get() = Host.url
    }

    /**
     * The host's info source, as given to the client builder.
     */
    val configImpl: AbtInfo
        get() = AbtSdk.abtInfo

    /**
     * The user and device a request is made for: a view of the session state the client last
     * took from the host's info source (AbtSdk.AbtSessionState), under the request's names.
     */
    object ClientInfo {
        val deviceId: String
            get() = AbtSdk.AbtSessionState.sessionId
        val userId: Long
            get() = AbtSdk.AbtSessionState.userId
        val shopId: Long
            get() = AbtSdk.AbtSessionState.userIdLong
        val customId: String
            get() = AbtSdk.AbtSessionState.deviceId
        val deviceFingerprint: String
            get() = AbtSdk.AbtSessionState.language
        val region: String
            get() = AbtSdk.AbtSessionState.country
        val appVersion: String
            get() = AbtSdk.AbtSessionState.appId
        val clientPlatform: String
            get() = AbtSdk.AbtSessionState.platform
        val rnVersion: String
            get() = AbtSdk.AbtSessionState.extras
        val packageName: String
            get() = AbtSdk.AbtSessionState.region
        val appLanguage: String
            get() = AbtSdk.AbtSessionState.localeLanguage
        val deviceModel: String
            get() = AbtSdk.AbtSessionState.deviceName
        val osVersion: String
            get() = AbtSdk.AbtSessionState.osVersion
        val loginState: Int
            get() = AbtSdk.AbtSessionState.status
        val totalRam: Long
            get() = AbtSdk.AbtSessionState.expireTime
        val totalStorage: Long
            get() = AbtSdk.AbtSessionState.timestamp
        val appType: Int
            get() = AbtSdk.AbtSessionState.sessionOrderType
    }
}
