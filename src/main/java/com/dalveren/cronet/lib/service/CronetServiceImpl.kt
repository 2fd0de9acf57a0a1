package com.dalveren.cronet.lib.service

import android.content.Context
import com.google.android.datatransport.runtime.scheduling.persistence.ServerCertificateChecker
import com.dalveren.cronet.config.CronetConfiguration
import com.dalveren.cronet.lib.CronetManager
import com.dalveren.cronet.lib.inteceptor.CronetInterceptor
import com.dalveren.cronet.service.CronetService
import com.dalveren.cronet.service.JsonCallback
import com.dalveren.cronet.service.StringCallback
import com.dalveren.cronet.service.listener.LookupListener
import java.io.File
import org.chromium.net.CronetEngine
import org.chromium.net.ExperimentalCronetEngine
import org.chromium.net.X509Util
import org.chromium.net.impl.CronetUrlRequestContext

class CronetServiceImpl : CronetService {
    /**
     * Builds the one Cronet engine (QUIC and HTTP/2 on, a disk cache of the configured size under
     * the app's cache folder, the configuration's experimental options) and applies the
     * configuration to it. Only the first call builds; later calls keep the engine.
     */
    fun init(context: Context, configuration: CronetConfiguration) {
        val manager = CronetManager.getInstance()
        synchronized(manager) {
            if (manager.initialized) {
                return
            }
            val builder = ExperimentalCronetEngine.Builder(context)
            builder.enableQuic(true)
            builder.enableHttp2(true)
            if (configuration.cronetCacheMaxSize > 0) {
                val cacheDir = File(context.cacheDir, "cronet_cache")
                cacheDir.mkdirs()
                builder.setStoragePath(cacheDir.absolutePath)
                builder.enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISK, configuration.cronetCacheMaxSize)
            }
            CronetManager.applyExperimentalOptions(builder, configuration)
            manager.engine = builder.build()
            manager.cronetConfiguration = configuration
            manager.configure(configuration)
            manager.initialized = true
        }
    }

    override fun getInterceptor(): CronetInterceptor {
        return CronetInterceptor(CronetManager.getInstance().cronetConfiguration?.abTestConfig ?: com.dalveren.cronet.config.ABTestConfig())
    }

    override fun putSetting(host: String, path: String) {
        val engine = CronetManager.getInstance().engine
        // The QUIC URL is only added when the engine is a CronetUrlRequestContext; any other
        // engine, or a null one, is ignored.
        if (engine is CronetUrlRequestContext) {
            engine.addQuicUrl(host, path)
        }
    }

    override fun isEnabled(): Boolean = CronetManager.getInstance().initialized

    override fun addListener(hostResolverListener: LookupListener) {
        val engine = CronetManager.getInstance().engine
        if (engine is CronetUrlRequestContext) {
            // Same type check as putSetting: for other engines the listener is silently dropped.
            engine.setHostResolver(
                CronetLookupCallback(hostResolverListener)
            )
        }
    }

    /**
     * The listener receives every finished request's metrics as JSON, from the engine's listener
     * thread.
     */
    fun registerEventListener(listener: JsonCallback) {
        CronetManager.listenerMap[listener] = listener
    }

    /**
     * The listener receives the same per-request metrics JSON as the event listeners (the engine
     * runs QUIC), as text; keyed by the listener, so a second registration replaces the first.
     */
    fun registerQuicMetricsListener(listener: StringCallback) {
        CronetManager.listenerMap[listener] = JsonCallback { json -> listener.onMessage(json) }
    }

    override fun getConfiguration(): CronetConfiguration? {
        return CronetManager.getInstance().cronetConfiguration
    }

    override fun applyCongestionControl(domain: String, ccType: String?) {
        val engine = CronetManager.getInstance().engine
        // Same type check as putSetting: other engines keep their own algorithm.
        if (engine is CronetUrlRequestContext) {
            engine.setQuicCongestionControl(domain, ccType)
        }
    }

    override fun saveEvent(listener: ServerCertificateChecker) {
        // Set through a static X509Util call, so it does not depend on an engine being available.
        X509Util.setCustomCertificateVerify(CronetActionCallback(listener))
    }
}
