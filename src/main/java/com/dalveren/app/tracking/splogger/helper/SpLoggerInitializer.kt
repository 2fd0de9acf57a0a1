/*
 * Sets up the app-wide file logger. The first use of the singleton installs a cached logger
 * factory if none is set, then flushes the current logger. When the apt-log setting is on,
 * initLogger gives the logger its bridge config and starts it with sizes, intervals and formatters
 * read from the user's apt-log settings. The enabled flag is read once and cached, so a setting
 * change takes effect only in a new process.
 */
package com.dalveren.app.tracking.splogger.helper

import android.util.Log
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.setting.AptLogConfig
import com.dalveren.app.manager.SecretKeyManager
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.tracking.splogger.entity.ANFData
import com.dalveren.app.util.logs.LoggerBridgeImpl
import com.dalveren.app.web.WebRegister
import com.dalveren.core.context.BaseContext
import com.dalveren.logger.config.LoggerConfig
import com.dalveren.logger.factory.CachedLoggerFactory
import com.dalveren.logger.manager.LoggerManager
import java.util.concurrent.TimeUnit

object SpLoggerInitializer {

    /**
     * Lazy, so the setting is read on first access only and then cached for the life of the
     * process.
     */
    private val isAptLogEnabled = lazy(AptLogEnabledChecker)

    /**
     * Runs once, on first access to the object, and so before the body of initLogger; an existing
     * factory is kept, never replaced.
     */
    init {
        val loggerFactory = CachedLoggerFactory()
        if (LoggerManager.factory == null) {
            LoggerManager.factory = loggerFactory
        }
        LoggerManager.logger.flush(ShopeeApplication.getInstance().coreContext)
    }

    @JvmStatic
    fun initLogger(app: ShopeeApplication, baseContext: BaseContext) {
        // When the setting is off, nothing is configured or logged here.
        if (isAptLogEnabled.value) {

            app.userComponent?.logger()?.provider?.setLogConfig(LoggerBridgeImpl.INSTANCE)

            //获取 aptLog 配置
            val aptLogConfig =
                ShopeeApplication.getInstance().userComponent?.settingConfigStore()?.aptLogConfig
                    ?: AptLogConfig()

            // Sizes in the settings are multiplied by 1024, so a threshold of 512 becomes 524288;
            // the time values are taken as minutes.
            LoggerManager.logger.init(
                app, LoggerConfig(
                    // context, tag (the folder name)
                    baseContext,
                    "sp_logs",
                    // maxFileSize
                    aptLogConfig.fileSplitSizeThreshold * 1024,
                    // flushInterval, uploadInterval
                    Pair(aptLogConfig.fileSplitTimeThreshold, TimeUnit.MINUTES),
                    Pair(
                        aptLogConfig.fileUploadCoolDownTime,
                        TimeUnit.MINUTES
                    ),
                    // formatters: values logged under the "ANF" key are formatted by AnfFormatter.
                    HashMap<String, (Any?) -> String>().apply {
                        put("ANF", AnfFormatter)
                    },
                    // prefix
                    AppManagerHelper.getAppVersion(),
                    // cleanupInterval
                    Pair(aptLogConfig.fileCleanTimeThreshold, TimeUnit.MINUTES),
                    // maxLogCount (size of one upload), maxCacheSize (all uploads)
                    aptLogConfig.maxSizeForSingleEvent * 1024,
                    aptLogConfig.totalLogSizeThresholdWithCompression * 1024,
                    // sessionIdProvider: the secret key
                    { SecretKeyManager(app).getSecretKey() },
                    // enableConsole, enableFile (persist), enableUpload
                    false,
                    isAptLogEnabled.value,
                    true
                )
            )
            // Records the config actually used, which is the default AptLogConfig when the user
            // component or its store is missing.
            app.userComponent?.logger()?.provider
                ?.log(ShopeeApplication.getInstance().coreContext, "Init Logger", aptLogConfig)
        }
    }

    private object AptLogEnabledChecker : Function0<Boolean> {
        override fun invoke(): Boolean {
            // Any missing link in the chain yields false, which leaves logging off.
            return ShopeeApplication.getInstance()?.userComponent?.settingConfigStore()?.aptLogConfig?.isEnabled
                ?: false
        }
    }

    private object AnfFormatter : Function1<Any?, String> {
        override fun invoke(value: Any?): String {
            // A throwable is wrapped in ANFData holding its full stack trace text before Gson
            // serializes it; any other value, null included, is serialized as is.
            return if (value is Throwable) {
                val anfData = ANFData(Log.getStackTraceString(value))
                WebRegister.GSON.toJson(anfData)
            } else {
                WebRegister.GSON.toJson(value)
            }
        }
    }
}
