/*
 * Routes log calls into SpLogger after a one-time init builds a LogConfig.Builder from
 * LoggerConfig. init must run first, because log drops everything until initialized is set.
 * createConfig also sets encryptEnabled from enableFile, and that flag then gates both
 * SpLogger.enabled and logging here. log picks a bizId or the message as the payload and adapts an
 * optional success callback. configure asks SpLogger to flush and reports through
 * UploaderCallbackAdapter. attachListener resolves an AptLogModuleApi service and hands it a log
 * task whose failures go to the upload forwarder.
 */
package com.dalveren.logger.adapter

import android.app.Application
import android.util.Log
import com.google.android.play.core.splitinstall.testing.LogUploadRequest
import com.dalveren.addon.logger.Logger2
import com.dalveren.app.util.logs.LogUploadCallbackAdapter
import com.dalveren.app.util.logs.UploadCallbackForwarder
import com.dalveren.core.context.BaseContext
import com.dalveren.logger.config.LoggerConfig
import com.dalveren.luban.api.aptlog.AptLogModuleApi
import com.dalveren.luban.api.aptlog.AptLogSource
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.splogger.SpLogger
import com.dalveren.splogger.data.LogConfig
import java.util.concurrent.TimeUnit

internal class SpLoggerAdapter : LoggerAdapter {
    // 是否初始化。
    @Volatile
    private var initialized: Boolean = false

    /**
     * Converted in createConfig to 1000 ms of batch wait.
     */
    private var logBatchWaitDuration: Pair<Long, TimeUnit> = 1L to TimeUnit.SECONDS
    private var batchSize: Int = 10
    /**
     * Log.INFO until flush() lowers it to Log.DEBUG. Log.VERBOSE lines are always dropped.
     */
    private var minLevel: Int = Log.INFO
    /**
     * Starts true but is overwritten with config.enableFile inside createConfig, before
     * SpLogger.enabled is set from it.
     */
    private var encryptEnabled: Boolean = true

    override fun init(application: Application, config: LoggerConfig) {
        try {
            // initialized is set only after SpLogger.init returns. If init throws, the exception
            // is swallowed, the flag stays false, and a later init call tries again.
            if (!initialized) {
                // 初始化日志接口。
                val configObj = createConfig(application, config)
                SpLogger.init(config.context, configObj)
                // Runs after createConfig, so this is the config's enableFile value.
                SpLogger.enabled = encryptEnabled
                initialized = true
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Returns the builder itself, not a built config. SpLogger.init takes the builder.
     */
    private fun createConfig(application: Application, config: LoggerConfig): LogConfig.Builder {
        val builder = LogConfig.Builder(application, config.context)
        // 添加各 tag 的格式化器
        config.formatters.forEach { entry ->
            builder.formatterRegistry[entry.key] = FormatterEntryAdapter(entry)
        }
        builder.appVersionName = config.prefix
        // 配置最大批处理大小
        builder.maxBatchSize = batchSize
        // 配置批处理等待时长（毫秒）
        builder.batchWaitMillis = TimeUnit.MILLISECONDS.convert(
            logBatchWaitDuration.first,
            logBatchWaitDuration.second
        )
        builder.logDirName = config.tag
        builder.maxCacheSize = config.maxCacheSize
        // For example, an uploadInterval of 5 to MINUTES becomes 300000 ms.
        builder.uploadIntervalMillis =
            TimeUnit.MILLISECONDS.convert(config.uploadInterval.first, config.uploadInterval.second)
        builder.flushIntervalMillis =
            TimeUnit.MILLISECONDS.convert(config.flushInterval.first, config.flushInterval.second)
        builder.maxFileSize = config.maxFileSize
        builder.maxLogCount = config.maxLogCount
        // Uses DefaultSecretKeyInitializer when sessionIdProvider is null.
        builder.secretKey = config.sessionIdProvider ?: DefaultSecretKeyInitializer
        builder.cleanupIntervalMillis =
            TimeUnit.MILLISECONDS.convert(config.cleanupInterval.first, config.cleanupInterval.second)
        builder.enableUpload = config.enableUpload
        // xlog, the writer type flag, console output and the log and flush hooks are all switched
        // off. Console printing belongs to DefaultLogAdapter.
        builder.xlogEnabled = false
        builder.writerType = false
        builder.consoleEnabled = false
        builder.onLog = null
        builder.onFlush = null
        // Side effect of building the config: this decides whether log() and SpLogger write at
        // all.
        encryptEnabled = config.enableFile
        return builder
    }

    override fun log(
        context: BaseContext,
        level: Int,
        tag: String,
        message: String,
        bizId: Any?,
        interceptorEnabled: Boolean,
        vararg args: Any?
    ) {
        // A false interceptorEnabled drops the line even when every other condition passes.
        if (level >= minLevel && encryptEnabled && initialized && interceptorEnabled) {
            // When bizId is present it is logged in place of message, and message is not used on
            // this path.
            if (bizId != null) {
                if (args.isNotEmpty()) {
                    for (obj in args) {
                        // The first callback of either type logs once and ends the call. Args of
                        // neither type are skipped.
                        if (obj is SpLogger.SuccessCallback) {
                            SpLogger.log(tag, bizId, obj)
                            return
                        }
                        if (obj is Logger2.LogSuccessCallback) {
                            // A Logger2 callback is wrapped in SuccessCallbackAdapter so SpLogger
                            // can call it.
                            SpLogger.log(tag, bizId, SuccessCallbackAdapter(obj))
                            return
                        }
                    }
                    // Reached only when args hold no callback of either type.
                    SpLogger.log(tag, bizId, null)
                } else {
                    // When no callback is given, bizId is logged without a callback.
                    SpLogger.log(tag, bizId, null)
                }
            } else {
                if (level >= minLevel && encryptEnabled && initialized && interceptorEnabled) {
                    // Without a bizId, empty args or args with no callback log the message alone.
                    for (obj in args) {
                        if (obj is SpLogger.SuccessCallback) {
                            SpLogger.log(tag, message, obj)
                            return
                        }
                        if (obj is Logger2.LogSuccessCallback) {
                            // The message path wraps Logger2 callbacks in SuccessListenerAdapter,
                            // not SuccessCallbackAdapter.
                            SpLogger.log(tag, message, SuccessListenerAdapter(obj))
                            return
                        }
                    }
                    SpLogger.log(tag, message, null)
                }
            }
        }
    }

    override fun configure(context: BaseContext, interceptorEnabled: Boolean, callback: LogUploadCallbackAdapter?) {
        // A null callback is still wrapped. The wrapper then ignores every result.
        SpLogger.flush(interceptorEnabled, UploaderCallbackAdapter(callback))
    }

    override fun attachListener(
        context: BaseContext,
        request: LogUploadRequest,
        callback: UploadCallbackForwarder?
    ) {
        // SpearStore is tried first, and any Throwable there falls through to the
        // SpearRegistry factories.
        val moduleService =
            (try {
                SpearStore.resolve(AptLogModuleApi::class.java)
            } catch (_: Throwable) {
                null
            })
                ?: if (AppContext.isInitialized) {
                    SpearRegistry.factories[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                        ?: throw RuntimeException(
                            "get ${AptLogModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                        )
                } else {
                    try {
                        SpearRegistry.factories[AptLogModuleApi::class.java]?.invoke() as? AptLogModuleApi
                    } catch (_: Throwable) {
                        null
                    }
                }
        if (moduleService != null) {
            // Matches request.a against AptLogSource codes and falls back to UNKNOWN when none
            // match.
            val validValue = (AptLogSource.values().find { it.code == request.a })
                ?: AptLogSource.UNKNOWN
            // Failures reported by the module reach callback through AptLogCallbackAdapter.
            moduleService.handleLogTask(
                validValue,
                100,
                null, AptLogCallbackAdapter(callback)
            )
        }
    }

    override fun flush() {
        // Lowers the threshold to Log.DEBUG, so debug lines pass from then on. The method does not
        // flush SpLogger, which configure does.
        this.minLevel = Log.DEBUG
    }
}
