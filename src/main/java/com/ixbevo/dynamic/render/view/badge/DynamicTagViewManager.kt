/*
 * Keeps weak references to TagView instances and drives their flashing and scroll animations from
 * runnables that repost themselves. There are three schedules. One shared runnable ticks
 * tagViewSet every 3000 ms. One TimerRunnable per tag type ticks that type's list every tagType
 * seconds. One StartDelayTimerRunnable per view waits its own delay, then ticks that single view
 * at its own interval. startAnimation restarts every schedule, and each tick drops references
 * whose views have been collected.
 */
package com.ixbevo.dynamic.render.view.badge

import android.os.Looper

import androidx.fragment.app.m

import com.dalveren.monitor.trace.Tracer
import com.ixbevo.dynamic.utils.ThreadUtils2
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

import java.lang.ref.WeakReference
import java.util.Collections

internal object DynamicTagViewManager {

    val tagViewSet: MutableList<WeakReference<TagView>> = m.e()
    /**
     * TimerRunnable looks up its list here on every run, so removing a type's entry stops that
     * timer at its next run.
     */
    val tagViewsByType = Collections.synchronizedMap(mutableMapOf<Int, MutableList<WeakReference<TagView>>>())
    val tagViewRunnableMap = Collections.synchronizedMap(mutableMapOf<Int, TimerRunnable>())
    /**
     * This list is guarded by explicit synchronized blocks in startAnimation and
     * StartDelayTimerRunnable, not by a synchronized wrapper.
     */
    val startDelayRunnables = arrayListOf<StartDelayTimerRunnable>()

    /**
     * Each flag is read on first access only and then kept for the life of the process. A missing
     * key yields true.
     */
    val changeColorEnabled by lazy {
        WrapperRegistry.getDefaultWrapper().getSession().getBoolean("spp_dynamo_config_android", "enable_tag_change_color", true)
    }

    val fontStyleEnabled by lazy {
        WrapperRegistry.getDefaultWrapper().getSession().getBoolean("spp_dynamo_config_android", "enable_tag_change_font_style", true)
    }

    val scrollStartDelayEnabled by lazy {
        WrapperRegistry.getDefaultWrapper().getSession().getBoolean("spp_dynamo_config_android", "enable_tag_scroll_start_delay", true)
    }

    private val animationRunnable: Runnable = object : Runnable {
        override fun run() {
            traceScope("run", "com/ixbevo/dynamic/render/view/badge/DynamicTagViewManager\$animationRunnable\$1", "runnable") {
                val tagViews = tagViewSet

                tickTagViews(tagViews)

                // The runnable reposts itself, so after one startAnimation call it keeps ticking
                // every 3 seconds and never stops on its own.
                ThreadUtils2.postDelayed(this, 3000)
            }
        }
    }

    class TimerRunnable(val tagType: Int) : Runnable {

        override fun run() {
            traceScope("run", "com/ixbevo/dynamic/render/view/badge/DynamicTagViewManager\$TimerRunnable", "runnable") {
                val tagViews = tagViewsByType[tagType]

                if (tagViews == null) {
                    // return@traceScope leaves only the lambda. The trace end marker still fires,
                    // but the timer is not reposted, so it stops.
                    return@traceScope
                }

                tickTagViews(tagViews)

                // The tag type doubles as the period in seconds; for example, type 3 reposts every
                // 3000 ms.
                ThreadUtils2.postDelayed(this, tagType * 1000L)
            }
        }
    }

    class StartDelayTimerRunnable(
        val delaySeconds: Long,
        val intervalSeconds: Int,
        val tagViewRef: WeakReference<TagView>
    ) : Runnable {

        override fun run() {
            traceScope("run", "com/ixbevo/dynamic/render/view/badge/DynamicTagViewManager\$StartDelayTimerRunnable", "runnable") {
                // The ref is checked here because tickTagViews below works on a throwaway list, so
                // its pruning cannot remove this runnable. A cleared view ends the chain and drops
                // the runnable from startDelayRunnables.
                if (tagViewRef.get() == null) {
                    synchronized(startDelayRunnables) {
                        startDelayRunnables.remove(this)
                    }
                    return@traceScope
                }

                tickTagViews(mutableListOf(tagViewRef))

                // The first run is delayed by delaySeconds in startAnimation; after that it
                // repeats every intervalSeconds. For example, delay 2 and interval 5 tick at 2 s,
                // 7 s and 12 s.
                ThreadUtils2.postDelayed(this, intervalSeconds * 1000L)
            }
        }
    }

    /**
     * Removes cleared refs from the passed list in place while ticking the live views. Lists
     * shared through tagViewSet or tagViewsByType therefore shrink as their views are collected.
     */
    private fun tickTagViews(tagViews: MutableList<WeakReference<TagView>>) {
        val iterator = tagViews.iterator()
        while (iterator.hasNext()) {
            val refItem = iterator.next()
            val tagView = refItem.get()
            if (tagView == null) {
                iterator.remove()
            } else {
                tagView.runFlashingAnimation()
                tagView.runScrollAnimation()
            }
        }
    }

    private fun resetTagViews(tagViews: MutableList<WeakReference<TagView>>) {
        val iterator = tagViews.iterator()
        while (iterator.hasNext()) {
            val refItem = iterator.next()
            val tagView = refItem.get()
            if (tagView == null) {
                iterator.remove()
            } else {
                tagView.flashCount = 0
            }
        }
    }

    fun startAnimation(delay: Long) {
        DynamoLog.logger?.d("SPPDynamicSDK_DynamicTagViewManager", "startAnimation called, tagViewRunnableMap size: ${tagViewRunnableMap.size}")

        // Removing pending posts first keeps repeated calls from stacking a second chain of the
        // same runnable.
        ThreadUtils2.mainHandler.removeCallbacks(animationRunnable)
        ThreadUtils2.postDelayed(animationRunnable, delay)
        tagViewRunnableMap.forEach { (_, runnable) ->
            ThreadUtils2.mainHandler.removeCallbacks(runnable)
            ThreadUtils2.postDelayed(runnable, delay)
        }

        synchronized(startDelayRunnables) {
            startDelayRunnables.forEach {
                ThreadUtils2.mainHandler.removeCallbacks(it)
                // Start-delay runnables ignore the delay argument and use their own delaySeconds,
                // converted to milliseconds here.
                ThreadUtils2.postDelayed(it, (it.delaySeconds * 1000))
            }
        }
    }

    // Wraps the block in trace markers, only when running on the main thread
    private inline fun traceScope(method: String, owner: String, type: String, block: () -> Unit) {
        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (onMainThread) {
            Tracer.begin(method, owner, type)
        }
        // onMainThread is captured once, so the end marker is emitted exactly when the begin
        // marker was, even if the block returns early from its lambda.
        block()
        if (onMainThread) {
            Tracer.end(method, owner, type)
        }
    }
}
