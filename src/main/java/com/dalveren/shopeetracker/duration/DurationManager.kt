/*
 * Measures how long a page and the sections shown on it stay visible, using
 * SystemClock.elapsedRealtime, and reports each as a stay event through EventLogger. Most public
 * methods read the clock on the calling thread and then queue the real work on
 * ExecutorsManager.dataService, where pageId, pageModel and sectionMap are changed. A page start
 * first ends and logs everything from the previous page. Sections are accepted only while their
 * page id matches the current one. On entering background, each model's running interval is added
 * and the model is saved through CacheManager, and deleteLegacyDuration later reports those cached
 * entries as relaunch events and removes them.
 */
package com.dalveren.shopeetracker.duration

import android.os.SystemClock

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.data.CacheHelper
import com.dalveren.shopeetracker.data.CacheManager
import com.dalveren.shopeetracker.duration.model.DurationDatabaseModel
import com.dalveren.shopeetracker.duration.model.DurationModel
import com.dalveren.shopeetracker.duration.model.DurationSectionCommonInterface
import com.dalveren.shopeetracker.duration.model.PageEndModel
import com.dalveren.shopeetracker.duration.model.PageStartModel
import com.dalveren.shopeetracker.duration.model.PageUpdateModel
import com.dalveren.shopeetracker.duration.model.SectionHiddenModel
import com.dalveren.shopeetracker.duration.model.SectionShowModel
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.ubt.model.TrackEvent

import java.util.LinkedHashMap

internal object DurationManager {

    private const val TAG = "TRACK_DURATION"

    /**
     * Caps the number of distinct sections per page: a new section beyond 50 is dropped, but a
     * section already in the map can still be resumed.
     */
    private const val sectionMaxCount = 50

    /**
     * Set on every accepted page start even when shouldReport is false, so section and end calls
     * still match that page while pageModel stays null.
     */
    private var pageId: String? = null
    private var pageModel: DurationModel? = null

    /**
     * Keyed by generateSectionUid; insertion order is kept, so endAll logs sections in the order
     * they were first shown.
     */
    private val sectionMap = LinkedHashMap<String, DurationModel>()

    /**
     * Runs directly on the caller's thread and only resets memory; nothing is logged and cached
     * entries are kept.
     */
    fun clear() {
        sectionMap.clear()
        pageId = null
        pageModel = null
    }

    fun enterBackground() {
        // The time is read before queuing so that the task measures the moment of the call, not
        // the moment the executor gets to it.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        Logger.debug(TAG, "enterBackground: current elapsedRealtime $elapsedRealtime")
        ExecutorProxy.execute({ runEnterBackground(elapsedRealtime) }, ExecutorsManager.dataService)
    }

    private fun runEnterBackground(elapsedRealtime: Long) {
        pageModel?.let { enterBackground(it, elapsedRealtime) }
        sectionMap.values.forEach { enterBackground(it, elapsedRealtime) }
    }

    fun enterForeground() {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Running models get a new startTime here; paused ones keep their old startTime until
        // resume sets it.
        ExecutorProxy.execute({ runEnterForeground(elapsedRealtime) }, ExecutorsManager.dataService)
    }

    private fun runEnterForeground(elapsedRealtime: Long) {
        pageModel?.let { enterForeground(it, elapsedRealtime) }
        sectionMap.values.forEach { enterForeground(it, elapsedRealtime) }
    }

    fun trackPageStart(pageStartModel: PageStartModel) {
        // A page can only start in foreground.
        if (!ShopeeTracker.getInstance().isForeground) {
            Logger.error("Don't use this function in background")
            return
        }
        if (pageStartModel.pageId.isEmpty()) {
            Logger.error("Page Id should not be empty")
            return
        }

        val elapsedRealtime = SystemClock.elapsedRealtime()
        ExecutorProxy.execute({
            runPageStart(pageStartModel, elapsedRealtime)
        }, ExecutorsManager.dataService)
    }

    private fun runPageStart(pageStartModel: PageStartModel, elapsedRealtime: Long) {
        // A repeated start for the same id is ignored, so the current page and its sections keep
        // counting.
        if (pageStartModel.pageId == pageId) {
            Logger.error("Page ID is same as previous page id")
            return
        }
        Logger.debug(TAG, "trackPageStart: current elapsedRealtime = $elapsedRealtime, model = $pageStartModel")
        // Must run before pageId changes. With the default flag, running models are paused at this
        // time, so their last interval is counted before logging.
        endAll(elapsedRealtime)
        pageId = pageStartModel.pageId
        if (!pageStartModel.shouldReport) {
            return
        }
        val currentPageId = pageStartModel.pageId
        val databaseModel = DurationDatabaseModel(
            pageStartModel.positionId, pageStartModel.trackerId, pageStartModel.pageType,
            pageStartModel.pageSection, pageStartModel.targetType, pageStartModel.targetTypeExt,
            pageStartModel.targetProperty, pageStartModel.targetPropertyExt, pageStartModel.data
        )
        // Type 0 marks a page, and log uses it to choose stay_view. The model starts running with
        // zero accumulated duration.
        pageModel = DurationModel(
            false, 0, currentPageId,
            databaseModel, elapsedRealtime, 0
        )
    }

    fun trackPageUpdate(pageUpdateModel: PageUpdateModel) {
        if (pageUpdateModel.pageId.isEmpty()) {
            Logger.error("Page Id should not be empty")
            return
        }
        ExecutorProxy.execute({
            runPageUpdate(pageUpdateModel)
        }, ExecutorsManager.dataService)
    }

    private fun runPageUpdate(pageUpdateModel: PageUpdateModel) {
        // Only the current page can be updated, and only when its start had shouldReport set.
        if (pageUpdateModel.pageId != pageId) {
            Logger.error("Only update same page id from page start")
            return
        }
        if (pageModel == null) {
            Logger.error("Can not update data which should report is false")
            return
        }
        Logger.debug(TAG, "trackPageUpdate:  model = $pageUpdateModel")
        // Only the target properties are replaced; the other reported fields stay as given at page
        // start.
        pageModel?.databaseModel?.targetProperty = pageUpdateModel.targetProperty
        pageModel?.databaseModel?.targetPropertyExt = pageUpdateModel.targetPropertyExt
    }

    fun trackPageEnd(pageEndModel: PageEndModel) {
        if (pageEndModel.pageId.isEmpty()) {
            Logger.error("Page Id should not be empty")
            return
        }
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Holds the foreground flag. In background, enterBackground has already added the running
        // interval, so passing false keeps endAll from adding the background time again.
        val isRelaunch = ShopeeTracker.getInstance().isForeground
        ExecutorProxy.execute({
            runPageEnd(pageEndModel, elapsedRealtime, isRelaunch)
        }, ExecutorsManager.dataService)
    }

    private fun runPageEnd(pageEndModel: PageEndModel, elapsedRealtime: Long, isRelaunch: Boolean) {
        if (pageEndModel.pageId != pageId) {
            Logger.error("Can only end same page id from page start")
            return
        }
        Logger.debug(TAG, "trackPageEnd: current elapsedRealtime = $elapsedRealtime, model = $pageEndModel")
        endAll(elapsedRealtime, isRelaunch)
    }

    fun trackSectionShow(showModel: SectionShowModel) {
        if (!ShopeeTracker.getInstance().isForeground) {
            Logger.error("Don't use this function in background")
            return
        }
        if (showModel.pageId.isEmpty()) {
            Logger.error("Page Id should not be empty")
            return
        }
        val elapsedRealtime = SystemClock.elapsedRealtime()
        ExecutorProxy.execute({
            runSectionShow(showModel, elapsedRealtime)
        }, ExecutorsManager.dataService)
    }

    private fun runSectionShow(showModel: SectionShowModel, elapsedRealtime: Long) {
        if (showModel.pageId != pageId) {
            Logger.error("Page Id should be as same as current page id")
            return
        }
        Logger.debug(TAG, "trackSectionShow: current elapsedRealtime $elapsedRealtime, model = $showModel")
        val uid = generateSectionUid(showModel)
        // Showing the same section again keeps its accumulated duration; resume does nothing if
        // the section is already running.
        val model = sectionMap[uid]
        if (model != null) {
            resume(model, elapsedRealtime)
        } else {
            if (sectionMap.size >= sectionMaxCount) {
                Logger.error("Section count max less than $sectionMaxCount")
                return
            }
            val databaseModel = DurationDatabaseModel(
                showModel.positionId, showModel.trackerId, showModel.pageType,
                showModel.pageSection, showModel.targetType, showModel.targetTypeExt,
                showModel.targetProperty, showModel.targetPropertyExt, showModel.data
            )
            // Type 1 makes log report stay_impression; the uid is stored so that endAll can also
            // remove the cached copy.
            sectionMap[uid] = DurationModel(
                false, 1, uid,
                databaseModel, elapsedRealtime, 0
            )
        }
    }

    fun trackSectionHidden(hiddenModel: SectionHiddenModel) {
        if (hiddenModel.pageId.isEmpty()) {
            Logger.error("Page Id should not be empty")
            return
        }
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // The foreground state is read at call time, not when the task runs.
        val isForeground = ShopeeTracker.getInstance().isForeground
        ExecutorProxy.execute({
            if (isForeground) {
                runSectionHidden(hiddenModel, elapsedRealtime)
            } else {
                runSectionHiddenInBackground(hiddenModel)
            }
        }, ExecutorsManager.dataService)
    }

    private fun runSectionHiddenInBackground(hiddenModel: SectionHiddenModel) {
        // In background, enterBackground has already added the running interval, so the section
        // is only marked paused.
        if (hiddenModel.pageId != pageId) {
            return
        }
        sectionMap[generateSectionUid(hiddenModel)]?.isPause = true
    }

    private fun runSectionHidden(hiddenModel: SectionHiddenModel, elapsedRealtime: Long) {
        if (hiddenModel.pageId != pageId) {
            return
        }
        Logger.debug(TAG, "trackSectionHidden: current elapsedRealtime $elapsedRealtime, model = $hiddenModel")
        val uid = generateSectionUid(hiddenModel)
        // An unknown uid is ignored; pause adds the interval since the last start.
        sectionMap[uid]?.let { pause(it, elapsedRealtime) }
    }

    private fun endAll(elapsedRealtime: Long, isRelaunch: Boolean = true) {
        // Collects the uid of every model being ended, with duplicates merged, for the cache
        // removal below.
        val uidList = linkedSetOf<String>()
        pageModel?.let {
            uidList.add(it.uid)
            log(it, elapsedRealtime, isRelaunch)
        }
        sectionMap.values.forEach {
            uidList.add(it.uid)
            log(it, elapsedRealtime, isRelaunch)
        }
        // After the events are logged, memory is reset and the same uids are removed from the
        // cache, so deleteLegacyDuration will not report them a second time.
        clear()
        CacheManager.removeDurationByUIds(uidList)
    }

    private fun resume(model: DurationModel, elapsedRealtime: Long) {
        if (!model.isPause) {
            return
        }
        model.isPause = false
        model.startTime = elapsedRealtime
    }

    private fun pause(model: DurationModel, elapsedRealtime: Long) {
        if (model.isPause) {
            return
        }
        model.isPause = true
        // Example: startTime 1000 and elapsedRealtime 4500 add 3500 ms to durationTime.
        model.durationTime += elapsedRealtime - model.startTime
    }

    private fun enterForeground(model: DurationModel, elapsedRealtime: Long) {
        if (!model.isPause) {
            model.startTime = elapsedRealtime
        }
    }

    private fun enterBackground(model: DurationModel, elapsedRealtime: Long) {
        if (!model.isPause) {
            // Adds the interval without setting isPause, so the model still counts as running and
            // enterForeground restarts it. Every model is written to the cache, paused or not.
            model.durationTime += elapsedRealtime - model.startTime
        }
        CacheManager.addOrUpdate(CacheHelper.convert(model))
    }

    private fun log(model: DurationModel, elapsedRealtime: Long, isRelaunch: Boolean) {
        // Example: a running page started at 2000 and ended in foreground at 9000 is paused first,
        // so 7000 ms is logged. In background, durationTime is logged as it stands.
        if (!model.isPause && isRelaunch) {
            pause(model, elapsedRealtime)
        }
        log(model, false)
    }

    private fun log(model: DurationModel, isRelaunch: Boolean = false) {
        // If strategy 6 is off, nothing is sent, but callers still clear memory and cache.
        if (!EventLogger.validateStrategy(6)) {
            return
        }
        val event = if (model.type == 0/*Page*/) "stay_view" else "stay_impression"
        val dataModel = model.databaseModel
        // A copy is used, so adding duration and is_relaunch leaves the stored map unchanged.
        val targetProperty = dataModel.targetProperty?.toMutableMap() ?: mutableMapOf()
        targetProperty["duration"] = model.durationTime
        if (isRelaunch) {
            targetProperty["is_relaunch"] = true
        }
        val dataSource = EventDataSource().apply {
            operation = event
            position_id = dataModel.positionId
            page_type = dataModel.pageType
            page_section = dataModel.pageSection
            tracker_id = dataModel.trackerId
            target_type = dataModel.targetType
            target_type_ext = dataModel.targetTypeExt
            target_property = targetProperty
            target_property_ext = dataModel.targetPropertyExt
            data = dataModel.data
        }
        Logger.debug(TAG, "Duration Log: dataSource = $dataSource")

        val trackEvent = TrackEvent()
        trackEvent.applySource(dataSource)
        EventLogger.syncLogUserBehaviorBuilder(trackEvent)
    }

    // region section

    private fun generateSectionUid(sectionModel: DurationSectionCommonInterface): String {
        // Example: pageId "p1", trackerId "t" and all other fields null give "pageID:
        // p1-trackerId: t-positionId: -sectionId: -…", with the remaining fields left empty the
        // same way. Null and empty fields give the same uid, and the same section on another page
        // gets a different uid.
        return arrayOf(
            "pageID: ${this.pageId ?: ""}",
            "trackerId: ${sectionModel.trackerId ?: ""}",
            "positionId: ${sectionModel.positionId ?: ""}",
            "sectionId: ${sectionModel.sectionId ?: ""}",
            "pageType: ${sectionModel.pageType ?: ""}",
            "pageSection: ${sectionModel.pageSection ?: ""}",
            "targetType: ${sectionModel.targetType ?: ""}",
            "targetTypeExt: ${sectionModel.targetTypeExt ?: ""}"
        ).joinToString("-")
    }

    // endregion

    fun deleteLegacyDuration(timestamp: Long) {
        // Runs on the caller's thread. Each cached model from the query is logged with is_relaunch
        // set, then all of them are removed by uid.
        val legacyList = CacheManager.queryAllDuration(timestamp)
        val uidList = linkedSetOf<String>()
        legacyList.forEach {
            uidList.add(it.uid)
            log(it, true)
        }
        CacheManager.removeDurationByUIds(uidList)
    }
}
