/*
 * Builds DeepLinkTraceData for an incoming link and drives one traced flow at a time. The
 * companion turns the link into a processed URI tagged with __from_deep_link__ and
 * __deep_link_time__ query parameters, picks a launch type and collects the target paths the flow
 * should reach. An instance keeps currentTrace: startTrace resets any earlier flow, builds the
 * trace and, when DeepLinkUtils.isActivated() holds, registers lifecycle callbacks and a flow
 * listener. updateTrace folds in a resolved short link, and finishTrace settles the final path and
 * queues reports. The callbacks, the watcher and pendingTrace live in the companion, so every
 * instance shares them.
 */
package com.dalveren.app.deeplink

import android.net.Uri
import android.os.Build
import android.os.SystemClock
import com.renreren.common.thread.ThreadManager2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.UrlHelper
import com.dalveren.sz.picuploadsdk.Logger2
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicReference

class DeepLinkTracer {
    /**
     * Each config value is read once, when the companion is first initialized.
     */
    companion object {
        @JvmField
        val universalLinkMap: HashMap<String, ArrayList<String>> = DeepLinkConfig.deepLinkPathMap
        @JvmField
        val paths: ArrayList<String> = DeepLinkConfig.deepLinkSpecialParamKeys
        @JvmField
        val prefixMap: HashMap<String, ArrayList<String>> = DeepLinkConfig.micrositeMatchPathMap
        @JvmField
        val validPaths: ArrayList<String> = DeepLinkConfig.shortLinkPathWhiteList
        @JvmField
        val reportDelay = DeepLinkConfig.deeplinkPageProcessGap.toLong()
        @JvmField
        val launchTypeNames: Map<Int, String> = mapOf(
            1 to "12",
        )
        @JvmField
        val launchTypeNamesAlt: Map<Int, String> = mapOf(
            1 to "13",
        )

        @JvmField
        var pendingTrace = AtomicReference<Pair<Int, Long>>()
        @JvmField
        val traceEnabled = DeepLinkConfig.enabledDeepLinkBlockTrace
        /**
         * Because this lives in the companion, reset on any instance unregisters callbacks that
         * another instance registered.
         */
        @JvmField
        var lifecycleCallbacks: DeepLinkTraceCallbacks? = null
        @JvmField
        var currentWatcher: DeepLinkFlowCallback? = null

        /** Scene code of a deep link that was routed: the error codes of a failed one are 1 to 3. */
        const val ERROR_DEEP_LINK_SUCCESS = 0

        /**
         * The report runs as an ErrorReportTask on the pool selected by PoolType.SINGLE, and the
         * call returns without waiting for it.
         */
        @JvmStatic
        fun reportError(tracer: DeepLinkTracer, traceData: DeepLinkTraceData, scene: Int) {
            ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE).submit(ErrorReportTask(traceData, scene))
            Logger2.error("DeepLinkTraceHelper", "report Error: $traceData")
        }

        @JvmStatic
        fun <T> peekFromEnd(queue: ConcurrentLinkedQueue<T>, count: Int): T? {
            if (count <= 0 || queue.isEmpty()) {
                return null
            }
            // ConcurrentLinkedQueue.size walks the queue and can go stale under concurrent
            // removal; if the queue shrinks before index is reached, the loop ends and null is
            // returned.
            val size = queue.size
            if (count > size) {
                return null
            }
            val index = size - count
            var i = 0
            for (element in queue) {
                if (i++ == index) {
                    return element
                }
            }
            return null
        }

        @JvmStatic
        fun containsPath(key: String, list: ArrayList<String>): Boolean {
            for (item in list) {
                val path = try {
                    Uri.parse(item).path
                } catch (e: Exception) {
                    Logger2.error("DeepLinkTraceHelper", "extractPath->${e.message}")
                    null
                }
                if (path != null) {
                    if (path == key) {
                        return true
                    }
                } else if (item == key) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun appendFromDeepLink(isHttp: Boolean, builder: Uri.Builder) {
            val now = LaunchTimeGate.launchStartMillis
            if (LaunchTimeGate.isLaunchDelayExceeded(reportDelay)) {
                if (isHttp) {
                    builder.appendQueryParameter("__from_deep_link__", "7")
                } else {
                    builder.appendQueryParameter("__from_deep_link__", "6")
                }
            } else {
                if (isHttp) {
                    builder.appendQueryParameter("__from_deep_link__", "4")
                } else {
                    builder.appendQueryParameter("__from_deep_link__", "2")
                }
            }
            builder.appendQueryParameter("__deep_link_time__", now.toString())
        }

        @JvmStatic
        fun buildTrace(
            uri: Uri,
            flow: String,
        ): DeepLinkTraceData {
            // True when the activity tracker counts at most one activity.
            val isGreaterThanBase =
                ShopeeApplication.getInstance().appComponent.activityTracker().activityCount <= 1
            var initialUri = uri.toString()
            var processedUri = initialUri
            var validPathList = ArrayList<String>()
            val isHttp = DeepLinkUtils.isHttpUrl(initialUri)
            // With three activities the value is 1. With one activity, an exceeded delay and an
            // http link give -4; with one activity and the delay not exceeded, the value is 0.
            val launchType =
                if (!isGreaterThanBase) {
                    1
                } else {
                    if (LaunchTimeGate.isLaunchDelayExceeded(reportDelay)) {
                        if (isHttp) {
                            -4
                        } else {
                            -2
                        }
                    } else {
                        0
                    }
                }

            // The keys in paths are tried in order, and the sequence is lazy, so work stops at the
            // first key with a non-empty value. Every mapped pair has true as its first element,
            // so firstOrNull simply takes that first hit. With no hit, the result is (false,
            // original link).
            var (isMatched, value) =
                paths
                    .asSequence()
                    .mapNotNull {
                        val param = UrlParamHelper.getParamValue(uri.toString(), it).orEmpty()
                        if (param.isEmpty()) {
                            return@mapNotNull null
                        }
                        // API 33 and later use the Charset overload; older releases use the
                        // single-argument decode. If decoding throws, the raw value is kept.
                        val urlPath =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                try {
                                    URLDecoder.decode(param, StandardCharsets.UTF_8)
                                } catch (e: Exception) {
                                    Logger2.exception("DeepLinkTraceHelper", "appendDeepLinkForUrlParam, error", e)
                                    param
                                }
                            } else {
                                try {
                                    URLDecoder.decode(param)
                                } catch (e: Exception) {
                                    Logger2.exception("DeepLinkTraceHelper", "appendDeepLinkForUrlParam, error", e)
                                    param
                                }
                            }
                        val newURI = Uri.parse(urlPath)
                        val new = newURI.buildUpon()
                        // Two tagging branches: in the first, appendFromDeepLink stamps
                        // launchStartMillis; in the second, the tag is "5" or "3" and the time is
                        // LaunchTimeGate.lastUpdateMillis.
                        if (isGreaterThanBase) {
                            appendFromDeepLink(isHttp, new)
                        } else {
                            if (isHttp) {
                                new.appendQueryParameter(
                                    "__from_deep_link__",
                                    "5"
                                )
                            } else {
                                new.appendQueryParameter(
                                    "__from_deep_link__",
                                    "3"
                                )
                            }
                            new.appendQueryParameter(
                                "__deep_link_time__",
                                LaunchTimeGate.lastUpdateMillis.toString()
                            )
                        }
                        val i = new.build().toString()
                        // String.replace substitutes every occurrence of the raw parameter text
                        // anywhere in the link, not only the parameter's value.
                        val replaced = uri.toString().replace(param, UrlHelper.encode(i))
                        // The target path is the decoded nested link cut at "?", so "/cart?a=1"
                        // adds "/cart".
                        validPathList.add(
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    URLDecoder.decode(param, StandardCharsets.UTF_8).split("?")[0]
                                } else {
                                    URLDecoder.decode(param).split("?")[0]
                                }
                            } catch (e: Exception) {
                                Logger2.exception("DeepLinkTraceHelper", "appendDeepLinkForUrlParam, error", e)
                                param.split("?")[0]
                            },
                        )
                        Pair(true, replaced)
                    }.firstOrNull { it.first } ?: kotlin.run {
                    Pair(false, uri.toString())
                }
            // When no special parameter is found, the link itself is tagged, and its own path
            // chooses the target paths.
            if (!isMatched) { // 未命中地址，添加默认参数
                val new = Uri.parse(uri.toString()).buildUpon()
                if (isGreaterThanBase) {
                    appendFromDeepLink(isHttp, new)
                } else {
                    if (isHttp) {
                        new.appendQueryParameter("__from_deep_link__", "5")
                    } else {
                        new.appendQueryParameter("__from_deep_link__", "3")
                    }
                    new.appendQueryParameter(
                        "__deep_link_time__",
                        LaunchTimeGate.lastUpdateMillis.toString(),
                    )
                }
                processedUri = new.build().toString()
                val parsedLocalPath = try {
                    Uri.parse(processedUri).path
                } catch (e: Exception) {
                    Logger2.error("DeepLinkTraceHelper", "extractPath->${e.message}")
                    null
                }
                val localPath = parsedLocalPath.orEmpty()
                // The labeled run lets return@injection skip the rest of the block after the first
                // matching prefix. prefixMap is a HashMap, so when several prefixes match, which
                // one wins is not defined.
                run injection@{
                    prefixMap.entries.forEach { (prefix, paths) ->
                        if (localPath.startsWith(prefix)) {
                            validPathList.addAll(paths)
                            return@injection
                        }
                    }
                    // An exact path lookup comes first. Otherwise the path itself is used after
                    // every "/universal-link" segment is removed, so "/universal-link/item/9"
                    // becomes "/item/9".
                    if (universalLinkMap.containsKey(localPath)) {
                        universalLinkMap[localPath]?.also { validPathList.addAll(it) }
                    } else {
                        // 未匹配时加入去掉 /universal-link 后的路径
                        val updatePath = if (localPath.startsWith("/universal-link")) {
                            localPath.replace("/universal-link", "")
                        } else {
                            localPath
                        }
                        validPathList.add(updatePath)
                    }
                }
            } else {
                processedUri = value
            }
            val traceData =
                DeepLinkTraceData(
                    flow,
                    launchType,
                    Uri.parse(processedUri),
                    validPathList,
                )
            return traceData
        }
    }

    // 当前流程
    var currentTrace: DeepLinkTraceData? = null

    /**
     * reset runs first, so the previous flow's callbacks and listener are gone before new ones are
     * registered. currentTrace is set even when the trace is not reportable, so updateTrace and
     * finishTrace still act on it; only the return value becomes null.
     */
    fun startTrace(
        isShortUrl: Boolean,
        uri: Uri
    ): DeepLinkTraceData? {
        if (!DeepLinkConfig.enabledDeepLinkTrace) {
            return null
        }
        reset()
        val traceData = buildTrace(uri, if (isShortUrl) "short_link" else "")
        if (DeepLinkUtils.isActivated()) {
            Logger2.info("DeepLinkTraceHelper", "start---> $traceData")
            lifecycleCallbacks = DeepLinkTraceCallbacks(traceData, this)
            ShopeeApplication.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks)
            currentWatcher = DeepLinkFlowCallback(traceData)

            DeepLinkState.flowListener = currentWatcher
        }
        currentTrace = traceData
        if (!traceData.isReportable()) {
            return null
        }
        return traceData
    }

    /**
     * startTime must come from SystemClock.elapsedRealtime, since the duration is measured against
     * that clock.
     */
    fun updateTrace(startTime: Long, url: String): DeepLinkTraceData? {
        if (!DeepLinkConfig.enabledDeepLinkTrace) {
            return null
        }
        if (currentTrace == null) {
            return null
        }
        val uri = Uri.parse(url)
        val newTrace = buildTrace(uri, "short_link")
        // Only the URI, the target keys, the path and the domain are taken from the rebuilt trace;
        // flow, launchType, lastValidPath and times keep their values from startTrace.
        currentTrace!!.apply {
            processedUri = newTrace.processedUri
            targetKeys = newTrace.targetKeys
            path = extractPath()
            domain = extractDomain()
            Logger2.info("DeepLinkTraceHelper", "update traceData --->$this")
        }
        DeepLinkReportSubmitter.submitReport(currentTrace!!)
        if (DeepLinkConfig.enabledDeepLinkTrace && currentTrace != null) {
            // Adds one step timestamp, which counts toward the limit of 15 in isReportable.
            currentTrace!!.times.add(SystemClock.elapsedRealtime())
            ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE).submit(WhiteScreenTask(currentTrace!!))
        }
        if (!DeepLinkConfig.enabledDeepLinkTrace || currentTrace == null) {
            return null
        }
        // For example, startTime 1000 and a clock reading of 1350 give a duration of 350 in the
        // report.
        val duration = SystemClock.elapsedRealtime() - startTime
        ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE)
            .submit(DeepLinkReportTask(duration, currentTrace!!, 0, "10"))
        return currentTrace
    }

    /**
     * Uploads the incoming deep link as it came, before any flow is traced (the step
     * DeepLinkJumpStep runs first); nothing is sent with tracing off or without a link.
     */
    fun reportTrace(uri: Uri?) {
        if (uri == null || !DeepLinkConfig.enabledDeepLinkTrace) {
            return
        }
        DeepLinkReportSubmitter.submitReport(buildTrace(uri, ""))
    }

    /**
     * currentTrace is cleared only when callbacks were registered; a trace started while not
     * activated stays set until the next startTrace replaces it.
     */
    fun reset() {
        lifecycleCallbacks?.also {
            Logger2.info(
                "DeepLinkTraceHelper",
                "reset deepLink flow:${currentTrace}",
            )
            ShopeeApplication.getInstance().unregisterActivityLifecycleCallbacks(it)
            currentTrace = null
            lifecycleCallbacks = null
        }
        currentWatcher?.also { watcher ->
            if (DeepLinkState.flowListener == watcher) {
                DeepLinkState.flowListener = null
            }
            currentWatcher = null
        }
        pendingTrace.set(null)
    }

    fun finishTrace() {
        if (!DeepLinkConfig.enabledDeepLinkTrace) {
            return
        }
        currentTrace?.apply {
            // The whitelist is checked against the slash-prefixed path from extractPath. On a hit,
            // the raw URI path replaces it, and that raw path can be empty when extractPath had
            // taken the path from the apprl parameter.
            if (!validPaths.contains(path)) {
                path = "/parse_error"
            } else {
                // 白名单内的路由使用处理后链接的原始路径
                val rawPath = try {
                    Uri.parse(processedUri.toString()).path
                } catch (e: Exception) {
                    Logger2.error("DeepLinkTraceHelper", "extractPath->${e.message}")
                    null
                }
                path = rawPath ?: ""
            }
            DeepLinkReportSubmitter.submitReport(currentTrace!!)
        }
        if (DeepLinkConfig.enabledDeepLinkTrace && currentTrace != null) {
            currentTrace!!.times.add(SystemClock.elapsedRealtime())
            ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE)
                .submit(WhiteScreenTask(currentTrace!!))
        }
        if (DeepLinkConfig.enabledDeepLinkTrace) {
            currentTrace?.also {
                // Scene 3 is one of the failure codes listed at ERROR_DEEP_LINK_SUCCESS, and it is
                // queued for every finished trace.
                ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE).submit(ErrorReportTask(it, 3))
            }
        }
    }

    object UrlParamHelper {
        /**
         * Passes straight through to DeepLinkUtils.extractParamValue.
         */
        @JvmStatic
        fun getParamValue(url: String?, key: String): String? {
            return DeepLinkUtils.extractParamValue(url, key)
        }
    }

}
