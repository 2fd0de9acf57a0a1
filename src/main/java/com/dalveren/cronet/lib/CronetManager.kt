/*
 * Holds the process-wide Cronet engine together with the executors and settings used around it,
 * and applies a CronetConfiguration to an engine that already exists. configure first adds a
 * request-finished metrics listener and stores the retry settings in SdkHelper. Only for a
 * CronetUrlRequestContext engine does it then push QUIC hosts, connect-timeout DNS intervals,
 * cache, pacing, connect and client-certificate options into the engine. applyExperimentalOptions
 * works earlier, on the engine builder, and writes a JSON options string to it. The single shared
 * instance comes from SingletonHolder, and the interceptor reads engine and cronetConfiguration
 * from it on every request.
 */
package com.dalveren.cronet.lib

import android.text.TextUtils
import com.dalveren.cronet.config.CronetConfiguration
import com.dalveren.cronet.lib.response.ResponseMetricsListener
import com.dalveren.cronet.lib.service.CronetEventHandler
import com.dalveren.react.sdkv2.SdkHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import org.chromium.net.ExperimentalCronetEngine
import org.chromium.net.impl.CronetUrlRequestContext
import org.json.JSONObject

class CronetManager {
    /**
     * Stays null until it is assigned from outside. configure dereferences it with !!, so calling
     * configure first throws NullPointerException, and the interceptor sends requests through
     * chain.proceed while it is null.
     */
    var engine: ExperimentalCronetEngine? = null
    /**
     * Runs the metrics listener on one thread. Under DiscardPolicy, tasks it cannot accept, such
     * as after shutdown, are dropped without an exception.
     */
    var listenerExecutor = ScheduledThreadPoolExecutor(
        1, ThreadPoolExecutor.DiscardPolicy()
    )
    /**
     * Executor passed along with every upload data provider the interceptor attaches to a
     * non-empty request body.
     */
    var uploadDataProviderExecutor = ScheduledThreadPoolExecutor(
        3, ThreadPoolExecutor.DiscardPolicy()
    )
    /**
     * Executor on which the streaming UploadBodyProvider reads the OkHttp body, used only when
     * write timeouts come from the request.
     */
    var requestBodyReaderExecutor = ScheduledThreadPoolExecutor(
        3, ThreadPoolExecutor.DiscardPolicy()
    )
    val activeRequests = ConcurrentHashMap<Any, Any>()
    val pendingRequests = ConcurrentHashMap<Any, Any>()

    @Volatile
    var initialized = false
    var configApplied = false
    @JvmField
    var cronetConfiguration: CronetConfiguration? = null
    /**
     * Handed to the engine only when client certificate requests are enabled in configure.
     */
    @JvmField
    var jniInteractor = CronetEventHandler()
    /**
     * Each call creates and adds a new ResponseMetricsListener, in addition to any listener added
     * by an earlier call.
     */
    fun configure(configuration: CronetConfiguration) {
        engine!!.addRequestFinishedListener(
            ResponseMetricsListener(
                listenerExecutor
            )
        )
        // retryConfig is written only when retry is enabled, so turning retry off leaves any
        // earlier retryConfig in SdkHelper untouched. The interceptor reads its interval when it
        // waits before a retry.
        SdkHelper.initialized = configuration.isEnabledRetryRequest
        if (SdkHelper.initialized) {
            SdkHelper.retryConfig = configuration.cronetRetryConfig
        }
        val innerEngine = engine
        // All engine-specific settings below are skipped when the engine is any other
        // ExperimentalCronetEngine.
        if (innerEngine is CronetUrlRequestContext) {
            val hosts = configuration.hosts
            for (i in hosts.indices) {
                innerEngine.addQuicUrl(hosts[i].host, "/*")
            }
            hosts.size
            val intervals = configuration.connectTimeoutRetryIntervals
            // A null list, or a list of any length other than two, skips the DNS config. For [500,
            // 1500] both values are copied and set together with the multiple-address flag. For
            // [500, 0] the loop stops at the second entry and sets nothing.
            if (intervals?.size == 2) {
                val timeoutIntervals = IntArray(2)
                var j = 0
                // The DNS config is only applied when every interval is positive
                while (true) {
                    if (j >= intervals.size) {
                        innerEngine.setHttpDNSConfig(
                            CronetUrlRequestContext.HttpDNSConfig(timeoutIntervals,
                                configuration.isMultipleAddressEnabled)
                        )
                        intervals.toString()
                        break
                    }
                    if (intervals[j] <= 0) {
                        break
                    }
                    timeoutIntervals[j] = intervals[j]
                    j++
                }
            }
            if (configuration.isCacheControlValidatorEnabled) {
                innerEngine.enabledCacheControlValidator(true)
            }
            if (configuration.isCacheTransactionWhiteListEnabled) {
                innerEngine.enabledCacheTransactionWhiteList(true)
                val cronetCachePathWhitelist = configuration.cronetCachePathWhitelist
                // The whitelist switch stays on even when the path list is null or empty. Each
                // listed path is then added one at a time.
                if (cronetCachePathWhitelist != null && cronetCachePathWhitelist.size > 0) {
                    for (s in cronetCachePathWhitelist) {
                        s.let { innerEngine.addCacheWhiteList(it) }
                    }
                }
            }
            if (configuration.isEnabledCreateAlternativeConnect) {
                innerEngine.enabledCreateAlternativeConnect(true)
            }
            val cronetQuicPacingOptions = configuration.cronetQuicPacingOptions
            if (cronetQuicPacingOptions != null && cronetQuicPacingOptions.size > 0) {
                // The try wraps the whole loop. One entry whose second part is not an integer, as
                // in "x,fast", therefore ends processing of every later entry as well, and no
                // error is raised.
                try {
                    for (cronetQuicPacingOption in configuration.cronetQuicPacingOptions) {
                        cronetQuicPacingOption ?: continue
                        if (TextUtils.isEmpty(cronetQuicPacingOption)) {
                            continue
                        }
                        // Entries have the form name,value. "x,10" splits into two parts and sets
                        // option x to 10. A trailing comma, as in "x,10,", is dropped. "x" or
                        // "x,1,2" has the wrong part count and is skipped.
                        val split = cronetQuicPacingOption.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (split != null && split.size == 2) {
                            innerEngine.setQuicPacingOption(split[0], split[1].toInt())
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
            // Custom connect timeouts are enabled on every call, whatever the configuration says.
            innerEngine.enableCustomConnectTimeout(true)
            innerEngine.enableFixConnectionMigrationCrash(configuration.isEnableFixCronetMigrationCrash)
            if (configuration.isEnableClientCertRequest) {
                innerEngine.enableSHPClientCertRequestCallback(true)
                innerEngine.setJNIInteractor(jniInteractor)
            }
        }
    }

    /**
     * The JVM initializes this holder on first access, so the single CronetManager is created
     * lazily and only once.
     */
    object SingletonHolder {
        @JvmField
        val instance = CronetManager()
    }

    companion object {
        /**
         * Listeners (JsonCallback) that ResponseMetricsListener hands each finished request's
         * metrics to as JSON, keyed by the listener itself so a second registration replaces the
         * first.
         */
        @JvmField
        val listenerMap = ConcurrentHashMap<Any, Any>()

        @JvmStatic
        fun getInstance(): CronetManager = SingletonHolder.instance

        /**
         * Any exception, including the NullPointerException from a null configuration, is
         * swallowed, and the builder then gets no experimental options at all. Otherwise the
         * string looks like {"QUIC":{...},"CongestionControl":"..."}, with the congestion config
         * embedded as a string rather than as a nested object.
         */
        @JvmStatic
        fun applyExperimentalOptions(
            cronetEngineBuilder: ExperimentalCronetEngine.Builder,
            configuration: CronetConfiguration?,
        ) {
            try {
                val experimentalJson = JSONObject()
                val quicJson = JSONObject()
                quicJson.put("initial_delay_for_broken_alternative_service_seconds", 10)
                // CongestionControl is written only when the flag is on and the config object has
                // at least one key.
                if (configuration!!.isCongestionControlEnabled) {
                    if (configuration.congestionControlConfig != null && configuration.congestionControlConfig!!.length() != 0) {
                        experimentalJson.put(
                            "CongestionControl",
                            configuration.congestionControlConfig.toString()
                        )
                    }
                }
                experimentalJson.put("QUIC", quicJson)
                experimentalJson.toString()
                cronetEngineBuilder.setExperimentalOptions(experimentalJson.toString())
            } catch (ignored: Exception) {
            }
        }
    }
}
