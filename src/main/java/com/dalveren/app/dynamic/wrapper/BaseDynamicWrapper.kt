/*
 * Supplies the default services a dynamic-page host hands out. Most getters are final and return
 * lazily built objects held in the companion object, so every subclass and instance shares one of
 * each per process. Only getTracker and getReportParams stay open, defaulting to a no-op action
 * and null. Storage is picked per instance from a remote boolean flag, which wraps
 * DynamicDataStore in DynamicDataCache when set.
 */
package com.dalveren.app.dynamic.wrapper

import com.dalveren.app.apm.anr.AnrConfigHelper
import com.dalveren.video.feedvideolibrary.report.ReportParams
import com.ixbevo.dynamic.wrapper.DynamicHost
import com.ixbevo.dynamic.wrapper.StorageBridge
import com.ixbevo.dynamic.wrapper.ValueResolver
import com.ixbevo.dynamic.wrapper.WrapperAction
import com.ixbevo.merge_common.utils.EnvUtils
import com.ixbevo.network.gateway.manager.ServerTime

abstract class BaseDynamicWrapper : DynamicHost {

    final override fun getRequest(): DynamicNavigator {
        return configLazy.value
    }

    final override fun getConfig(): DynamicImageLoader {
        return infoLazy.value
    }

    override fun getTracker(): WrapperAction {
        return WrapperAction.DefaultActions.NO_OP
    }

    final override fun getSettings(): PermissionRequest2 {
        return sessionLazy.value
    }

    final override fun getUser(): DynamicAuthLauncher {
        return trackerLazy.value
    }

    final override fun getSession(): CcmsConfigReader {
        return wrapperLazy.value
    }

    override fun getReportParams(): ReportParams? {
        return null
    }

    final override fun getValueResolver(): ValueResolver {
        return reporterLazy.value
    }

    /**
     * Availability follows the debug build flag, so it is true only in debug builds.
     */
    final override fun isAvailable(): Boolean {
        return EnvUtils.isDebug()
    }

    /**
     * Paused status follows the internal-environment flag rather than pause and resume, which do
     * nothing.
     */
    final override fun isPaused(): Boolean {
        return EnvUtils.isInternal()
    }

    final override fun pause() {
    }

    final override fun resume() {
    }

    final override fun getTimestamp(): Long {
        return ServerTime.getInstance().now()
    }

    final override fun clearCache() {}

    /**
     * The flag is read once per instance, on the first getStorage call, and defaults to false,
     * which means the plain store.
     */
    private val dataStoreFlagLazy = lazy {
        AnrConfigHelper.getBooleanConfig("anr_opt_dynamic_data_store", false)
    }

    /**
     * As a getter, this calls DynamicDataCache.getInstance on every access while the flag is true.
     */
    private val storeLazy: StorageBridge
        get() = if (dataStoreFlagLazy.value) DynamicDataCache.getInstance(DynamicDataStore) else DynamicDataStore

    final override fun getStorage(): StorageBridge {
        return storeLazy
    }

    companion object {
        private val configLazy = lazy {
            DynamicNavigator
        }

        private val infoLazy = lazy {
            DynamicImageLoader
        }

        private val trackerLazy = lazy {
            DynamicAuthLauncher()
        }

        private val wrapperLazy = lazy {
            CcmsConfigReader()
        }

        private val sessionLazy = lazy {
            PermissionRequest2
        }

        /**
         * Unlike the other holders this one is public, so other code can reach the resolver
         * without a host instance.
         */
        val reporterLazy = lazy {
            LanguageWrapper()
        }
    }
}
