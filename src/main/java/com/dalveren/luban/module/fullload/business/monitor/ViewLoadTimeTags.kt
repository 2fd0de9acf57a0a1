/*
 * Stores and reads per-view load data in View tags under fixed ids, and owns a handler on the
 * "FullLoadTask" thread. A custom-time tag always takes priority. Otherwise the stage index
 * chooses the source: stage 1 and stages above 3 use LcpHelper, and stages 2–3 use TAG_REAL_TIME.
 */
package com.dalveren.luban.module.fullload.business.monitor

import android.view.View
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.threads.AsyncHandler
import com.dalveren.luban.threads.PreStartHandlerThreadUt

internal object ViewLoadTimeTags {
    // 自定义全屏耗时
    private const val TAG_CUSTOM_LOAD_TIME = 0x02fffff9

    // 已加载
    private const val TAG_LOADED = 0x02fffffa

    // 交互期全屏耗时和阶段index
    private const val TAG_REAL_TIME = 0x02fffffb
    private const val TAG_STAGE = 0x02fffffc
    private const val TAG_STAGE_VALUE = 0x02fffffd

    /**
     * Built when the object is first accessed, which obtains the thread at that point.
     */
    val fullLoadHandler =
        AsyncHandler(PreStartHandlerThreadUt.obtain("FullLoadTask").looper, false)

    fun getCustomLoadTime(view: View): Long? {
        // Returns null both for a missing tag and for a tag of another type.
        return view.getTag(TAG_CUSTOM_LOAD_TIME)?.takeIf { it is Long } as? Long
    }

    fun getLoadedFlag(view: View): Boolean {
        return view.getTag(TAG_LOADED)?.takeIf { it is Boolean } as? Boolean ?: false
    }

    fun getStageIndex(view: View): Int? {
        // Unlike getStage, a missing or non-Int tag gives null rather than 0.
        return view.getTag(TAG_STAGE_VALUE).takeIf { it is Int } as? Int
    }

    fun getStage(view: View): Int {
        return view.getTag(TAG_STAGE).takeIf { it is Int } as? Int ?: 0
    }

    /**
     * Example: stage 2 without a custom tag returns the TAG_REAL_TIME value if it is a Long. Stage
     * 0 or below gives null, and a non-Long from LcpHelper also becomes null.
     */
    fun getLoadTime(stageIndex: Int, view: View): Long? {
        return getCustomLoadTime(view) ?: run {
            when {
                stageIndex == 1 || stageIndex > 3 -> {
                    LcpHelper.getCustomizedTimeOfViewLoaded(view)
                }

                stageIndex in 2..3 -> {
                    view.getTag(TAG_REAL_TIME)
                }

                else -> null
            }
        }.takeIf { it is Long } as? Long
    }

    /**
     * Writes only stages 1 to 3. Stage 0 or below, and stages above 3 (which getLoadTime still
     * reads through LcpHelper), are ignored, and the custom tag is never set here.
     */
    fun setLoadTime(stageIndex: Int, view: View, loadTime: Long) {
        when (stageIndex) {
            1 -> {
                LcpHelper.setCustomizedViewLoadedTime(view, loadTime)
            }

            in 2..3 -> {
                view.setTag(TAG_REAL_TIME, loadTime)
            }
        }
    }
}
