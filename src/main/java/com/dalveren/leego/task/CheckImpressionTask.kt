/*
 * Reconciles impression counts when a page is torn down. It reads the JS global pageImpression map
 * from the given engine as a JSON string, then, for each impression ID that
 * DynamicRenderingEngineSDK.impressionEventMap also holds, compares the JS-side counts with the
 * native record and hands any mismatch to the default-namespace impression listener. A string
 * result clears the whole native map afterwards, and the engine result is released. Trace begin
 * and end bracket the work only on the main thread, and exceptions are reported rather than
 * thrown.
 */
package com.dalveren.leego.task

import android.os.Looper
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.js.core.engine.jsc.JSCUtils
import com.dalveren.leego.js.core.util.HMJsonUtil
import com.dalveren.monitor.trace.Tracer

/**
 * Both constructor arguments may be null; run then only opens and closes its trace.
 */
internal class CheckImpressionTask(val dreAsset: DREAsset?, val engine: DREEngine?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // 仅在主线程上记录 trace
        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/leego/task/CheckImpressionTask", "runnable")
        }
        try {
            // The trace has to be ended here because this return skips the end call at the bottom
            // of run.
            if (null == dreAsset || null == engine) {
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/task/CheckImpressionTask", "runnable")
                }
                return
            }

            // dre监听曝光事件的map对象定义在dre的全局对象globalThis.pageImpression
            // 将这个dre对象map序列化成json,转化成HashMap<String, Any>对象
            val impressionObj: Any? = engine.evaluateJavaScript("JSON.stringify(globalThis.pageImpression)", "")
            // A result that is not a String skips every comparison and leaves impressionEventMap
            // untouched.
            if (impressionObj is String) {
                val impressionMap = HMJsonUtil.toMap(impressionObj)
                impressionMap.forEach { (impressionID: String?, impressionInfo: Any?) ->
                    if (DynamicRenderingEngineSDK.impressionEventMap.containsKey(impressionID)
                        && impressionInfo is HashMap<*, *>) {
                        val curImpressionInfo: HashMap<String, Any?> = impressionInfo as HashMap<String, Any?>
                        // A missing eventCount counts as 0; a JS number such as 3.0 becomes 3.
                        val bridgeImpressionCount =
                            if (curImpressionInfo.containsKey("eventCount")) (curImpressionInfo["eventCount"]!! as Number).toInt() else 0
                        val bridgeErrorImpressionCount =
                            if (curImpressionInfo.containsKey("errorCount")) (curImpressionInfo["errorCount"]!! as Number).toInt() else 0
                        val impr = DynamicRenderingEngineSDK.impressionEventMap[impressionID]
                        impr?.let {
                            // Example: a JS eventCount of 3 against a native count of 2 triggers a
                            // report. So does a native count of 2 against a
                            // bridge_impression_count of 1. When all three are 2, nothing is sent.
                            if (bridgeImpressionCount != it.native_impression_count
                                || it.native_impression_count != it.bridge_impression_count
                                || 0 == it.native_impression_count && it.bridge_impression_count > 0) {
                                // 若桥梁层上报 曝光次数 != 原生层回调 曝光次数 || 原生层回调 曝光次数 != saber 上报 曝光次数
                                // || 原生层回调 无 曝光次数不为 0
                                // 则自动根据现有正确的原生回调 上报 当前卡的 曝光次数 以及 错误曝光次数
                                val listener =
                                    DREAdapter.getImprReportListener("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                                // The report carries the native record, both JS-side counts, the
                                // "pageDestory" reason and the asset's module name and version
                                // code; with no listener, nothing is reported.
                                listener?.onDestroyReportCallback(it, bridgeImpressionCount, bridgeErrorImpressionCount,
                                    "pageDestory", dreAsset.moduleName, dreAsset.versionCode)
                            }
                        }
                    }
                }
                // Clearing after the loop drops every native entry, reported or not, so the next
                // check starts from an empty map.
                DynamicRenderingEngineSDK.impressionEventMap.clear()
            }
            // Released whether or not the result was a String.
            JSCUtils.release(impressionObj)
        } catch (e: Exception) {
            // The exception is reported and swallowed, so the trace end below still runs.
            ExceptionReporter.report(e)
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/leego/task/CheckImpressionTask", "runnable")
        }
    }
}
