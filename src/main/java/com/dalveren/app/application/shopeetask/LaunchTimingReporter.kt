/*
 * Receives the string and number lists built by LaunchTimingCallable and records them as custom
 * event 9007. It then turns them into two maps for the LuBanSDK launch extra info and triggers an
 * immediate report. The first map keys every string as d<index> and every number as v<index>. The
 * second map derives named fields from fixed list positions and from the "ts" and "dur" values in
 * the timing JSON. Everything after the event recording runs inside catch-all blocks, so a failure
 * skips the later steps without reaching the caller.
 */
package com.dalveren.app.application.shopeetask

import com.google.gson.JsonObject
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.custom.CustomApiProvider
import com.dalveren.luban.LuBanSDK
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref.BooleanRef

class LaunchTimingReporter(
    private val launchJson: JsonObject,
    private val timingJson: JsonObject,
    private val memoryState: BooleanRef,
    private val launchTiming: StartupTracker,
) : Consumer<Any> {
    /**
     * The cast checks only the Pair itself. Wrong element types surface later as
     * ClassCastException when elements are read.
     */
    override fun accept(t: Any) {
        val tuple = t as Pair<MutableList<String>, MutableList<Double>>
        LuBanMgr.getInstance()
        // newEvent may return null, in which case the safe calls skip recording.
        val customEvent = CustomApiProvider.getApi().newEvent(9007)

        customEvent
            ?.recordRanges(tuple.first)
            ?.let { customData ->
                customData.recordSamples(tuple.second)
                customData.start()
            }

        if (tuple.first.size > 0) {
            val firstItem = tuple.first[0]
            launchJson.toString()
        }
        try {
            val launch2CustomInfo1: MutableMap<String, Any?> = linkedMapOf()

            // LinkedHashMap keeps insertion order, so strings ["a","b"] become d0="a" and d1="b",
            // followed by v0, v1 and so on.
            tuple.first.forEachIndexed { i, item ->
                launch2CustomInfo1["d$i"] = item
            }

            tuple.second.forEachIndexed { i, item ->
                launch2CustomInfo1["v$i"] = item
            }

            // A failure here is ignored, and the second map is still built.
            try {
                LuBanSDK.launch().setLaunch2ExtraInfo1(launch2CustomInfo1)
            } catch (ignored: Throwable) {
            }

            val launch2CustomInfo2: MutableMap<String, Any> = linkedMapOf()

            // This start timestamp is the base for both template image end timestamps below.
            val localTemplateStart: Double? = (timingJson.get("Launch_Image_Local") as JsonObject?)?.get("ts")?.asDouble
            // A total is the sum of a pair of slots, or -1 if either slot is -1.
            val firstValue: Double = if (tuple.second[15] != -1.0 && tuple.second[14] != -1.0) tuple.second[15] + tuple.second[14] else -1.0
            val secondValue: Double = if (tuple.second[17] != -1.0 && tuple.second[16] != -1.0) tuple.second[17] + tuple.second[16] else -1.0
            val isImageCachedFromLocalTemplate: Double = tuple.second[14]
            val isImageCachedFromRemoteTemplate: Double = tuple.second[16]

            launch2CustomInfo2["ApplicationBegints"] = localTemplateStart?.div(1000.0) ?: -1.0
            // Slot 1 holds the callable's startup flag, "y" or "n".
            launch2CustomInfo2["isDataTemplateCached"] = tuple.first[1]

            // 本地和远程图片已返回图片
            launch2CustomInfo2["isImageCachedFromLocalTemplate"] = if ((firstValue == -1.0) || (isImageCachedFromLocalTemplate != firstValue)) 'n' else 'y'
            // The result is 'y' only when the total is known and equals the cached count: cached 3
            // of total 3 gives 'y', and a total of -1 gives 'n'.
            launch2CustomInfo2["isImageCachedFromRemoteTemplate"] = if ((secondValue == -1.0) || (isImageCachedFromRemoteTemplate != secondValue)) 'n' else 'y'
            launch2CustomInfo2["imageCachedCountFromLocalTemplate"] = isImageCachedFromLocalTemplate
            launch2CustomInfo2["imageTotalCountFromLocalTemplate"] = firstValue
            launch2CustomInfo2["imageCachedCountFromRemoteTemplate"] = isImageCachedFromRemoteTemplate
            launch2CustomInfo2["imageTotalCountFromRemoteTemplate"] = secondValue
            launch2CustomInfo2["isRefreshed"] = if (tuple.second[4] == 1.0) 'y' else 'n'
            // 本地和远程首图加载结束
            val localTemplateEnd: Double = tuple.second[0]
            val remoteTemplateEnd: Double = tuple.second[1]
            // The end is (start + elapsed) / 1000, so start 2000 with elapsed 500 gives 2.5. A
            // missing start or a negative elapsed time gives -1.
            launch2CustomInfo2["LocalTemplateImagesLoadedEndts"] = if (localTemplateStart == null || localTemplateEnd < 0.0) -1.0 else (localTemplateStart + localTemplateEnd) / 1000.0
            launch2CustomInfo2["RemoteTemplateImagesLoadedEndts"] = if (localTemplateStart == null || remoteTemplateEnd < 0.0) -1.0 else (localTemplateStart + remoteTemplateEnd) / 1000.0
            val ActivityResumeFullTimeDur: Long? = (timingJson.get("ActivityResumeFullTime") as JsonObject?)?.get("dur")?.asLong
            val ActivityResumeFullTimeStart: Long? = (timingJson.get("ActivityResumeFullTime") as JsonObject?)?.get("ts")?.asLong

            // The Long sum is divided by 1000.0 as a Double: ts 4000 plus dur 1500 gives 5.5.
            launch2CustomInfo2["ApplicationEndts"] = if (ActivityResumeFullTimeDur == null || ActivityResumeFullTimeStart == null) (-1.0) else ((ActivityResumeFullTimeDur + ActivityResumeFullTimeStart) / 1000.0)
            // String slot 15 holds the draw time. Text that is not an integer throws
            // NumberFormatException, which the outer catch absorbs and which skips the remaining
            // fields. Otherwise "1234" becomes 1234.0.
            launch2CustomInfo2["HPLayoutEndts"] = (tuple.first[15]).toLong() * 1000/ 1000.0
            // OnLayoutEndts
            val onLayoutEndDur: Long? = (timingJson.get("Home_View_Build") as JsonObject?)?.get("dur")?.asLong
            val onLayoutEndTs: Long? = (timingJson.get("Home_View_Build") as JsonObject?)?.get("ts")?.asLong

            launch2CustomInfo2["OnLayoutEndts"] = if (onLayoutEndDur == null || onLayoutEndTs == null) -1.0 else ((onLayoutEndTs + onLayoutEndDur) / 1000.0)
            // The callable always puts "n" in string slot 2.
            launch2CustomInfo2["isBackground"] = tuple.first[2]
            // Number slot 12 carries the tracker's pendingValue.
            launch2CustomInfo2["isTouch"] = if (tuple.second[12] == 1.0) 'y' else 'n'
            // The callable sets this flag when the collected launch events were non-empty.
            launch2CustomInfo2["isOnTrimMemoryWarning"] = if (memoryState.element) 'y' else 'n'
            launch2CustomInfo2["LaunchType"] = tuple.first[3]
            launch2CustomInfo2["useSystemUpClock"] = 'y'

            try {
                LuBanSDK.launch().setLaunch2ExtraInfo2(launch2CustomInfo2)
            } catch (ignored: Throwable) {
            }

            try {
                // The report is sent last, after both maps have been handed over, and its failure
                // is ignored.
                LuBanSDK.launch().reportNow(null, 100)
            } catch (ignored: Throwable) {
            }
        } catch (ignored: Throwable) {
        }
    }
}
