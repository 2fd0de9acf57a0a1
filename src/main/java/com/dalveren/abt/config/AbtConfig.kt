package com.dalveren.abt.config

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
}
