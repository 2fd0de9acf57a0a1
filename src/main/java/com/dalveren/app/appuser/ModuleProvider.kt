/*
 * A Provider whose caseIndex selects the object built on each get, using the wrapped provider's
 * value as input. Index 0 creates an OtpApi from a Retrofit, 1 builds a HermesSplitCleaner from a
 * ReactConfig, and any other index returns the NotificationProcessorMap as is. Nothing is cached.
 */
package com.dalveren.app.appuser

import com.ixtefen.reactpush.v5.cleanup.HermesSplitCleaner
import com.ixtefen.reactpush.PixelDensity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.manager.FileManager
import com.dalveren.app.network.http.api.OtpApi
import com.dalveren.app.react.config.ReactConfig
import com.dalveren.app.react.dagger2.ReactPushModule
import com.dalveren.chat.sdk.data.processor.spp.NotificationProcessorMap
import com.dalveren.sz.picuploadsdk.Logger2
import com.tencent.mmkv.MMKV
import javax.inject.Provider
import retrofit2.Retrofit

class ModuleProvider<T>(
    private val source: Any,
    private val provider: Provider<*>,
    private val caseIndex: Int
) : Provider<T> {

    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    private fun make(): Any? {
        return when (caseIndex) {
            0 -> with(source as AppUserModule) {
                (provider.get() as Retrofit).create(OtpApi::class.java)
            }
            1 -> with(source as ReactPushModule) {
                val reactConfig = provider.get() as ReactConfig
                // The cleaner is given both storage roots, the React config's version and density
                // name, and the application instance.
                HermesSplitCleaner(
                    MMKV.getRootDir(),
                    reactConfig.version,
                    PixelDensity.getDensityName(reactConfig.density),
                    FileManager.getRootDir(),
                    ShopeeApplication.getInstance()
                )
            }
            else -> with(source as Logger2) {
                provider.get() as NotificationProcessorMap
            }
        }
    }
}
