/*
 * Tracks when bound views or view delegates pass a visibility percentage and stay past it for a
 * delay, then reports their impression data to a listener unless an interceptor vetoes it. Binding
 * creates an ImpressionRecord and stores it as a view tag. A record that is visible gets a delayed
 * check on the main-thread handler; one that is not is parked in an unchecked map. Scroll and page
 * events from a bound RecyclerView or ViewPager rescan the parked records at most once per frame.
 * Item-card views use a parallel set of maps and tag id that mirror the plain path, and visibility
 * changes cascade to sub managers.
 */
package com.dalveren.impression.dre

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dalveren.impression.dre.delegate.ImpressionViewDelegate
import com.dalveren.impression.dre.interceptor.ImpressionInterceptor
import com.dalveren.impression.dre.listener.ImpressionListener
import com.dalveren.impression.dre.util.ViewTags
import com.dalveren.impression.dre.util.ViewVisibility
import com.dalveren.leego.renderv3.R
import org.json.JSONObject

/**
 * All scheduled work runs on the main looper through handler and Choreographer, and the maps it
 * shares are plain mutable maps with no locking.
 */
open class ImpressionManager {
    val TAG = "ImpressionSdk"
    companion object {
        const val IMPRESSION_CONFIG = "impression_config"
        const val MINIMUM_IMPRESSION_PERCENT = "minimum_impression_percent"
        const val MINIMUM_IMPRESSION_INTERVAL_TIME = "minimum_impression_interval_time"
    }

    var impressionViewContainer: ViewGroup? = null
    /**
     * When false, bind and unbind calls return at once; parked records are still rescanned and
     * already scheduled checks still run.
     */
    var enable = true

    /**
     * Fallback delay in milliseconds a view must stay visible before it is reported, used when a
     * record has no timestamp and its data has no interval in impression_config.
     */
    var minimumImpressionIntervalTime = 1000L
    /**
     * Fallback percent passed to ViewTags.isImpressionVisible when the data's impression_config
     * lacks minimum_impression_percent.
     */
    var minimumImpressionPercent = 50

    private val handler = Handler(Looper.getMainLooper())

    val interceptorList =
        mutableListOf<ImpressionInterceptor>()
    /**
     * Maps each view or delegate to its scheduled check, so a view has at most one pending check
     * and releaseImpressionItem or unBindImpression can cancel it; keys are Any?, so null views
     * share one slot.
     */
    private val pendingToCheckItems = mutableMapOf<Any?, Runnable>()

    /**
     * Same role as pendingToCheckItems for item-card bindings; a view can appear in both maps.
     */
    private val pendingToCheckItemsCard = mutableMapOf<Any?, Runnable>()

    /**
     * Holds records that were not visible when last checked. Each scroll check scans them again.
     * Entries are removed by a scan that finds them visible, by unBindImpression or by onDestroy.
     */
    private val uncheckedItem = mutableMapOf<Any?, ImpressionRecord>()
    /**
     * Item-card counterpart of uncheckedItem, filled by checkItemCardVisibleAndUpdateRecord and
     * scanned in the same pass.
     */
    private val uncheckedItemCard = mutableMapOf<Any?, ImpressionRecord>()

    var impressionListener: ImpressionListener? = null

    /**
     * Filled by bindSubImpressionManager called on the sub manager; onPageVisibilityChange
     * recurses through them, while getImpressionInterceptor reaches only this first level.
     */
    val subImpressionManagers = mutableSetOf<ImpressionManager>()

    /**
     * Throttle flag: doCheckImpressionWhenScroll sets it and posts frameCallback, which clears it
     * on the next frame, so several scroll callbacks within one frame cause one scan.
     */
    var hasCheckedOnThisFrame = false

    val frameCallback = Choreographer.FrameCallback {
        hasCheckedOnThisFrame = false
    }

    /**
     * A single stable instance, so checkImpressionWhenScroll can remove the earlier post before
     * posting again.
     */
    val checkImpressionStateRunnable = Runnable {
        doCheckImpressionWhenScroll()
    }

    /**
     * Builds a record and parks it in uncheckedItem if it is not yet visible. It stores the record
     * as the view's tag so the delayed check later reads the newest data, then starts the timed
     * check if visible.
     */
    private fun bindImpressionView(impressionView: Any?, impressionData: JSONObject, clientSideDREImpressionReportTimestamp: Long? = null) {
        if (!enable) {
            return
        }
        val impressionRecord = ImpressionRecord(impressionData).apply {
            setImpressionView(impressionView)
            this.timestamp = clientSideDREImpressionReportTimestamp
        }
        checkVisibleAndUpdateRecord(impressionRecord)
        ViewTags.setImpressionTag(
            R.id.shopee_impression_sdk_data,
            impressionView,
            impressionRecord
        )
        if (checkVisibleAndUpdateRecord(impressionRecord)) {
            checkViewDisplayedTime(impressionRecord)
        }
    }

    private fun bindItemCardImpressionView(impressionView: Any?, impressionData: JSONObject, clientSideDREImpressionReportTimestamp: Long? = null) {
        if (!enable) {
            return
        }
        val impressionRecord = ImpressionRecord(impressionData).apply {
            setImpressionView(impressionView)
            this.timestamp = clientSideDREImpressionReportTimestamp
        }
        checkItemCardVisibleAndUpdateRecord(impressionRecord)
        ViewTags.setImpressionTag(
            R.id.shopee_impression_sdk_item_card_data,
            impressionView,
            impressionRecord,
        )
        if (checkItemCardVisibleAndUpdateRecord(impressionRecord)) {
            checkItemCardViewDisplayedTime(impressionRecord)
        }
    }

    /**
     * Mirrors checkViewDisplayedTime using pendingToCheckItemsCard, the item-card tag id and
     * uncheckedItemCard.
     */
    private fun checkItemCardViewDisplayedTime(impressionRecord: ImpressionRecord) {
        val impressionView = impressionRecord.getImpressionView()
        if (pendingToCheckItemsCard[impressionView] != null) return

        val runnable = Runnable {
            pendingToCheckItemsCard.remove(key = impressionView)
            val impressionView = impressionRecord.getImpressionView()
            val latestImpressionRecord = ViewTags.getImpressionTag(
                R.id.shopee_impression_sdk_item_card_data,
                impressionView,
            ) as? ImpressionRecord ?: return@Runnable
            val latestImpressionData = latestImpressionRecord.impressionData
            if (latestImpressionData != null) {
                if (checkItemCardVisibleAndUpdateRecord(impressionRecord)) {
                    // Any interceptor returning true suppresses the impression.
                    for (interceptor in interceptorList) {
                        if (interceptor.intercept(latestImpressionData)) {
                            return@Runnable
                        }
                    }

                    impressionListener?.onViewImpression(latestImpressionData)
                }
            }
        }
        pendingToCheckItemsCard[impressionView] = runnable

        val minIntervalTime = impressionRecord.getMinimumImpressionIntervalTime()

        if (minIntervalTime == 0L) {
            runnable.run()
        } else {
            handler.postDelayed(runnable, minIntervalTime)
        }
    }

    /**
     * Item-card twin of checkVisibleAndUpdateRecord, parking failing records in uncheckedItemCard.
     */
    private fun checkItemCardVisibleAndUpdateRecord(impressionRecord: ImpressionRecord): Boolean {
        val impressionData = impressionRecord.impressionData
        val impressionView = impressionRecord.getImpressionView()
        val isVisible = ViewTags.isImpressionVisible(
            impressionData.getMinimumImpressionPercent(),
            impressionView
        )
        if (!isVisible) uncheckedItemCard[impressionView] = impressionRecord
        return isVisible
    }

    private fun checkViewDisplayedTime(impressionRecord: ImpressionRecord) {
        val impressionView = impressionRecord.getImpressionView()
        // A rebind during the wait does not restart the timer, it only replaces the tag. E.g. bind
        // at 0 ms with data A, rebind at 400 ms with data B, default 1000 ms: one report of B at
        // about 1000 ms.
        if (pendingToCheckItems[impressionView] != null) return

        // Removes its own map entry first, so a later bind of the same view can schedule again. It
        // reads the tag to report the newest data bound to the view; if the tag holds no
        // ImpressionRecord, nothing is reported.
        val runnable = Runnable {
            pendingToCheckItems.remove(key = impressionView)
            val impressionView = impressionRecord.getImpressionView()
            val latestImpressionRecord = ViewTags.getImpressionTag(
                R.id.shopee_impression_sdk_data,
                impressionView,
            ) as? ImpressionRecord ?: return@Runnable
            val latestImpressionData = latestImpressionRecord.impressionData
            if (latestImpressionData != null) {
                // Visibility is tested again at the end of the delay; a view that dropped below
                // the threshold goes back into uncheckedItem with no report, and a later scan may
                // restart its timer.
                if (checkVisibleAndUpdateRecord(impressionRecord)) {
                // Any interceptor returning true suppresses the impression.
                for (interceptor in interceptorList) {
                    if (interceptor.intercept(latestImpressionData)) {
                        return@Runnable
                    }
                }

                impressionListener?.onViewImpression(latestImpressionData)
            }
            }
        }
        pendingToCheckItems[impressionView] = runnable

        val minIntervalTime = impressionRecord.getMinimumImpressionIntervalTime()

        // A zero interval reports at once inside the bind or scan call, before it returns.
        if (minIntervalTime == 0L) {
            runnable.run()
        } else {
            handler.postDelayed(runnable, minIntervalTime)
        }
    }

    /**
     * Returns whether the view meets the threshold from the record's data. A failing record is
     * stored under its view, replacing any earlier record for that view.
     */
    private fun checkVisibleAndUpdateRecord(impressionRecord: ImpressionRecord): Boolean {
        val impressionData = impressionRecord.impressionData
        val impressionView = impressionRecord.getImpressionView()
        val isVisible = ViewTags.isImpressionVisible(
            impressionData.getMinimumImpressionPercent(),
            impressionView
        )
        if (!isVisible) uncheckedItem[impressionView] = impressionRecord
        return isVisible
    }

    /**
     * Cancels and forgets all timed checks of both kinds. Parked records stay, but records whose
     * timers are cancelled are not parked again, so they need a new bind to be tracked.
     */
    private fun releaseImpressionItem() {
        pendingToCheckItems.values.forEach {
            handler.removeCallbacks(it)
        }
        pendingToCheckItems.clear()


        pendingToCheckItemsCard.values.forEach {
            handler.removeCallbacks(it)
        }
        pendingToCheckItemsCard.clear()
    }

    /**
     * Removes the view from all four maps and cancels its timer; the view's tag is left as set.
     */
    private fun unBindImpression(impressionView: Any?) {
        if (!enable) {
            return
        }
        uncheckedItem.remove(impressionView)

        uncheckedItemCard.remove(impressionView)

        pendingToCheckItemsCard.remove(impressionView)?.let {
            handler.removeCallbacks(it)
        }

        pendingToCheckItems.remove(impressionView)?.let {
            handler.removeCallbacks(it)
        }
    }

    /**
     * Keeps the RecyclerView as container, replacing any earlier one; each call adds one more
     * scroll listener.
     */
    open fun bindRecyclerView(recyclerView: RecyclerView) {
        this.impressionViewContainer = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // RecyclerView also calls onScrolled with both offsets zero when a layout pass
                // changes the visible range. The delayed post uses a fresh function-reference
                // Runnable, so checkImpressionWhenScroll cannot cancel it, though onDestroy does.
                if(dx == 0 && dy == 0){
                    // No scroll offset reported: check again after a short delay.
                    handler.postDelayed(::checkImpressionWhenScroll,50)
                }else{
                    checkImpressionWhenScroll()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }


        })
    }

    /**
     * The argument is the parent: this manager joins the parent's sub set and listens to the
     * parent's RecyclerView. It copies the parent's listener at call time, so a listener set on
     * the parent later is not picked up.
     */
    fun bindSubImpressionManager(impressionManager: ImpressionManager) {
        impressionManager.subImpressionManagers.add(this)
        impressionManager.impressionViewContainer?.let {
            if (it is RecyclerView) {
                bindRecyclerView(it)
            }
        }
        impressionListener = impressionManager.impressionListener
    }

    /**
     * Bind ViewPager to monitor its paging events
     * @param viewPager ViewPager
     */
    fun bindViewPager(viewPager: ViewPager) {
        // Only fills an empty container slot, unlike bindRecyclerView, so a container bound
        // earlier stays the one used by onPageVisibilityChange.
        if (impressionViewContainer == null) {
            impressionViewContainer = viewPager
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Fires for every offset change while paging; checkImpressionWhenScroll coalesces
                // these into one queued scan.
                checkImpressionWhenScroll()
            }

            override fun onPageSelected(position: Int) {

            }
        })
    }

    fun bindVirtualImpressionView(impressionView: ImpressionViewDelegate, impressionData: JSONObject) {
        bindImpressionView(impressionView, impressionData, null)
    }

    open fun bindVirtualImpressionView(impressionView: ImpressionViewDelegate, impressionData: JSONObject, clientSideDREImpressionReportTimestamp: Long? = null) {
        bindVirtualImpressionView(impressionView, impressionData, clientSideDREImpressionReportTimestamp, false)
    }

    /**
     * Delegates go to the item-card path only when isItemCard is true; the overloads without it
     * use the plain path.
     */
    open fun bindVirtualImpressionView(impressionView: ImpressionViewDelegate, impressionData: JSONObject, clientSideDREImpressionReportTimestamp: Long? = null, isItemCard: Boolean) {
        if (isItemCard) {
            bindItemCardImpressionView(impressionView, impressionData, clientSideDREImpressionReportTimestamp)
        } else {
            bindImpressionView(impressionView, impressionData, clientSideDREImpressionReportTimestamp)
        }
    }

    open fun bindNativeImpressionView(impressionView: View, impressionData: JSONObject) {
        bindImpressionView(impressionView, impressionData)
    }

    /**
     * Removing the pending runnable before posting leaves at most one queued scan however often
     * this is called.
     */
    open fun checkImpressionWhenScroll() {
        handler.removeCallbacks(checkImpressionStateRunnable)
        handler.post(checkImpressionStateRunnable)
    }

    fun doCheckImpressionWhenScroll() {
        if (hasCheckedOnThisFrame) return
        hasCheckedOnThisFrame = true
        Choreographer.getInstance().postFrameCallback(frameCallback)
        // Iterates a copy because matching entries are removed from the map during the loop;
        // records that became visible start their timed check, the rest stay parked.
        uncheckedItem.values.toList().forEach {
            val view = it.getImpressionView()
            if (ViewTags.isImpressionVisible(it.impressionData.getMinimumImpressionPercent(), view)) {
                uncheckedItem.remove(view)
                checkViewDisplayedTime(it)
            }
        }
        uncheckedItemCard.values.toList().forEach {
            val view = it.getImpressionView()
            if (ViewTags.isImpressionVisible(it.impressionData.getMinimumImpressionPercent(), view)) {
                uncheckedItemCard.remove(view)
                checkItemCardViewDisplayedTime(it)
            }
        }
    }

    open fun unBindNativeImpressionViewImpression(impressionView: View) {
        unBindImpression(impressionView)
    }

    open fun unBindVirtualImpressionView(virtualImpressionView: ImpressionViewDelegate) {
        unBindImpression(virtualImpressionView)
    }

    /**
     * Takes the record's timestamp if non-null, else
     * impression_config.minimum_impression_interval_time, else the default. E.g. no timestamp and
     * config interval 0 gives 0 and an immediate report; no config gives 1000.
     */
    fun ImpressionRecord.getMinimumImpressionIntervalTime(): Long {
        return this.timestamp ?: this.impressionData.optJSONObject(IMPRESSION_CONFIG)
            ?.optLong(MINIMUM_IMPRESSION_INTERVAL_TIME, minimumImpressionIntervalTime)
            ?: minimumImpressionIntervalTime
    }

    /**
     * A missing impression_config object or key yields minimumImpressionPercent, so data without
     * config uses 50 by default.
     */
    fun JSONObject.getMinimumImpressionPercent(): Int {
        return optJSONObject(IMPRESSION_CONFIG)
            ?.optInt(MINIMUM_IMPRESSION_PERCENT, minimumImpressionPercent)
            ?: minimumImpressionPercent
    }

    fun addImpressionInterceptor(interceptor: ImpressionInterceptor) {
        this.interceptorList.add(interceptor)
    }

    /**
     * Collects interceptors of type T from direct sub managers first, then this manager's own, in
     * list order. Being public and inline, it can only read public members, which is why
     * interceptorList and subImpressionManagers are public.
     */
    inline fun <reified T: ImpressionInterceptor> getImpressionInterceptor(includeSubImpressionManagers: Boolean = true): List<T> {
        val result = mutableListOf<T>()
        if (includeSubImpressionManagers) {
            subImpressionManagers.forEach { manager ->
                val interceptors = manager.interceptorList.filterIsInstance<T>()
                result.addAll(interceptors)
            }
        }
        val interceptors1 = interceptorList.filterIsInstance<T>()
        result.addAll(interceptors1)
        return result
    }

    /**
     * When visible, it passes the container and this manager to
     * ViewVisibility.bindImpressionsRecursively and queues a scan; when hidden, it cancels the
     * timed checks. Each sub manager gets the same call, so the whole tree follows.
     */
    fun onPageVisibilityChange(visible: Boolean) {
        if (visible) {
            this.impressionViewContainer?.let {
                ViewVisibility.bindImpressionsRecursively(it, this, true)
            }
            checkImpressionWhenScroll()
        } else {
            releaseImpressionItem()
        }
        subImpressionManagers.forEach {
            it.onPageVisibilityChange(visible)
        }
    }

    /**
     * Removes every callback and message on this handler, including delayed scans and timed
     * checks, then empties all four maps and drops the container; the listener, interceptors and
     * sub managers are kept.
     */
    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        pendingToCheckItems.clear()
        pendingToCheckItemsCard.clear()
        uncheckedItem.clear()
        uncheckedItemCard.clear()
        impressionViewContainer = null
    }
}
