/*
 * Holds the state of one traced deep-link flow: its label, launch type, processed URI and the
 * target paths it should reach. The path and domain are derived from processedUri as the object is
 * built, and lastValidPath is fixed from them at that moment. DeepLinkTracer later swaps
 * processedUri and calls extractPath and extractDomain again, while times gathers one timestamp
 * per step, starting with construction.
 */
package com.dalveren.app.deeplink

import android.net.Uri
import android.os.SystemClock
import com.dalveren.app.util.UrlHelper
import com.dalveren.sz.picuploadsdk.Logger2
import java.util.concurrent.ConcurrentLinkedQueue

class DeepLinkTraceData(
    @JvmField var flow: String,
    @JvmField val launchType: Int,
    @JvmField var processedUri: Uri,
    var targetKeys: ArrayList<String>,
) {
    companion object {
        /**
         * Read once, when the companion is first initialized.
         */
        @JvmField
        val excludedPaths = DeepLinkConfig.deepLinkReportBlackList
    }

    @JvmField
    var isTargetPage = false

    /**
     * Property initializers run in declaration order after the constructor arguments are stored,
     * so processedUri is already set here.
     */
    @JvmField
    var path: String = extractPath()
    @JvmField
    var domain: String = extractDomain()
    @JvmField
    var lastValidPath: String = domain + path

    /**
     * Declared above the init block so the queue exists when the first timestamp is added.
     */
    @JvmField
    val times = ConcurrentLinkedQueue<Long>()

    init {
        times.add(SystemClock.elapsedRealtime())
    }

    fun extractPath(): String {
        val parsedPath = try {
            Uri.parse(processedUri.toString()).path
        } catch (e: Exception) {
            Logger2.error("DeepLinkTraceHelper", "extractPath->${e.message}")
            null
        }
        var path = parsedPath.orEmpty()
        if (path.isEmpty() && processedUri.toString().contains("apprl")) {
            // 如果第一个拿不到，再尝试通过路径解析一次
            path =
                UrlHelper.decode(
                    DeepLinkUtils.extractParamValue(
                        processedUri.toString(),
                        "apprl"
                    )
                ).split("?")[0]
        }

        if (!path.startsWith("/")) {
            path = "/$path"
        }
        return path
    }

    fun extractDomain(): String {
        val parsedScheme = try {
            Uri.parse(processedUri.toString()).scheme
        } catch (e: Exception) {
            Logger2.error("DeepLinkTraceHelper", "extractScheme->${e.message}")
            null
        }
        val scheme = parsedScheme.orEmpty()
        val parsedHost = try {
            Uri.parse(processedUri.toString()).host
        } catch (e: Exception) {
            Logger2.error("DeepLinkTraceHelper", "extractHost->${e.message}")
            null
        }
        val host = parsedHost.orEmpty()
        // When both scheme and host are missing, the result is "://", which isReportable rejects.
        return "$scheme://$host"
    }

    fun isReportable(): Boolean {
        if (!DeepLinkUtils.isActivated()) {
            return false
        }
        for (p in excludedPaths) {
            if (path.startsWith(p, ignoreCase = true)) {
                return false
            }
        }
        // times starts with one entry, so 16 or more timestamps (15 steps after creation) stop
        // reporting.
        if (times.size - 1 >= 15 || domain == "://") {
            return false
        }
        return true
    }

    override fun toString(): String {
        return "DeepLinkTraceData(" +
                "flow='$flow', launchType=$launchType, " +
                "processedUri=$processedUri, targetKey=$targetKeys, " +
                "isTargetPage=$isTargetPage, " +
                "domain='$domain', " +
                "path='$path'," +
                "lastValidPath='$lastValidPath', " +
                "times=$times)"
    }

}
