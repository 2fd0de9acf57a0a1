package com.dalveren.splogger.data

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.FileStorage
import com.dalveren.core.filestorage.FileStorageRegistry
import com.dalveren.core.filestorage.data.InstanceConfig
import com.dalveren.core.filestorage.data.StorageScope
import com.dalveren.splogger.formatter.ObjectFormatter
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Config for the logger to be initialized
 *
 * @see LogConfig.Builder
 */
class LogConfig(
    // File configurations
    val fileStorage: FileStorage, // File storage
    val logDirName: String, // Directory root name for logs
    val maxFileSize: Long, // Maximum log size per file before creating bulk
    val cacheSize: Long,
    val maxFileAgeMillis: Long, // Maximum file age before getting deleted
    val appVersionName: String, // App version name
    val cacheAgeMillis: Long, // Maximum cache age before getting deleted
    val formatterRegistry: HashMap<String, ObjectFormatter>, // Object conversion to string

    // Log related configurations
    val flushIntervalMillis: Long, // Maximum log buffer time until writing to file
    val maxBatchSize: Int, // Maximum log batch size to write to file
    val minLogLevel: Long,
    val maxCacheSize: Long, // Max buffer size limit while waiting to write a file
    val secretKey: Lazy<String>,
    val debugEnabled: Boolean, // Debug mode configuration
    val processName: String?, // Logs process name

    // Xlog configurations
    val xlogEnabled: Boolean, // Enable xlog
    val writeType: StorageScope, // Write type
    val consoleEnabled: Boolean,
    val onLog: ((Any) -> Unit)?,
    val onFlush: (() -> Unit)?,
    val extra: Any?,
) {
    /**
     * Handle config creation.
     *
     * Builder is instantiated using [context] and [baseContext]
     */
    class Builder(
        val context: Context,
        val baseContext: BaseContext,
    ) {
        var debugEnabled: Boolean = false
        var xlogEnabled: Boolean = false
        var consoleEnabled: Boolean = false
        var onLog: ((Any) -> Unit)? = null
        var onFlush: (() -> Unit)? = null
        var extra: Any? = null

        // DEFAULT CONFIGURATIONS
        var logDirName: String = "sp_logs"
        /**
         * Default 2 MiB: 2 * 1024 * 1024 = 2,097,152.
         */
        var maxFileSize: Long = 2 * 1024 * 1024
        /**
         * Defaults to one day in milliseconds (86,400,000), the same value as cacheAgeMillis.
         */
        var cacheSize: Long = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)
        /**
         * 7 days = 604,800,000 ms.
         */
        var maxFileAgeMillis: Long = TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS)
        var appVersionName: String = "undefined"
        var cacheAgeMillis: Long = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)
        var formatterRegistry: HashMap<String, ObjectFormatter> = hashMapOf()

        /**
         * 1 second = 1,000 ms.
         */
        var flushIntervalMillis: Long = TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS)
        var maxBatchSize: Int = 10
        /**
         * 1024 * 100 = 102,400; build caps this at 60 when xlog is enabled.
         */
        var minLogLevel: Long = 1024 * 100L
        /**
         * 20 * 1024 * 1024 = 20,971,520, i.e. 20 MiB.
         */
        var maxCacheSize: Long = 1024 * 1024 * 20L
        /**
         * Kept as a function; build wraps it in lazy, so it runs at most once per config, on first
         * read.
         */
        var secretKey: () -> String = { "PLACEHOLDER_KEY!" }

        // The batching, upload and cleanup settings that the app's logger adapter hands over; the
        // file writer of this version batches by maxBatchSize and flushIntervalMillis and uploads
        // nothing itself, so build() does not read them.
        var batchWaitMillis: Long = TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS)
        var uploadIntervalMillis: Long = 0L
        var maxLogCount: Long = 0L
        var cleanupIntervalMillis: Long = 0L
        var enableUpload: Boolean = false
        var writerType: Boolean = false

        fun build(): LogConfig {

            // Throws unless a storage factory was registered first; every build calls create
            // again.
            val key = InstanceConfig()
            val fileStorage =
                FileStorageRegistry.storageFactory?.create(
                    context,
                    baseContext,
                    key,
                )
                    ?: throw Exception("need to initialize first")

            // With xlog on the level is capped at 60: the default 102,400 becomes 60, while 40
            // stays 40.
            val minLogLevel = if (xlogEnabled) min(minLogLevel, 60L) else minLogLevel
            return LogConfig(
                fileStorage = fileStorage,
                logDirName = logDirName,
                maxFileSize = maxFileSize,
                cacheSize = cacheSize,
                maxFileAgeMillis = maxFileAgeMillis,
                appVersionName = appVersionName,
                cacheAgeMillis = cacheAgeMillis,
                formatterRegistry = formatterRegistry,
                flushIntervalMillis = flushIntervalMillis,
                maxBatchSize = maxBatchSize,
                minLogLevel = minLogLevel,
                maxCacheSize = maxCacheSize,
                secretKey = lazy { secretKey() },
                debugEnabled = debugEnabled,
                processName = when {
                    // On API 28+ colons become underscores, e.g. pkg:remote becomes pkg_remote.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName()
                        .replace(':', '_')

                    else -> {
                        val pid = Process.myPid()
                        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        var procName: String? = null
                        // Older APIs scan running processes for this pid; a null list counts as
                        // empty, and the result is null when nothing matches.
                        for (pi in am.runningAppProcesses.orEmpty()) {
                            if (pi.pid == pid) {
                                procName = pi.processName
                            }
                        }
                        procName
                    }
                },
                xlogEnabled = xlogEnabled,
                writeType = StorageScope.Internal(),
                consoleEnabled = consoleEnabled,
                onLog = onLog,
                onFlush = onFlush,
                extra = extra,
            )
        }
    }
}
