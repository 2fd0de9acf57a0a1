/*
 * Helpers for LCP measurement. They stamp load markers on views through view tags, measure the
 * on-screen area of ViewInfo lists, keep an event id for the current page, and run work away from
 * the caller's thread. The VIEW_LOADED_TAG slot holds an uptimeMillis stamp, 0L after a reset, or
 * -1L from ignoreView and setSkeletonScreen. Caller-supplied times live under a separate tag. Each
 * area helper returns -1 for an empty list. The summed variants count overlapping views once per
 * view, while the combined variants pass the rectangles to SegmentUnionCalculator.
 */
package com.dalveren.luban.common.lcp

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.annotation.Keep
import com.facebook.react.R
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.encrypt.Md5Utils
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.ThreadPoolUtils
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch

@Keep
object LcpHelper {
    /**
     * Tag key for the load marker. getTimeOfViewLoaded returns null for any value that is not a
     * Long.
     */
    const val VIEW_LOADED_TAG = 50331647
    /**
     * This separate key keeps caller-supplied times from overwriting the VIEW_LOADED_TAG marker.
     */
    private const val APM_VIEW_LOADED_TAG = 50331646

    private const val LCP_EXCLUDE_RN_VIEW_TAG = "ignoreLCPCalculate"

    var lcpInfoListener: LcpInfoListener? = null

    /**
     * This is always true, so run() always takes the runInThread path.
     */
    private val inThread = true

    /**
     * These three fields cache the last page name, activity hash and id used by getPageUUID. They
     * are read and written without locking.
     */
    private var pageId: String? = null
    private var activityHashCode: Int? = null
    private var uuid: String = ""

    /**
     * Sums |right-left|*|bottom-top| over each view's clip bounds, so overlaps count twice. For
     * example, [0,0,100,50] and [50,0,150,50] give 5000 + 5000 = 10000.
     */
    fun List<ViewInfo>.computeAbsoluteArea(): Int {
        val rects = map { view ->
            view.getClipBounds()
        }.ifEmpty {
            return -1
        }
        var area = 0
        rects.forEach {
            area += Math.abs(it[2] - it[0]) * Math.abs(it[3] - it[1])
        }
        return area
    }

    fun List<ViewInfo>.computeAbsoluteCombinedArea(): Int {
        val rects = map { view ->
            view.getClipBounds()
        }.ifEmpty {
            return -1
        }
        // Copies the bounds into a new ArrayList for computeCoveredLength.
        return SegmentUnionCalculator.computeCoveredLength(rects.mapTo(ArrayList()) { it })
    }

    /**
     * 计算 clip 区域的面积
     */
    fun List<ViewInfo>.computeArea(): Int {
        // Clamps each posX/posY/width/height box to the screen before summing. For example, on a
        // 1080-wide screen, x=-100 with width 300 counts from 0 to 200.
        val rects = map { view ->
            var startX = view.posX
            var startY = view.posY
            var endX = view.width + startX
            var endY = view.height + startY
            if (startX < 0f) startX = 0f
            if (startY < 0f) startY = 0f
            if (endX > ScreenSizes.getScreenWidth()) endX = ScreenSizes.getScreenWidth().toFloat()
            if (endY > ScreenSizes.getScreenHeight()) endY = ScreenSizes.getScreenHeight().toFloat()
            floatArrayOf(startX, startY, endX, endY)
        }.ifEmpty { return -1 }
        // The total is accumulated as a float, and toInt() truncates its fractional part.
        var area = 0f
        rects.forEach {
            area += Math.abs(it[2] - it[0]) * Math.abs(it[3] - it[1])
        }
        return area.toInt()
    }

    /**
     * 计算目标 Rect 区域栅格化后对应的面积
     */
    fun List<ViewInfo>.computeCombinedArea(): Int {
        // Uses the same clamping as computeArea, but in whole pixels. For example, posX 10.7 with
        // width 100 truncates to left 10 and right 110.
        val rects = map {
            val x = it.posX.toInt()
            val y = it.posY.toInt()

            val rect = IntArray(4)
            rect[0] = max(0, x)
            rect[1] = max(0, y)
            rect[2] = min(ScreenSizes.getScreenWidth(), x + it.width)
            rect[3] = min(ScreenSizes.getScreenHeight(), y + it.height)
            rect
        }.ifEmpty {
            return -1
        }
        return SegmentUnionCalculator.computeCoveredLength(rects.mapTo(ArrayList()) { it })
    }

    /**
     * Returns null if setCustomizedViewLoadedTime was never called on this view.
     */
    fun getCustomizedTimeOfViewLoaded(view: View): Long? {
        return view.getTag(APM_VIEW_LOADED_TAG) as? Long
    }

    /**
     * Returns the same id while calls repeat the same page and activity hash. A different pair
     * generates a new id. Only the last pair is kept, so returning to an earlier page does not
     * restore its old id.
     */
    fun getPageUUID(page: String, activity: Activity): String {
        val hashCode = activity.hashCode()
        // The null check makes the first call always generate an id.
        if (pageId!= page || activityHashCode == null || hashCode != activityHashCode) {
            pageId = page
            activityHashCode = hashCode
            uuid = getEventId(page, hashCode)
        }
        return uuid
    }

    fun getTimeOfViewLoaded(view: View): Long? {
        return view.getTag(VIEW_LOADED_TAG) as? Long
    }

    /**
     * Returns true only when the native id tag is a String containing the exclusion marker.
     */
    fun isExcludeRnView(view: View): Boolean {
        val tag = view.getTag(R.id.view_tag_native_id)
        if (tag is String) {
            return tag.contains(LCP_EXCLUDE_RN_VIEW_TAG)
        } else {
            return false
        }
    }

    fun run(blocking: Boolean, action: () -> Unit) {
        if(inThread) {
            runInThread(blocking, action)
        } else {
            runCatching { action() }
        }
    }

    /**
     * A blocking call runs inline and silently drops errors. A non-blocking call returns at once;
     * the action then runs later on the IO pool or an IO coroutine, chosen by
     * LaunchHelper.lcpCoroutineToThreadPool, with errors handled by runSafely.
     */
    fun runInThread(blocking: Boolean, action: () -> Unit) {
        if (blocking) {
            runCatching { action() }
        } else {
            if (LaunchHelper.lcpCoroutineToThreadPool) {
                ThreadPoolUtils.executeIo(Runnable { action.runSafely() })
            } else {
                LubanScope.launch(AppDispatchers.ioDispatcher) {
                    action.runSafely()
                }
            }
        }
    }

    private fun getEventId(page: String, hashCode: Int): String {
        // The random UUID makes repeated calls with the same page and hash still produce different
        // ids.
        return Md5Utils.md5String("${page}_${hashCode}_${UUID.randomUUID()}")
    }

    fun ignoreView(view: View) {
        view.setTag(VIEW_LOADED_TAG, -1L)
    }

    /**
     * Writes the same 0L as resetTimeOfViewLoaded, but on the decor view.
     */
    fun resetSkeletonScreen(activity: Activity) {
        activity.window.decorView.setTag(VIEW_LOADED_TAG, 0L)
    }

    fun resetTimeOfViewLoaded(view: View) {
        view.setTag(VIEW_LOADED_TAG, 0L)
    }

    fun setCustomizedViewLoadedTime(view: View, time: Long) {
        view.setTag(APM_VIEW_LOADED_TAG, time)
    }

    fun setFullLoadTime(activity: Activity) {
        activity.window.decorView.setTag(VIEW_LOADED_TAG, SystemClock.uptimeMillis())
    }

    fun setSkeletonScreen(activity: Activity) {
        // Writes the same -1L as ignoreView, so the tag alone cannot tell the two cases apart.
        activity.window.decorView.setTag(VIEW_LOADED_TAG, -1L)
    }

    /**
     * Uses the same uptime clock as setFullLoadTime, so the two stamps can be compared directly.
     */
    fun setTimeOfViewLoaded(view: View) {
        view.setTag(VIEW_LOADED_TAG, SystemClock.uptimeMillis())
    }

    /**
     * Catches every Throwable, including Errors, then logs and reports it so that it does not
     * propagate into the pool or the coroutine.
     */
    private fun (() -> Unit).runSafely() {
        try {
            this()
        } catch (t: Throwable) {
            LLog.print("LCP", "Exception in LcpSequence computing", t)
            ExceptionReporter2.reportError(t)
        }
    }

    interface LcpInfoListener {
        fun onLcpStart()
        fun onLcpEnd()
    }
}
