/*
 * Turns React Native bundle lifecycle signals into counter and duration metrics sent through
 * CyberEyeManager.reportMetric, most of them under n_rn_sdk_flow_duration with a related_flow
 * label and the engine label from hermesSource. Some calls must run in order: reportRunStart
 * stores a per-bundle elapsedRealtime stamp in startTimes, and reportRunBundleDuration later
 * subtracts it, so measuring before starting reports nothing. reportTrack decodes positional SDK
 * tracking arrays for bundle and update stages into flow labels, cutting result messages to
 * resultMsgLimit. markSetupTime and reportSetupDuration share fastSetupTime and normalSetupTime
 * the same way, first marking and then measuring.
 */
package com.dalveren.app.e2ereporting

import android.annotation.SuppressLint
import android.os.SystemClock
import android.text.TextUtils
import app.text.SpanTextFormatter
import com.ixtefen.reactpush.track.BundleStage
import com.ixtefen.reactpush.track.UpdateStage
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.cws.e2e.E2eReporter
import com.dalveren.app.hermes.HermesLoader
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory

/**
 * A single instance per process, so startTimes and the setup stamps are shared by every caller.
 */
object RnFlowReporter {
    var recordTime: Long = 0

    //上报的结果信息最大长度
    val resultMsgLimit = ShopeeApplication.getInstance()
        .userComponent.ccmsConfig.getIntConfig("spp_platform-android", "rn_result_msg_length_limit", 30)

    //各bundle开始运行的时间
    val startTimes = LinkedHashMap<String, Long>()

    val flowCache = HashMap<String, Any>()

    //解析bundle名称
    @JvmStatic
    fun parseBundleName(fullPath: String?): String? {
        // Null, empty or whitespace-only paths yield null before any search.
        if (fullPath.isNullOrBlank()) return null
        val normalized = fullPath
        val prefix = "@shopee-rn/"
        // Only the first occurrence of the prefix counts, and a path without it yields null.
        val start = normalized.indexOf(prefix)
        if (start < 0) return null
        val nameStart = start + prefix.length
        val nextSlash = normalized.indexOf('/', nameStart)
        // Example: prefix + "cart/index.js" gives "cart"; prefix + "cart" with no later slash
        // gives "cart" from the second branch; a path ending right at the prefix gives null;
        // prefix + "/x" makes nextSlash equal nameStart, so the second branch returns "/x".
        return if (nextSlash > nameStart) {
            normalized.substring(nameStart, nextSlash)
        } else if (nameStart < normalized.length) {
            normalized.substring(nameStart)
        } else {
            null
        }
    }

    @JvmStatic
    fun toPageName(bundleName:String?) : String{
        // Only three full bundle paths match, ignoring case; any other value, null included, maps
        // to an empty page name.
        return if ("@shopee-rn/spp-entrance/HOME".equals(bundleName, ignoreCase = true)) {
            "homepage"
        } else if ("@shopee-rn/shopeepay/TRANSACTION_HISTORY_LIST".equals(bundleName, ignoreCase = true)) {
            "tab"
        } else if ("@shopee-rn/spp-entrance/ME".equals(bundleName, ignoreCase = true)) {
            "me"
        } else {
            ""
        }
    }

    /**
     * 上报bundle从开始运行到当前的耗时
     */
    @SuppressLint("LogNotTimber")
    @JvmStatic
    fun reportRunBundleDuration(bundleName: String) {
        // Without an earlier reportRunStart for this exact name there is no stamp and nothing is
        // reported; the stamp is not removed, so repeated calls all measure from the same start.
        val startTime = startTimes[bundleName] ?:return
        // elapsedRealtime is monotonic, so the difference is not affected by wall-clock changes.
        val duration = SystemClock.elapsedRealtime() - startTime


        // 创建标签映射
        val labels = LabelMap().apply {
            put("related_flow", "rn")
            put("flow", bundleName+"_run_bundle")
            put("source", hermesSource())
        }

        // 上报持续时间指标
        CyberEyeManager.reportMetric(
            MetricFactory.eventDuration(
                "n_rn_sdk_flow_duration",
                duration,
                labels
            )
        )
    }
    @SuppressLint("LogNotTimber")
    @JvmStatic
    fun reportRunEnd(bundleName:String) {
        //标签映射
        val labels = LabelMap().apply {
            put("flow", bundleName + "_run_end")
            put("type", "run_end")
            put("related_flow", "rn")
            put("source", hermesSource())
        }

        // A counter event, not a duration, even though it shares the duration metric name; the
        // type label is what tells run_end apart from the other events.
        CyberEyeManager.reportMetric(
            MetricFactory.eventCounter(labels, "n_rn_sdk_flow_duration")
        )

        // Bundles whose name contains spp-acquiring-cws also mark the end step of the E2E startup
        // trace, paired with the start step in reportRunStart.
        if(bundleName.contains("spp-acquiring-cws")) {
            E2eReporter.reportStartupStep("CwsBundle-endLoad")
        }
    }
    @SuppressLint("LogNotTimber")
    @JvmStatic
    fun reportRunStart(bundleName:String) {
        //标签映射
        val labels = LabelMap().apply {
            put("flow", bundleName+"_run_start")
            put("type", "run_start")
            put("related_flow", "rn")
            put("source", hermesSource())
        }

        CyberEyeManager.reportMetric(
            MetricFactory.eventCounter(labels, "n_rn_sdk_flow_duration")
        )

        // Overwrites any earlier stamp, so a bundle started again is timed from its latest start
        // when reportRunBundleDuration reads it.
        startTimes[bundleName] = SystemClock.elapsedRealtime()

        // Same name check as in reportRunEnd, so the two startup steps come in pairs.
        if(bundleName.contains("spp-acquiring-cws")) {
            E2eReporter.reportStartupStep("CwsBundle-startLoad")
        }
    }


    //处理RN SDK埋点：9034为BundleStage事件，9035为UpdateStage事件
    @JvmStatic
    fun reportTrack(id: Int, longs: ArrayList<Any>, strings: ArrayList<Any>) {
        // Ids other than the two handled here are ignored.
        when (id) {
            9034 -> {
                //BundleStage
                val event: Double
                val bundleName: String
                val result_msg: String
                val error: Int
                val duration: Long
                val totalDuration: Long

                // Positions follow the SDK's array layout: longs[4] stage, [5] stage duration, [6]
                // total duration, [7] error; strings[1] bundle, [3] message. Values pass through
                // Number, so Integer, Long or Double all read; a short array, wrong type or null
                // string throws and the event is dropped.
                try {
                    event = (longs[4] as Number).toDouble()
                    duration = (longs[5] as Number).toDouble().toLong()
                    totalDuration = (longs[6] as Number).toDouble().toLong()
                    bundleName = (strings[1] as String)
                    // take keeps at most resultMsgLimit characters; with the default of 30, a
                    // 45-character message loses its last 15.
                    result_msg = (strings[3] as String).take(resultMsgLimit)
                    error = (longs[7] as Number).toDouble().toInt()
                } catch (t: Throwable) {
                    // 参数缺失或类型不符时忽略该埋点
                    return
                }

                // An empty bundle name would give flow labels with no bundle, so the event is
                // dropped.
                if(TextUtils.isEmpty(bundleName)){
                    return
                }

                // Stage values are compared as doubles because event was read as a Double; a value
                // matching none of the listed stages reports nothing.
                if(event== BundleStage.START.value.toDouble()){

                    //标签映射
                    val labels = LabelMap().apply {
                        put("flow", bundleName + "_start")
                        put("type", "start")
                        put("related_flow", "rn")
                        put("source", hermesSource())
                    }

                    CyberEyeManager.reportMetric(
                        MetricFactory.eventCounter(labels, "n_rn_sdk_flow_duration")
                    )

                }else if(event== BundleStage.END.value.toDouble()){
                    //标签映射
                    val labels = LabelMap().apply {
                        put("flow", bundleName + "_end")
                        put("type", "end")
                        put("related_flow", "rn")
                        put("status", error.toString())
                        put("source",  hermesSource())
                        put("code", result_msg)
                    }

                    // Only the END stage reports the total duration from longs[6]; the other timed
                    // stages below use the stage duration from longs[5].
                    CyberEyeManager.reportMetric(
                        MetricFactory.eventDuration("n_rn_sdk_flow_duration",totalDuration,labels)
                    )
                }else if(event== BundleStage.LOAD_BUNDLE.value.toDouble()){
                    //标签映射
                    val labels = LabelMap()
                        .apply {
                            put("related_flow", "rn")
                            put("flow", "${bundleName}_load_bundle")
                            put("status", error.toString())
                            put("source",  hermesSource())
                            put("code", result_msg)
                        }
                    // 上报持续时间指标
                    CyberEyeManager.reportMetric(
                        MetricFactory.eventDuration(
                            "n_rn_sdk_flow_duration",
                            duration,
                            labels
                        )
                    )
                }else if(event== BundleStage.DOWNLOAD_BUNDLE.value.toDouble()){
                    //标签映射
                    val labels = LabelMap()
                        .apply {
                            put("related_flow", "rn")
                            put("flow", "${bundleName}_download_bundle")
                            put("status", error.toString())
                            put("source", hermesSource())
                            put("code", result_msg)
                        }
                    // 上报持续时间指标
                    CyberEyeManager.reportMetric(
                        MetricFactory.eventDuration(
                            "n_rn_sdk_flow_duration",
                            duration,
                            labels
                        )
                    )
                }else if(event== BundleStage.UNZIP_BUNDLE.value.toDouble()){
                    //标签映射
                    val labels = LabelMap()
                        .apply {
                            put("related_flow", "rn")
                            put("flow", "${bundleName}_unzip_bundle")
                            put("status", error.toString())
                            put("source", hermesSource())
                            put("code", result_msg)}

                    // 上报持续时间指标
                    CyberEyeManager.reportMetric(
                        MetricFactory.eventDuration(
                            "n_rn_sdk_flow_duration",
                            duration,
                            labels
                        )
                    )
                }else if(event== BundleStage.UNPACK_PREPACKAGE.value.toDouble()){
                    //标签映射
                    val labels = LabelMap()
                        .apply {
                            put("related_flow","rn")
                            put("flow","${bundleName}_unpack_prepackage")
                            put("status",error.toString())
                            put("source",hermesSource())
                            put("code",result_msg)
                        }
                    // 上报持续时间指标
                    CyberEyeManager.reportMetric(
                        MetricFactory.eventDuration(
                            "n_rn_sdk_flow_duration",
                            duration,
                            labels
                        )
                    )
                }
            }

            9035 -> {
                //UpdateStage
                val updateEvent: Double
                val duration: Long
                val size: Long
                val result_msg: String
                val error: Int
                val errorCode: Int
                val packageId: Long
                val pluginPackageName: String?
                val pluginPackageId: String?

                try {
                    // Layout for update events: longs[6] stage, [7] size, [8] package id, [9]
                    // error, [10] error code; strings[4] message, [6] plugin name, [7] plugin id.
                    updateEvent = (longs[6] as Number).toDouble()
                    size = (longs[7] as Number).toDouble().toLong()
                    // Cast to String? so a null plugin id or name passes instead of throwing.
                    pluginPackageId = (strings[7] as String?)
                    result_msg = (strings[4] as String).take(resultMsgLimit)
                    error = (longs[9] as Number).toDouble().toInt()
                    errorCode = (longs[10] as Number).toDouble().toInt()
                    pluginPackageName = (strings[6] as String?)
                    packageId = (longs[8] as Number).toDouble().toLong()
                } catch (t: Throwable) {
                    // 参数缺失或类型不符时忽略该埋点
                    return
                }

                // The plugin id wins; when it is null or empty the package name is used, and if
                // that is null too the flow label begins with the text "null".
                val targetPlugin =if(TextUtils.isEmpty(pluginPackageId)){
                    pluginPackageName
                }else{
                    pluginPackageId
                }

                var stageable=updateEvent
                // A plugin-patch download with error code -21 is reported as the fallback stage,
                // so it gets the fallback flow label below.
                if (updateEvent == UpdateStage.DOWNLOAD_PLUGIN_PATCH.value.toDouble()&& errorCode.toString()=="-21") {
                    stageable = UpdateStage.DOWNLOAD_PLUGIN_FALLBACK.value.toDouble()
                }
                // For the END stage the value sent as the duration is longs[8], read into
                // packageId; for every other stage it is longs[7], read into size.
                duration=if (stageable == UpdateStage.END.value.toDouble()) {
                    packageId
                } else {
                    size
                }

                //标签映射
                val labels = LabelMap()
                    .apply{
                        put("related_flow", "rn")
                        put("source", hermesSource())
                        put("status", error.toString())
                        put("code",result_msg)
                    }

                // A stage outside this list leaves no flow label, but the metric is still sent
                // with only the shared labels.
                if(stageable == UpdateStage.START.value.toDouble()) {
                    labels.put("flow", "${targetPlugin}_update_start")
                }else if(stageable == UpdateStage.END.value.toDouble()){
                    labels.put("flow", "${targetPlugin}_update_end")
                }else if(stageable == UpdateStage.DOWNLOAD_MANIFEST.value.toDouble()){
                    labels.put("flow", "${targetPlugin}_update_download_manifest")
                }else if(stageable == UpdateStage.DOWNLOAD_PATCHES.value.toDouble()){
                    labels.put("flow", "${targetPlugin}_update_download_patches")
                }else if(stageable == UpdateStage.PATCH_BUNDLE_ASSETS.value.toDouble()){
                    labels.put("flow", "${targetPlugin}_update_patch_bundle_assets")
                }else if(stageable == UpdateStage.DOWNLOAD_BUNDLES.value.toDouble()){
                    labels.put("flow", "${targetPlugin}_update_download_bundles")
                }else if(stageable == UpdateStage.DOWNLOAD_ASSETS.value.toDouble()){
                    labels.put("flow", "${targetPlugin}_update_download_assets")
                }else if(stageable == UpdateStage.DOWNLOAD_PLUGIN_PATCH.value.toDouble()){
                    labels.put("flow", "${targetPlugin}_update_download_plugin_patch")
                }else if(stageable == UpdateStage.APPLY_PLUGIN_PATCH.value.toDouble()){
                    labels.put("flow", "${targetPlugin}_update_apply_plugin_patch")
                }else if(stageable == UpdateStage.DOWNLOAD_PLUGIN_FALLBACK.value.toDouble()){
                    labels.put("flow", "${targetPlugin}_update_download_plugin_fallback")
                }
                // 上报持续时间指标
                CyberEyeManager.reportMetric(
                    MetricFactory.eventDuration(
                        "n_rn_sdk_flow_duration",
                        duration,
                        labels
                    )
                )

                labels.get("flow")

            }


        }
    }
    @JvmStatic
    fun reportCreateToRenderPlugin(duration: Long, bundleName: String,reportType:String) {
        // Here related_flow carries the bundle name rather than "rn", and the flow label is fixed,
        // so different bundles differ only by that label and type.
        val params = SpanTextFormatter.buildParams("flow","duration_of_create_to_render", "related_flow", bundleName)
        params.put("type",reportType)
         CyberEyeManager.reportMetric(
            MetricFactory.eventDuration(
                "n_rn_sdk_flow_duration",
                duration,
                params
            )
        )
        // Logged at error level on every call, whatever the load type.
        Logger2.e("E2E_RN_REPORT","[reportCreateToRenderPluginStatus] pageId=$bundleName, pluginLoadType=$reportType, durationMs=$duration")
    }
    /**
     * A page timing under [flow] (e.g. rn_click_to_render) for [moduleName], labelled with the RN
     * version and the bundle version in use.
     */
    @JvmStatic
    fun reportDuration(duration: Long, moduleName: String?, flow: String, rnVersion: String, bundleVersion: String?) {
        // The caller picks the flow label, so one method serves any page timing.
        val params = SpanTextFormatter.buildParams("flow", flow, "related_flow", moduleName)
        params.put("rn_version", rnVersion)
        // A null bundle version is sent as an empty string rather than left out.
        params.put("bundle_version", bundleVersion ?: "")
        CyberEyeManager.reportMetric(MetricFactory.eventDuration("n_rn_sdk_flow_duration", duration, params))
    }
    /** The create-to-render time of [moduleName], reported under the page's report [tag]. */
    @JvmStatic
    fun reportRenderTime(duration: Long, moduleName: String?, tag: String) {
        // A null module name becomes an empty string; tag becomes the type label.
        reportCreateToRenderPlugin(duration, moduleName ?: "", tag)
    }
    @JvmStatic
    fun reportNavigatorFirstScreen(duration: Long,name:String, flow:String, relatedFlow:String, hasPreload:Boolean) {
        // Uses its own metric name, n_base_first_screen_duration, so these timings stay apart from
        // the RN SDK flow series.
        val params = SpanTextFormatter.buildParams("name",name, "flow", flow)
        // hasPreload picks the type label, preload or no_preload.
        params.put("type",if(hasPreload) "preload" else "no_preload")
        params.put("related_flow", relatedFlow)
        CyberEyeManager.reportMetric(
            MetricFactory.eventDuration(
                "n_base_first_screen_duration",
                duration,
                params
            )
        )
        Logger2.e("E2E_RN_REPORT","[reportNavigatorClickFirstScreenDuration] name=$name flow=$flow durationMs=$duration preload=$hasPreload related_flow=$relatedFlow")
    }



    //记录rn setup时间
    var fastSetupTime: Long = 0
    /**
     * Zero means not yet marked; reportSetupDuration subtracts whichever stamp matches its flag.
     */
    var normalSetupTime: Long = 0

    @JvmStatic
    fun markSetupTime(isNew: Boolean) {
        if (isNew) {
            // Only the first call for each flag sets a stamp; nothing in this object clears it, so
            // later marks are ignored.
            if (fastSetupTime == 0L) {
                fastSetupTime = SystemClock.elapsedRealtime()
            }
        } else {
            if (normalSetupTime == 0L) {
                normalSetupTime = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * 上报错误
     */
    fun reportFlowError(ex: Exception) {
        val labels = LabelMap().apply {
            // 固定为容器链路。
            put("flow", "rn")

            // Only the exception's class name is labelled, not its message, so each exception type
            // forms one series.
            put("code", ex::class.simpleName)
            put("source", hermesSource())
        }
        // A counter under its own error metric name, not the RN duration metric.
        CyberEyeManager.reportMetric(
            MetricFactory.eventCounter(
                labels,
                "n_base_flow_error_total",
            ),
        )

    }
    @SuppressLint("LogNotTimber")
    @JvmStatic
    fun reportSetupDuration(isNew: Boolean) {
        // If markSetupTime was never called for this flag the stamp is 0, and the result is the
        // whole elapsedRealtime since boot.
        val durationMs: Long = if (isNew) {
            SystemClock.elapsedRealtime() - fastSetupTime
        } else {
            SystemClock.elapsedRealtime() - normalSetupTime
        }
        val labelMap = SpanTextFormatter.buildParams(
            "name", "RNSDK Setup",
            "related_flow", "rn"
        )
        // The flow label is set to empty; the name label identifies this timing.
        labelMap.put("flow", "")
        labelMap.put("source", hermesSource())
        // The flag picks the container version label, "73" when isNew is true and "63" otherwise.
        labelMap.put("rn_container_version", if (isNew) "73" else "63")
        CyberEyeManager.reportMetric(
            MetricFactory.eventDuration("n_rn_sdk_flow_duration", durationMs, labelMap)
        )
    }

    @JvmStatic
    fun loadStatus(bundleName: String?, isDown: Boolean, isLoad: Boolean): String {
        // A blank name wins over both flags; after it, a missing download wins over the load flag,
        // so isDown false with isLoad true gives "no_download".
        if (bundleName.isNullOrBlank()) return "unknown"
        return if (!isDown) {
            "no_download"
        } else if (!isLoad) {
            "no_loaded"
        }else{
            "loaded"
        }
    }

    //当前使用的Hermes引擎类型
    fun hermesSource(): String {
        // Any engine type other than NewHermes, including any later type, is reported as
        // old_hermes.
        return if (HermesLoader.defaultType == HermesLoader.HermesType.NewHermes) "new_hermes" else "old_hermes"
    }
}
