/*
 * Tracks how much of each registered DREFlexLayoutImpl is on screen inside an enclosing
 * RecyclerView. It tells each view when it becomes eligible, meaning it stayed at or above its
 * start percent for its minimum view time, and when it becomes ineligible again by dropping below
 * its end percent. collectViewAbility attaches the class as the RecyclerView's scroll listener and
 * defers a first refreshPlaying pass. Later passes come from scroll events, debounced through a
 * main-thread Handler, and from countdown reruns that refreshPlaying schedules for itself.
 * allViewList holds the registered views, exposureInfoList holds per-view timing state, and
 * construction registers a pageDestroy listener that release removes.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.ViewParent
import androidx.core.os.TraceCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.VVExceptionCallback
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl
import com.dalveren.leego.renderv3.view.ItemContainer

/**
 * A scroll listener that owns the tracking state for one page; all scheduling goes through the
 * main looper, so passes run on the UI thread.
 */
class DREViewAbilityOfDreSearchResultModule(val pageId: Long, val context: VafContext) : RecyclerView.OnScrollListener() {
    /**
     * Found lazily by the first collectViewAbility call that locates a suitable ancestor;
     * refreshPlaying needs it non-null to do any work outside the chat page.
     */
    var parentRecyclerView: RecyclerView? = null
    /**
     * Main-looper handler used for scroll-debounced passes, zero-delta scroll passes and countdown
     * reruns.
     */
    var handler: Handler? = null
    /**
     * Registered views in insertion order, without duplicates; refreshPlaying filters this list on
     * every pass.
     */
    var allViewList: MutableList<DREFlexLayoutImpl> = mutableListOf()
    /**
     * Timing state per view, created the first time refreshPlaying sees a view and removed only by
     * removeViewAbility, so it can outlive a view's filtering.
     */
    var exposureInfoList: MutableList<ExposureInfo> = mutableListOf()
    /**
     * Kept so that unRegisterEventManager can remove the same callback instance it added.
     */
    var pageDestroyVVICallback: IVVCallback? = null

    init {
        // The handler must exist before any pass is scheduled.
        this.handler = Handler(Looper.getMainLooper())
        registerListeners()
    }

    /**
     * A single stable instance, so refreshPlayingWhenScroll can cancel the pending copy with
     * removeCallbacks before posting again.
     */
    private val checkViewAbilityRunnable = Runnable() {
        refreshPlaying()
    }

    /**
     * Becomes true after the first pass that reaches the measuring branch; from then on,
     * collectViewAbility stops scheduling deferred passes.
     */
    var refreshPlayingExecuted = false

    /**
     * Adds [view] to the tracked view ability list and attaches to its parent RecyclerView.
     */
    fun collectViewAbility(view: DREFlexLayoutImpl) {
        try {
            // The lookup and listener registration happen once; a null result leaves the view
            // untracked and lets the next call retry.
            if (parentRecyclerView == null) {
                parentRecyclerView = getSupportExposureRecyclerView(view)
                parentRecyclerView?.addOnScrollListener(this)
            }
            if (parentRecyclerView != null) {
                if (!allViewList.contains(view)) {
                    allViewList.add(view)

                    if (!refreshPlayingExecuted) {
                        val currentViewAbilitySize = allViewList.size
                        // Debounces a burst of registrations: each post remembers the list size at
                        // that moment and runs only if nothing changed since. For example, views
                        // added as sizes 1, 2 and 3 within 500 ms make only the third post run. If
                        // the RecyclerView has no handler (not attached), nothing is posted.
                        parentRecyclerView?.handler?.postDelayed({
                            if (refreshPlayingExecuted) {
                                return@postDelayed
                            }
                            if (currentViewAbilitySize == allViewList.size) {
                                refreshPlaying()
                            }
                        }, EXPOSURE_TIME.toLong())
                    }

                }
            }
        } catch (e: Exception) {
            context.getExceptionCallback().onException(e)
        }
    }

    /**
     * Go through the [view] and find the supported parentRecyclerView.
     */
    private fun getSupportExposureRecyclerView(view: DREFlexLayoutImpl): RecyclerView? {
        var tempParentRecyclerView: RecyclerView? = null
        var nextParent: ViewParent? = view.parent
        while (nextParent != null) {
            // On the chat page the nearest RecyclerView ancestor qualifies; elsewhere the ancestor
            // must be both a RecyclerView and an IGetExposureRect.
            if (PAGE_KEY_CHAT == context.drePageKey || nextParent is IGetExposureRect) {
                if (nextParent is RecyclerView) {
                    tempParentRecyclerView = nextParent

                    break
                }
            }

            nextParent = nextParent.parent
        }

        return tempParentRecyclerView
    }

    internal fun refreshPlaying() {
        try {
            // Every exit, including the early return for an empty filter, reaches the finally
            // block that closes this trace section.
            TraceCompat.beginSection("DRE-findOutVideos")
            val currentTime = System.currentTimeMillis()
            var includeCountDown = false
            // Starts at 500 ms and is only ever lowered, so a self-scheduled rerun waits at most
            // EXPOSURE_TIME.
            var countDown = EXPOSURE_TIME
            val filterVideoLayouts = mutableListOf<DREFlexLayoutImpl>()
            for (index in 0 until allViewList.size) {
                val videoView = allViewList[index]
                if (videoView.viewAbilityMode.enable && videoView.viewAbilityMode.isEnableVisible) {
                    filterVideoLayouts.add(videoView)
                }
            }
            if (filterVideoLayouts.isEmpty()) {
                return
            }
            // Null unless the RecyclerView implements IGetExposureRect and supplies a rect pair;
            // without it, only the chat page is measured.
            val outExposureRectPair = getOutUnExposureRect()
            val isChatPage = PAGE_KEY_CHAT == context.drePageKey
            if (isChatPage || outExposureRectPair != null) {
                for (i in filterVideoLayouts.indices) {
                    val videoView = filterVideoLayouts[i]
                    // Views in a Tangram fixed layout are measured without clipping to the
                    // RecyclerView's top edge.
                    val percent = if (dreViewAbilityIsInTangramFixedView(videoView)) {
                        this.visiblePercentInRectOfDreViewAbilityIsInTangramFixedView(videoView)
                    } else {
                        // outExposureRectPair has the Pair type, so this resolves to the payload
                        // overload.
                        this.visiblePercentInRect(videoView, outExposureRectPair)
                    }
                    var exposureInfo = getExposureInfo(videoView)
                    if (exposureInfo == null) {
                        exposureInfo = ExposureInfo().also {
                            // indexOfPosition is the index in this pass's filtered list, not an
                            // adapter position; it is rewritten every pass.
                            val videoViewIndex = i
                            it.indexOfPosition = videoViewIndex
                            it.nVideoImpl = videoView
                            it.eligible = false
                            // A new view already at or above the start percent gets its start time
                            // now, so the check below sees zero elapsed time. It becomes eligible
                            // on a later pass, or at once if minimumViewTime is zero or less.
                            if (percent >= videoView.viewAbilityMode.startVisiblePercentValue!!) {
                                if (!it.eligible) {
                                    it.visible70OfStartMs = currentTime
                                }
                            }
                            it.visiblePercentage = percent

                            exposureInfoList.add(it)
                        }
                    }
                    exposureInfo.indexOfPosition = i
                    // Between the end and start percents nothing changes, which gives hysteresis.
                    // For example, with start 75 and end 50, a view at 60 keeps both its
                    // eligibility and its running start time.
                    if (percent >= videoView.viewAbilityMode.startVisiblePercentValue!!) {
                        if (!exposureInfo.eligible) {
                            if (exposureInfo.visible70OfStartMs <= 0) {
                                exposureInfo.visible70OfStartMs = currentTime
                            } else if (exposureInfo.visible70OfStartMs > 0 && currentTime - exposureInfo!!.visible70OfStartMs >= videoView.viewAbilityMode.minimumViewTime) {
                                exposureInfo!!.eligible = true
                                exposureInfo!!.nVideoImpl?.onVideoEligible()

                            }
                        }
                    } else if (percent < videoView.viewAbilityMode.endVisiblePercentValue!!) {
                        // The start time is always reset; only an eligible view is notified, so
                        // each onVideoEligible is followed by at most one onVideoIneligible.
                        exposureInfo!!.visible70OfStartMs = 0
                        if (exposureInfo!!.eligible) {
                            exposureInfo!!.eligible = false
                            exposureInfo!!.nVideoImpl?.onVideoIneligible()
                        }
                    }
                    exposureInfo!!.visiblePercentage = percent
                }

                // Walks every stored entry, not just this pass's views, to decide whether another
                // pass is needed. It uses each view's own visiblePercentThreshold and
                // minimumViewTime, not those of viewAbilityMode.
                for (info in exposureInfoList) {
                    val videoView = info.nVideoImpl ?: continue
                    val visiblePercentThreshold = videoView.visiblePercentThreshold
                    // A threshold of zero opts the view out of scheduling reruns.
                    if (visiblePercentThreshold != null && visiblePercentThreshold == 0) {
                        continue
                    }
                    val minimumViewTime = videoView.minimumViewTime
                    if (!info.eligible && info.visiblePercentage >= visiblePercentThreshold!!) {
                        if (!info.eligible) {
                            val playDuration = currentTime - info.visible70OfStartMs

                            // Example: with minimumViewTime 1000 and 800 ms elapsed, 200 remains
                            // and countDown drops to 200. With 300 ms elapsed, 700 is not below
                            // 500, so countDown stays 500.
                            if (playDuration < minimumViewTime!! && minimumViewTime - playDuration < countDown) {
                                countDown = (minimumViewTime - playDuration).toInt()
                            }

                            // Any ineligible entry at or above its threshold forces a rerun, even
                            // when its start time was reset and the remaining time cannot be
                            // computed.
                            includeCountDown = true
                        }
                    }
                }

                if (includeCountDown && countDown > 0) {
                    handler?.postDelayed({
                        refreshPlaying()
                    }, countDown.toLong())
                }
                refreshPlayingExecuted = true
            }
        } catch (e: Exception) {
            context.getExceptionCallback().onException(e)
        } finally {
            TraceCompat.endSection()
        }
    }

    /**
     * Linear search by equality; returns null for a view that no pass has measured yet.
     */
    private fun getExposureInfo(nVideoImpl: DREFlexLayoutImpl): ExposureInfo? {
        for (exposureInfo in exposureInfoList) {
            if (exposureInfo.nVideoImpl != null && exposureInfo.nVideoImpl == nVideoImpl) {
                return exposureInfo
            }
        }
        return null
    }

    private fun getOuterExposureRect(): Rect? {
        val parent = parentRecyclerView

        return if (parent !is IGetExposureRect) {
            null
        } else parent.exposureRect
    }

    /**
     * Reads the IGetExposureRect pair inside its own trace section; returns null for any other
     * parent, including a missing one.
     */
    private fun getOutUnExposureRect(): Pair<Rect?, Float?>? {
        val parent = parentRecyclerView

        return if (parent !is IGetExposureRect) {
            null
        } else {

            TraceCompat.beginSection("DRE-getOuterUnExposureRect")
            val outUnExposureRect = parent.unExposureRect
            TraceCompat.endSection()

            outUnExposureRect
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        TraceCompat.beginSection("DRE-onScrolled")
        // A zero vertical delta, such as a horizontal-only scroll or a layout pass, schedules a
        // separate undebounced pass after one second.
        if (dy == 0) {
            handler?.postDelayed({
                refreshPlaying()
            }, 1000)
        } else {
            refreshPlayingWhenScroll()
        }
        TraceCompat.endSection()
    }

    /**
     * Reduce the number of DRE times due to frequent scrolling
     */
    fun refreshPlayingWhenScroll() {
        // Cancelling before reposting means a pass runs only once scrolling has paused for 100 ms.
        handler?.removeCallbacks(checkViewAbilityRunnable)
        handler?.postDelayed(checkViewAbilityRunnable, 100)
    }

    /**
     * Takes the nearest RecyclerView ancestor without the IGetExposureRect check. It overwrites
     * parentRecyclerView, which later clipping and rect lookups use, while the scroll listener
     * stays on the RecyclerView attached earlier. When no ancestor exists, it returns null and
     * keeps the old value.
     */
    fun getParent(view: DREFlexLayoutImpl): RecyclerView? {
        try {
            var parent: ViewParent? = view.parent
            while (parent != null && parent !is RecyclerView) {
                parent = parent.parent
            }
            if (parent == null) {
                return null
            }
            parentRecyclerView = parent as RecyclerView
            return parent
        } catch (e: Exception) {
            context.getExceptionCallback().onException(e)
            return null
        }
    }

    fun release() {
        try {
            // Detaches scrolling and the pageDestroy callback.
            parentRecyclerView?.removeOnScrollListener(this)

            unRegisterEventManager()

        } catch (e: Exception) {
            context.getExceptionCallback().onException(e)
        }
    }

    fun removeViewAbility(dreFlexLayoutImpl: DREFlexLayoutImpl) {
        try {
            allViewList.remove(dreFlexLayoutImpl)

            var wantRemoveInfo: ExposureInfo? = null
            // Without a break, the last matching entry is the one removed.
            for (exposureInfo in exposureInfoList) {
                if (dreFlexLayoutImpl == exposureInfo.nVideoImpl) {
                    wantRemoveInfo = exposureInfo
                }
            }

            if (wantRemoveInfo != null) {
                exposureInfoList.remove(wantRemoveInfo)

                // Balances an earlier onVideoEligible, so a removed view does not stay marked as
                // eligible.
                if (wantRemoveInfo.eligible && wantRemoveInfo.nVideoImpl?.viewAbilityMode?.enable == true) {
                    wantRemoveInfo.nVideoImpl?.onVideoIneligible()
                }
            }
        } catch (e: Exception) {
            context.getExceptionCallback().onException(e)
        }
    }

    fun containsViewAbility(dreFlexLayoutImpl: DREFlexLayoutImpl): Boolean {
        try {
            return allViewList.isNotEmpty() && allViewList.contains(dreFlexLayoutImpl)
        } catch (e: Exception) {
            context.getExceptionCallback().onException(e)
        }

        return false
    }

    /**
     * Verify that the current viewAbility layout is located in the Tangram fixed layout, and process the case separately.
     */
    private fun dreViewAbilityIsInTangramFixedView(dreFlexLayoutImpl: DREFlexLayoutImpl): Boolean {
        // Only the direct parent of the root native view is examined.
        val view: ViewParent? = dreFlexLayoutImpl.virtualView?.root?.nativeView?.parent
        return if (view is ItemContainer) {
            val cellType: Int? = view.getTag(R.id.TANGRAM_ITEM_CELL_TYPE_TAG) as? Int

            // Qualifies only when the cell type tag equals 3 and the fixed-view tag is true;
            // missing or mistyped tags count as not fixed.
            if (cellType == 3) {
                val isFix: Boolean? = view.getTag(R.id.tag_tangram_fixed_view) as? Boolean
                if (isFix == true) {
                    true
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Check the visible rate of the current viewability type or card.
     *
     * @param nVideoImpl Current card.
     * @param payload    Outer un-exposure rect pair; not used for the calculation.
     * @return The visible percentage of the card
     */
    private fun visiblePercentInRect(nVideoImpl: DREFlexLayoutImpl, payload: Pair<Rect?, Float?>?): Int {
        val totalUnExposureRect: Rect? = payload?.first
        val layoutRect: Float? = payload?.second
        val rect = Rect()

        // The global visible rect is already clipped by ancestors; a false result means nothing is
        // on screen.
        val viewVisible = nVideoImpl.getGlobalVisibleRect(rect)
        if (!viewVisible) {
            return 0
        }
        val unExposureRectTop = Rect()
        parentRecyclerView?.getGlobalVisibleRect(unExposureRectTop)
        // Clips the top edge to the RecyclerView's on-screen top, so content scrolled under it
        // does not count.
        if (unExposureRectTop.top > rect.top) {
            rect.top = unExposureRectTop.top
        }
        val visibleArea = rect.height() * rect.width()
        val totalArea = nVideoImpl.height * nVideoImpl.width
        if (totalArea <= 0) {
            return 0
        }
        // The result is truncated toward zero. For example, a 100×200 view with a visible rect of
        // 100×150 gives 15000 / 20000 × 100 = 75.
        return (visibleArea * 1.0f / totalArea * 100).toInt()
    }

    /**
     * Returns the visible percentage of [nVideoImpl], with its top clipped to the top of [rect].
     */
    private fun visiblePercentInRect(nVideoImpl: DREFlexLayoutImpl, rect: Rect?): Int {
        if (rect == null) {
            return 0
        }
        val localRect = Rect()
        val viewVisible = nVideoImpl.getGlobalVisibleRect(localRect)
        if (!viewVisible) {
            return 0
        }
        if (rect.top > localRect.top) {
            localRect.top = rect.top
        }
        val visibleArea = localRect.height() * localRect.width()
        val totalArea = nVideoImpl.height * nVideoImpl.width
        if (totalArea <= 0) {
            return 0
        }
        return (visibleArea * 1.0f / totalArea * 100).toInt()
    }

    /**
     * Returns the visible percentage of [nVideoImpl] when it is inside a Tangram fixed layout.
     */
    private fun visiblePercentInRectOfDreViewAbilityIsInTangramFixedView(nVideoImpl: DREFlexLayoutImpl): Int {
        val rect = Rect()
        // Same ratio as the other overload, without any top clipping.
        val viewVisible = nVideoImpl.getGlobalVisibleRect(rect)
        if (!viewVisible) {
            return 0
        }
        val visibleArea = rect.height() * rect.width()
        val totalArea = nVideoImpl.height * nVideoImpl.width
        if (totalArea <= 0) {
            return 0
        }
        return (visibleArea * 1.0f / totalArea * 100).toInt()
    }

    private fun registerListeners() {
        // Without a VVNotifyCenter no callback is stored, and unRegisterEventManager then does
        // nothing.
        val eventManager = context.getService(VVNotifyCenter::class.java) ?: return
        object : IVVCallback {
            override fun call(vararg params: Any): Any? {
                try {
                    // The page id comes from the event's first argument, not from this instance's
                    // pageId. Empty params throw here and are caught below.
                    val pageId = params[0]
                    if (pageId is Number) {
                        DRESearchResultPlayingControllerConfig.removePlayingController(pageId.toLong())
                    }
                } catch (t: Throwable) {
                    // Failures go to the SDK-wide exception callback and are dropped when none is
                    // set.
                    val exceptionCallback: VVExceptionCallback? = DRERenderSDK.exceptionCallback
                    if (exceptionCallback != null) {
                        "DREViewAbilityOfDreSearchResultModule#pageDestroyVVICallback V3".safeCatch(t, exceptionCallback)
                    }
                }
                return null
            }
        }.also {
            pageDestroyVVICallback = it
            eventManager.addEventListener("pageDestroy", it)
        }
    }

    private fun unRegisterEventManager() {
        val eventManager = context.getService(VVNotifyCenter::class.java) ?: return
        pageDestroyVVICallback?.let { eventManager.removeEventListener("pageDestroy", it) }
    }

    fun getRecyclerView(): RecyclerView? {
        return parentRecyclerView
    }

    companion object {
        const val TAG = "PlayingSearchResult"
        const val STOP_PERCENT = 75
        const val PLAY_PERCENT = 75
        /**
         * Compared with drePageKey both when choosing the RecyclerView and when deciding whether a
         * pass measures without an exposure rect.
         */
        private const val PAGE_KEY_CHAT = "CHAT_PAGE"

        /**
         * In milliseconds; used both as the deferred first-pass delay and as the upper limit for
         * countdown reruns.
         */
        const val EXPOSURE_TIME = 500
    }
}
