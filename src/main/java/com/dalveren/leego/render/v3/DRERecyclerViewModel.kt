/*
 * Keeps the JSON array of cards behind a DRERecyclerView and a TangramEngine in step. An edit such
 * as an insert changes mData, parses the new elements into Card objects on the calling thread,
 * queues view pre-calculation through prepareNode, and posts the engine change to the UI thread.
 * Pre-calculated views are keyed by the identity hash of a cell's extras object, and dataKeys
 * tracks those keys so they can be released, swapped or looked up. initTangramEngine builds the
 * engine once, and most edit methods do nothing until it exists. Replacement paths detect changes
 * by reference and can restore the first visible item afterwards.
 */
package com.dalveren.leego.render.v3

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.os.TraceCompat
import androidx.core.view.ViewCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.impression.dre.interceptor.DuplicateImpressionInterceptor
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.dre.base.DREHelper
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.dre.vlayout.VirtualLayoutManager
import com.dalveren.leego.dre.vlayout.layout.RangeGridLayoutHelper
import com.dalveren.leego.js.core.util.DRERuntimeException
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.v3.layout.ParallaxStickyCard
import com.dalveren.leego.render.v3.layout.TopStickyCard
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.TangramBuilder
import com.dalveren.leego.renderv3.TangramEngine
import com.dalveren.leego.renderv3.dataparser.concrete.Card
import com.dalveren.leego.renderv3.structure.BaseCell
import com.dalveren.leego.renderv3.structure.card.GridCard
import com.dalveren.leego.renderv3.structure.card.StickyCard
import com.dalveren.leego.renderv3.structure.staggered.StaggeredCard
import com.dalveren.leego.renderv3.support.CellSupport
import com.dalveren.leego.renderv3.util.TangramViewMetrics
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.PartRenderHelper
import com.dalveren.leego.renderv3.vaf.virtualview.core.PathInfo
import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.partrender.TangramCellPartRender
import com.dalveren.leego.renderv3.vaf.virtualview.core.partrender.TangramPartRender
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.task.TaskUpdateData
import com.dalveren.leego.tools.JSONUtils
import com.dalveren.leego.utils.ScreenUtils
import com.ixtefen.reactpush.v1.load.TaskDispatcher
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Construction fetches the context with a non-null assertion and creates the engine builder. The
 * engine itself is built only by initTangramEngine, which the full-data, footer and preset paths
 * call when needed.
 */
class DRERecyclerViewModel(
    private val vafContext: VafContext,
    private val tangramView: DRERecyclerView
) {

    companion object {
        const val TAG = "TangramViewModel"
        /**
         * Extras key read from cards and cells; its value becomes the view tag that the bound
         * lookups and scrollToDisplayItem match on.
         */
        const val PARAM_DRE_KEY = "dreKey"

        /**
         * Read from DREConfigManager once, on first access, and kept afterwards; it turns on
         * restoring the first visible item and its pixel offset after list edits.
         */
        val fixPosition: Boolean by lazy {
            DREConfigManager.getBoolean("tangram_view_fix_position")
        }

        /**
         * When set, insertOrReplaceData first tries an edit-distance diff of the old and new data
         * before it falls back to a plain range replace.
         */
        val diffData: Boolean by lazy {
            DREConfigManager.getBoolean("tangram_view_diff_data")
        }

        /**
         * Narrows the diff above to pages whose drePageKey equals "ME_PAGE"; other pages go
         * straight to the range replace.
         */
        val onlyMePageDiff: Boolean by lazy {
            DREConfigManager.getBoolean("tangram_view_diff_only_me_page")
        }

        /**
         * The UI-thread half of setDataToTangramEngine (posted through camera.core.w1 kind 6): the
         * parsed cards go to model's engine, a detached list reloads once attached again, and the
         * list scrolls to the top when the toggle asks.
         */
        @JvmStatic
        fun runSetDataToTangramEngine(model: DRERecyclerViewModel, cells: List<*>) {
            with(model) {
                TraceCompat.beginSection("TangramEngine.setData")
                val recyclerView = tangramView.mRecyclerView
                if (recyclerView != null && !recyclerView.isAttachedToWindow) {
                    needReloadDataWhenAttach = true
                }
                // The non-null assertion means initTangramEngine must have built the engine before
                // this task runs; the unchecked cast relies on cells coming from parseData.
                @Suppress("UNCHECKED_CAST")
                engine!!.setData(cells as List<Card>)
                TraceCompat.endSection()
                if (ToggleManager.enableScrollTop) {
                    tangramView.scrollToTop()
                }
            }
        }

        /**
         * The UI-thread half of insertOrReplaceData's diff path (posted through TaskDispatcher task 1):
         * runs the diff operations on model's engine and, with fixPosition, keeps the first visible
         * item where it was.
         */
        @JvmStatic
        fun runInsertOrReplaceData(
            model: DRERecyclerViewModel,
            operationStackRef: Ref.ObjectRef<*>,
            newData: JSONArray
        ) {
            with(model) {
                @Suppress("UNCHECKED_CAST")
                val operationStack = operationStackRef.element as ArrayDeque<DataDiffUtils.Operation>?
                runCatching {
                    // Records the first visible adapter position and its view's top before any
                    // operation runs, with 0 when there is no layout manager or view, so the
                    // restore below can put that item back at the same offset. Throwables from the
                    // operations or the restore are reported and logged, not rethrown.
                    val firstVisiblePosition =
                        (tangramView.mRecyclerView?.layoutManager as VirtualLayoutManager?)
                            ?.findFirstVisibleItemPosition() ?: 0
                    val firstVisibleTop = (tangramView.mRecyclerView?.layoutManager as VirtualLayoutManager?)
                        ?.findViewByPosition(firstVisiblePosition)?.top ?: 0
                    // Drains the deque from the front, so operations run in the order the diff
                    // produced them; each one gets the new array, the engine and this model. A
                    // null deque runs nothing.
                    operationStack?.let { stack ->
                        while (!stack.isEmpty()) {
                            stack.removeFirstOrNull()?.execute(newData, engine, this)
                        }
                    }
                    // Restoring needs a scrolled list and a saved position that still exists.
                    // Example: first visible position 12 with top -40 and 30 items after the edit
                    // scrolls back to item 12 at offset -40; if only 10 items remain, nothing is
                    // restored.
                    if (fixPosition && tangramView.scrollDistance > 0 && firstVisiblePosition >= 0) {
                        val itemCount = engine?.groupBasicAdapter?.itemCount ?: 0
                        if (firstVisiblePosition < itemCount) {
                            (tangramView.mRecyclerView?.layoutManager as VirtualLayoutManager?)
                                ?.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleTop)
                        }
                    }
                }.exceptionOrNull()?.let { e ->
                    ExceptionReporter.report(e)
                    Logs.e("insertOrReplace", "data diff operation exception,", e)
                }
            }
        }
    }

    /**
     * The current layout model array, null until the first successful setLayoutModelArray. Edit
     * paths assign a result array to it, except addMoreLayoutModelData, which appends to this one
     * in place.
     */
    private var mData: JSONArray? = null

    /**
     * Built once by initTangramEngine and never set back to null in this class; most edit methods
     * return early while it is still null.
     */
    var engine: TangramEngine? = null
    /**
     * Window start from the last clearToCache pass that went ahead; -1 until then, and because the
     * skip test needs a value above 0, the small-move skip never applies while it is -1 or 0.
     */
    private var lastStartItem = -1

    private val context: Context = DREHelper.getContext()!!
    private val mBuilder: TangramBuilder.InnerBuilder = TangramBuilder.newInnerBuilder(context)
    /**
     * Set when data reaches the engine while the RecyclerView is detached from its window;
     * onAttach clears it and refreshes the engine once.
     */
    private var needReloadDataWhenAttach = false
    /**
     * Footer cards parsed by setFooter; setDataToTangramEngine appends them after the freshly
     * parsed data, so a full reload keeps the footer last.
     */
    private var mFooterData: List<Card>? = null

    /**
     * Identity hash codes of the extras objects of cells handed to the task manager. Every access
     * is guarded by synchronized(dataKeys), because prepareNode adds keys on the UI thread while
     * setLayoutModelArray clears them on whatever thread calls it.
     */
    private val dataKeys = mutableListOf<Any>()

    /**
     * Resolves a path to something to traverse. It first maps the path's data index to an adapter
     * position and returns the laid-out view there, if any. Otherwise it falls back to the view
     * base that the engine's VafContext task manager bound under the identity hash of the cell's
     * extras, the same key prepareNode and bindView use. Returns null when neither exists.
     */
    private fun findTargetView(pathInfo: PathInfo): Any? {
        val position = engine?.groupBasicAdapter?.getPositionFromDataIndex(pathInfo) ?: -1
        engine?.layoutManager?.findViewByPosition(position)?.let {
            return it
        }

        val cell = engine?.groupBasicAdapter?.getItemByPosition(position) as? BaseCell<*>
        val key = System.identityHashCode(cell?.extras)
        val vaf = engine?.getService(VafContext::class.java) as? VafContext
        return vaf?.taskManager?.getBindViewBase(key)
    }

    /**
     * Fills pathInfo.targetViewBase by traversing from the resolved cell view, starting at depth
     * 0; it returns nothing, so callers read the list afterwards. Unchanged path info or a missing
     * cell view stops early with a debug log and leaves the list as it was.
     */
    private fun getTargetViewBase(pathInfo: PathInfo) {
        if (!pathInfo.isChanged()) {
            Logs.t("PartRender").d("DRERecycler, updateDataByPath, pathInfo is not changed")
            return
        }
        val cellOfView = findTargetView(pathInfo)
        if (cellOfView == null) {
            Logs.t("PartRender").d("can't found recycler cell view")
            return
        }

        PartRenderHelper.traversalFindTargetView(cellOfView, pathInfo, 0)

        if (pathInfo.targetViewBase.isEmpty()) {
            Logs.t("PartRender").d("can't found target viewBase")
        }
    }

    /**
     * Parses the new elements on the calling thread, queues their pre-calculation, then inserts
     * the cards at insertIndex on the UI thread. Without an engine it returns silently, even
     * though every caller has already updated mData by then.
     */
    private fun insertDataToTangramEngine(insertIndex: Int, data: JSONArray) {
        val cells = engine?.parseData(data) ?: return
        prepareNode(cells)
        postOrRun {
            engine?.insertBatchWith(insertIndex, cells)
        }
    }

    /**
     * Returns the live array, not a copy, so callers hold the same object that later in-place
     * appends change.
     */
    fun getCurrentData(): JSONArray? {
        return mData
    }

    fun getData(): String? {
        return mData?.toString()
    }

    /**
     * Hands the task to ThreadUtils.runOnUiThread; the engine insert, remove, replace, setData and
     * refresh calls in this class are wrapped in it or posted to the UI thread.
     */
    private fun postOrRun(task: Runnable) {
        ThreadUtils.runOnUiThread(task)
    }

    /**
     * Stores the parsed array as-is and rebuilds the whole engine content from it; only the String
     * overload calls this.
     */
    private fun setLayoutModelArray(mData: JSONArray) {
        this.mData = mData
        setDataToTangramEngine()
    }

    /**
     * Null or empty strings are ignored and the previous data stays. Parsing happens before any
     * clearing, so a malformed string reaches exceptionCallback while the old keys and
     * pre-calculated views survive.
     */
    fun setLayoutModelArray(s: String?) {
        if (s.isNullOrEmpty()) {
            return
        }
        try {
            DRETrackRecord.start(
                vafContext.curActivity,
                "setLayoutModelArray.parseArray",
                "dataLen ${s.length}"
            )
            val dataArray = JSON.parseArray(s)
            DRETrackRecord.end(vafContext.curActivity, "setLayoutModelArray.parseArray")
            synchronized(dataKeys) {
                // Old pre-calculated views are released by key and the key list is emptied under
                // the lock, so findNodeByNid can no longer find nodes from the replaced data.
                vafContext.taskManager?.clearAllPreCalculatedViews(dataKeys.iterator())
                dataKeys.clear()
            }
            setLayoutModelArray(dataArray)
        } catch (e: Exception) {
            vafContext.exceptionCallback.onException(e)
        }
    }

    private fun setDataToTangramEngine() {
        initTangramEngine()
        // Copies the element references into a fresh array, so parseData never receives mData
        // itself, which addMoreLayoutModelData later grows in place.
        val cloned = JSONArray()
        mData?.let {
            for (i in 0 until it.size) {
                cloned.add(mData!![i])
            }
        }
        val cells = engine?.parseData(cloned)
        // When parseData gives null, the footer is not added, prepareNode does nothing, and
        // setData receives null.
        if (mFooterData != null && cells != null) {
            cells.addAll(mFooterData!!)
        }
        prepareNode(cells)
        postOrRun {
            TraceCompat.beginSection("TangramEngine.setData")
            val recyclerView = tangramView.mRecyclerView
            if (recyclerView != null && !recyclerView.isAttachedToWindow) {
                // reload once the list is attached again
                needReloadDataWhenAttach = true
            }
            engine!!.setData(cells)
            TraceCompat.endSection()
            if (ToggleManager.enableScrollTop) {
                tangramView.scrollToTop()
            }
        }
    }

    /**
     * Returns at once when the engine already exists. Otherwise it registers the two sticky card
     * types and the loading footer cell on the builder, builds the engine, adds the impression
     * manager when VafContext provides one, installs the CellSupport below, and finally lets
     * tangramView bind to the new engine.
     */
    fun initTangramEngine() {
        if (engine != null) return
        TraceCompat.beginSection("initTangramEngine")
        mBuilder.setVafContext(vafContext)
        mBuilder.registerCard("container-topsticky", TopStickyCard::class.java)
        mBuilder.registerCard("container-parallaxsticky", ParallaxStickyCard::class.java)
        mBuilder.registerCell("DRELoadingFooter", DRERecyclerViewFooterLayout::class.java)
        engine = mBuilder.build()
        engine!!.apply {
            vafContext.getService(ImpressionManager::class.java)?.let {
                register(ImpressionManager::class.java, it)
            }

            register(
                CellSupport::class.java,
                object : CellSupport() {
                    override fun bindView(cell: BaseCell<*>?, view: View?) {
                        // Each bound view is tagged with its parent card's dreKey, or null, so all
                        // cells of one card share one tag; getAsyncItemBound, getItemBound and
                        // scrollToDisplayItem find views by it.
                        val key = cell?.parent?.extras?.getString(PARAM_DRE_KEY)
                        view?.setTag(R.id.TANGRAM_ITEM_ID_TAG, key)
                        cell?.parent?.let {
                            // The cell type tag is 3 when the parent is a StickyCard and 1 for any
                            // other parent; a cell without a parent gets no type tag written.
                            if (it is StickyCard) {
                                view?.setTag(R.id.TANGRAM_ITEM_CELL_TYPE_TAG, 3)
                            } else {
                                view?.setTag(R.id.TANGRAM_ITEM_CELL_TYPE_TAG, 1)
                            }
                        }
                        // Binds under the identity hash of the cell's extras, the same key
                        // prepareNode used when it queued this cell's view.
                        cell?.extras?.let { json ->
                            vafContext.taskManager.bindKey(System.identityHashCode(json))
                        }
                    }

                    // Wraps the failure with the cell's class and type and the view's class, and
                    // hands it to the default-namespace exception callback; with no callback
                    // registered, the error goes nowhere.
                    override fun onBindViewException(
                        cell: BaseCell<*>?,
                        view: View?,
                        e: Exception
                    ) {
                        val cellStr = cell?.let { "[${it.javaClass.simpleName} ${it.stringType}]" }
                            ?: "null"
                        val viewStr = view?.let { "[${it.javaClass.simpleName}]" } ?: "null"

                        val exceptionCallback =
                            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")

                        exceptionCallback?.onException(
                            DRERuntimeException(
                                "exception when binding $cellStr to $viewStr", e
                            )
                        )
                    }

                    override fun onException(message: String?, e: Exception) {
                        var condensedMessage = message
                        // Long messages are cut before wrapping. IntRange(0, 1000) is inclusive,
                        // so a 1500-character message keeps its first 1001 characters, and a
                        // 1000-character message is left whole.
                        if (condensedMessage != null && condensedMessage.length > 1000) {
                            condensedMessage = condensedMessage.substring(IntRange(0, 1000))
                        }
                        val exceptionCallback =
                            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                        exceptionCallback?.onException(
                            DRERuntimeException(
                                "exception from tangram: $condensedMessage", e
                            )
                        )
                    }

                    // Negative tops are ignored; any other top lets reCalculateNode release and
                    // prepare views around that position.
                    override fun reCalculate(top: Int, reverse: Boolean) {
                        if (top >= 0) {
                            reCalculateNode(top, reverse)
                        }
                    }

                    // The cell is not consulted; the answer depends only on whether the list has
                    // scrolled less than one screen height.
                    override fun isInFirstScreen(cell: BaseCell<*>?): Boolean {
                        return tangramView.scrollDistance < (TangramViewMetrics.screenHeight())
                    }

                    override fun isValid(cell: BaseCell<*>?): Boolean {
                        return true
                    }
                }
            )
        }
        // Called last, once the engine and its registered services exist.
        tangramView.bindTangramEngine()
        TraceCompat.endSection()
    }

    /**
     * Refreshes once after data was set while detached. The flag is cleared before posting, so
     * further attaches do not refresh again.
     */
    fun onAttach() {
        if (mData != null && needReloadDataWhenAttach) {
            needReloadDataWhenAttach = false
            postOrRun { engine?.refresh() }
        }
    }

    fun registerAction(action: String, monitor: String?, callback: IVVCallback?) {

    }

    fun reloadData() {
    }

    /**
     * size is the visible item count. The method first releases cached views outside a band around
     * top, then prepares views for up to size + 1 positions starting at top.
     */
    fun reCalculateNode(top: Int, reverseConvert: Boolean) {
        val size = tangramView.visibleItemCount
        val itemCount = engine?.groupBasicAdapter?.itemCount ?: 0

        // release cached views far from the current window
        val start = if (reverseConvert) {
            9
        } else {
            top + size * 2
        }
        val end = if (reverseConvert) {
            top - size * 2
        } else {
            itemCount - 1
        }
        // The end of this range is exclusive. Forward example: top 30, size 5 and 100 items
        // release positions 40 to 98. Reverse example: the same values release positions 9 to 19.
        // When start is not below end, nothing is released.
        for (k in start until end) {
            val cell = engine?.groupBasicAdapter?.getItemByPosition(k) as BaseCell<*>?
            val extras = cell?.extras
            val key = System.identityHashCode(extras)
            if (extras != null) {
                vafContext.taskManager?.clearToCache(key)
            }
        }

        var position = top
        var cnt = size
        // Preparation walks down from top when reverseConvert is false and up when it is true, and
        // stops at either end of the adapter. Example: top 30 and size 5, going forward, prepares
        // 30, 29, 28, 27, 26, 25.
        while (cnt >= 0 && position >= 0 && position < itemCount) {
            val data = engine?.groupBasicAdapter?.getItemByPosition(position)
            if (reverseConvert) {
                position++
            } else {
                position--
            }
            vafContext.taskManager
                ?.prepareViewWithData(System.identityHashCode((data as BaseCell<*>?)?.extras), true)
            cnt--
        }
    }

    /**
     * Makes sure the engine exists, then asks the view manager to prepare the given count of views
     * for each name.
     */
    private fun prepareVV(vvInfo: Map<String, Int>) {
        initTangramEngine()
        val mgr = vafContext.viewManager
        mgr?.prepareViews(vvInfo, vafContext)
    }

    /**
     * Example: presetVV("x", 3) passes the single-entry map of x to 3.
     */
    fun presetVV(name: String, count: Int) {
        prepareVV(mapOf(name to count))
    }

    /**
     * Parses the footer on the calling thread. On the UI thread it removes the previous footer
     * cards first, inserts the new ones after the last card, and only then replaces mFooterData,
     * so footerCount and setDataToTangramEngine see the new footer only after the swap.
     */
    fun setFooter(objectArray: JSONArray?) {
        initTangramEngine()
        engine?.apply {
            val mFooterCard = engine?.parseData(objectArray)
            postOrRun {
                mFooterData?.forEach { card ->
                    engine?.removeBatchBy(card)
                }
                engine?.let {
                    // cardSize falls back to 0 when the adapter is missing, which inserts the
                    // footer at the front.
                    it.insertBatchWith(it.groupBasicAdapter?.cardSize ?: 0, mFooterCard)
                }
                mFooterData = mFooterCard
            }
        }
    }

    fun footerCount(): Int {
        val footerData = mFooterData
        return if (footerData == null || footerData.size == 0) {
            0
        } else {
            mFooterData!!.size
        }
    }

    /**
     * Clears the seen-id set of the DuplicateImpressionInterceptor service when VafContext
     * provides one; otherwise it does nothing.
     */
    fun cleanTrackingRecords() {
        val service = vafContext.getService(DuplicateImpressionInterceptor::class.java)
        if (service != null) {
            service.seenIds.clear()
        }
    }

    /**
     * Removes the key of this cell's extras from dataKeys and releases its pre-calculated view;
     * callers run it before the cell's card leaves the engine. A null cell is ignored.
     */
    fun clearPreCalculatedVV(cell: BaseCell<*>?) {
        if (cell == null) {
            return
        }
        val key = System.identityHashCode(cell.extras)
        synchronized(dataKeys) {
            dataKeys.remove(key)
        }
        vafContext.taskManager?.clearPreCalculatedByKey(key)
    }

    /**
     * Moves pre-calculation from one cell to another. Identical cells, or cells sharing one extras
     * object, need nothing and return true. Otherwise the old key leaves dataKeys, the new key
     * joins it, and the task manager's result is returned, or false without a task manager.
     * Callers treat false as a reason to run prepareNode on the new card.
     */
    private fun updatePreCalculatedVV(oldCell: BaseCell<*>?, newCell: BaseCell<*>?): Boolean {
        if (oldCell !== newCell && oldCell?.extras !== newCell?.extras) {
            DRERenderSDK.perfMgr.isPreloadTemplateFinished = true
            if (oldCell != null) {
                synchronized(dataKeys) {
                    dataKeys.remove(System.identityHashCode(oldCell.extras))
                }
            }
            if (newCell != null) {
                synchronized(dataKeys) {
                    dataKeys.add(System.identityHashCode(newCell.extras))
                }
            }
            return vafContext.taskManager?.updatePreCalculatedView(oldCell?.extras, newCell?.extras) ?: false
        }
        return true
    }

    /**
     * Releases pre-calculated views outside lastStartItem..lastEndItem and, with preload, prepares
     * the ones inside again. Lists under 10 items, and windows that end within the visible item
     * count, are left alone.
     */
    fun clearToCache(lastStartItem: Int, lastEndItem: Int, preload: Boolean = false) {
        val itemCount = engine?.groupBasicAdapter?.itemCount ?: 0
        if (itemCount < 10 || lastEndItem <= tangramView.visibleItemCount) {
            return
        }
        val previousStart = this.lastStartItem
        // Small scrolls are skipped. Example: with 6 visible items, a previous start of 20 and a
        // new start of 24 differ by 4, so nothing is released. The stored start only changes when
        // a pass goes ahead.
        if (previousStart > 0 && abs(previousStart - lastStartItem) < tangramView.visibleItemCount) {
            return
        }
        if (DREDebugUtil.enable) {
            Logs.t(TAG).i("GCInfoCollector ${tangramView.nodePath} clearToCache $lastStartItem $lastEndItem")
        }
        this.lastStartItem = lastStartItem
        val preloadKeys = ArrayList<Int>()
        // Positions below 9 are never touched here. Example: window 20..30 with preload releases 9
        // to 19 and 31 onward, and collects the keys of 20 to 30, which are prepared only after
        // the release loop ends.
        for (k in 9 until itemCount) {
            val cell = engine?.groupBasicAdapter?.getItemByPosition(k) as BaseCell<*>?
            val extras = cell?.extras
            val key = System.identityHashCode(extras)
            if (k in lastStartItem..lastEndItem) {
                if (extras != null && preload) {
                    preloadKeys.add(key)
                }
            } else if (extras != null) {
                vafContext.taskManager?.clearToCache(key)
            }
        }
        for (key in preloadKeys) {
            vafContext.taskManager?.prepareViewWithData(key, true)
        }
    }

    /**
     * Searches the view bases bound under each tracked key, in the order keys were added, and
     * returns the first match. The lock is held for the whole search.
     */
    fun findNodeByNid(nId: String): DREViewBase? {
        synchronized(dataKeys) {
            var result: DREViewBase? = null
            for (key in dataKeys) {
                val bindViewBase = vafContext.taskManager?.getBindViewBase(key)
                if (bindViewBase != null) {
                    result = bindViewBase.findNodeByNid(nId)
                }
                if (result != null) {
                    break
                }
            }
            return result
        }
    }

    /**
     * Reports the item's bounds through the callback. Visible views tagged with key give their
     * union right away. When none are visible, the result comes from getItemBound: at once if the
     * list is laid out with no pending layout, otherwise after the next layout pass. A missing
     * engine fails at once.
     */
    fun getAsyncItemBound(key: String, iItemBoundCallback: IInvokerGetItemBoundCallback) {
        val currentEngine = engine
        if (currentEngine == null) {
            iItemBoundCallback.onGetItemBoundFailed()
            return
        }

        val rv = currentEngine.getContentView()

        var top = Int.MAX_VALUE
        var bottom = Int.MIN_VALUE
        val childCount = rv.childCount
        var vis = false
        for (i in 0 until childCount) {
            val v = rv.getChildAt(i)
            val itemKey = v.getTag(R.id.TANGRAM_ITEM_ID_TAG)
            // The bounds are the union over all attached children with this tag, translationY
            // included, because one card can produce several child views.
            if (itemKey != null && itemKey == key) {
                top = min(top, v.top + v.translationY.toInt())
                bottom = max(bottom, v.bottom + v.translationY.toInt())
                vis = true
            }
        }
        val ret = JSONObject()
        if (!vis) {
            if (ViewCompat.isLaidOut(rv) && !rv.isLayoutRequested) {
                val itemBound = getItemBound(key)
                if (itemBound != null) {
                    iItemBoundCallback.onGetItemBoundSuccess(itemBound)
                } else {
                    iItemBoundCallback.onGetItemBoundFailed()
                }
            } else {
                // wait for the next layout pass before measuring again
                rv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so it handles exactly one layout
                        // pass.
                        v.removeOnLayoutChangeListener(this)
                        val itemBound = getItemBound(key)
                        if (itemBound != null) {
                            iItemBoundCallback.onGetItemBoundSuccess(itemBound)
                        } else {
                            iItemBoundCallback.onGetItemBoundFailed()
                        }
                    }

                })
            }
            return
        }

        // Pixel positions are moved into content coordinates by adding the scroll offset, then
        // divided by the screen density. Example: top 120, scrollY 300 and density 3 give a top of
        // 140.
        val scrollY = rv.computeVerticalScrollOffset()
        val density = ScreenUtils.getScreenDensity(DREHelper.getContext()!!)
        ret["top"] = (top + scrollY) / density
        ret["bottom"] = (bottom + scrollY) / density
        ret["scrollY"] = scrollY / density
        iItemBoundCallback.onGetItemBoundSuccess(ret)
    }

    /**
     * Synchronous form of the lookup above; it returns null only when there is no engine.
     */
    fun getItemBound(key: String): JSONObject? {
        return engine?.let { currentEngine ->
            val rv = currentEngine.getContentView()

            var top = Int.MAX_VALUE
            var bottom = Int.MIN_VALUE
            val childCount = rv.childCount
            var vis = false
            for (i in 0 until childCount) {
                val v = rv.getChildAt(i)
                val itemKey = v.getTag(R.id.TANGRAM_ITEM_ID_TAG)
                if (itemKey != null && itemKey == key) {
                    top = min(top, v.top + v.translationY.toInt())
                    bottom = max(bottom, v.bottom + v.translationY.toInt())
                    vis = true
                }
            }
            val ret = JSONObject()
            // A missing item still produces an object: an error message, plus top and bottom equal
            // to the scaled scroll offset. Example: scrollY 300 at density 2 gives top and bottom
            // of 150.
            if (!vis) {
                ret["error"] = "getItemBound: item with dreKey = $key not found"
                top = 0
                bottom = 0
            }

            val scrollY = rv.computeVerticalScrollOffset()
            val density = ScreenUtils.getScreenDensity(DREHelper.getContext()!!)
            ret["top"] = (top + scrollY) / density
            ret["bottom"] = (bottom + scrollY) / density
            ret["scrollY"] = scrollY / density
            ret
        }
    }

    /**
     * Looks up targetKey inside the data; returns null before any data is set.
     */
    fun getDataByKey(targetKey: String, dreKey: String?): Any? {
        if (mData == null) {
            return null
        }
        // With the layout-id toggle on and a dreKey given, the search is narrowed to the first
        // top-level object whose dreKey or key field equals dreKey. If there is no such object,
        // the result is null; the whole array is not searched.
        if (ToggleManager.dreRecyclerViewLayoutIdOptToggle && tangramView.optWithLayoutId && dreKey != null) {
            var targetData: Any? = null
            for (i in 0 until mData!!.size) {
                val data = mData!![i]
                if (data != null && data is JSONObject &&
                    (data.getString("dreKey") == dreKey || data.getString("key") == dreKey)
                ) {
                    targetData = data
                    break
                }
            }
            if (targetData == null) {
                return null
            }
            return JSONUtils.findDataByKey(targetData, targetKey)
        }
        return JSONUtils.findDataByKey(mData!!, targetKey)
    }

    /**
     * Linear search of the top-level elements by the key value JSONUtils reads from each; it gives
     * -1 for an empty key, missing data or no match.
     */
    fun getIndexOfKey(key: String?): Int {
        if (TextUtils.isEmpty(key)) {
            return -1
        }
        val object_array = mData ?: return -1
        for (i in 0 until object_array.size) {
            if (TextUtils.equals(JSONUtils.getKeyValue(object_array[i]), key)) {
                return i
            }
        }
        return -1
    }

    /**
     * The range is inclusive, and out-of-range indices are skipped. Example: from -2 to 1 over
     * three elements returns the keys of elements 0 and 1; from greater than to returns an empty
     * list.
     */
    fun getKeyValues(from: Int, to: Int): List<String> {
        val object_array = mData ?: return emptyList()
        val keyValues = mutableListOf<String>()
        for (i in from..to) {
            if (i < 0 || i >= object_array.size) {
                continue
            }
            keyValues.add(JSONUtils.getKeyValue(object_array[i]))
        }
        return keyValues
    }

    /**
     * Takes a JSON array string of keys and removes each String entry in turn; other entry types
     * are skipped. Parsing is not wrapped in a catch here, so a malformed string throws to the
     * caller.
     */
    fun removeDataByKeys(removeData: String) {
        if (TextUtils.isEmpty(removeData)) {
            return
        }
        if (mData == null || engine == null) {
            return
        }
        val keys = JSON.parseArray(removeData)
        for (key in keys) {
            if (key is String) {
                removeDataByKey(key)
            }
        }
    }

    /**
     * JSONUtils returns the resulting array and the removed element's index. Only when a different
     * array comes back does the engine change: on the UI thread, the cells of the card at that
     * index release their pre-calculation and the card is removed.
     */
    fun removeDataByKey(
        targetKey: String
    ) {
        val currentData = mData
        val currentEngine = engine
        if (currentData == null || currentEngine == null) {
            return
        }
        val jsonResult =
            JSONUtils.removeJSONArrayByKey(mData!!, targetKey)
        val newData = jsonResult.first as JSONArray
        val index = jsonResult.second as Int
        mData = newData
        if (currentData !== newData) {
            postOrRun {
                val card = engine!!.getAllGroups<Card>().getOrNull(index)
                card?.cells?.forEach { cell ->
                    clearPreCalculatedVV(cell)
                }
                engine!!.removeBatchBy(index)
            }
        }
    }

    /**
     * Resets translationY to 0 on the first attached child tagged with key and does nothing else;
     * no scrolling happens, and an item off screen is left untouched.
     */
    fun scrollToDisplayItem(key: String) {
        if (engine == null) {
            return
        }
        postOrRun {
            val contentView = engine!!.getContentView()
            val childCount = contentView.childCount
            for (i in 0 until childCount) {
                val child = contentView.getChildAt(i)
                val itemKey = child.getTag(R.id.TANGRAM_ITEM_ID_TAG)
                if (itemKey != null && itemKey == key) {
                    child.translationY = 0f
                    return@postOrRun
                }
            }
        }
    }

    /**
     * Parses newValue on the calling thread and hands off to the JSONObject overload. Missing
     * data, engine or value returns before parsing, and a parse failure is not caught here.
     */
    fun updateDataByKey(targetKey: String, newValue: String?, dreKey: String?) {
        if (mData == null || engine == null || newValue == null) {
            return
        }
        DRETrackRecord.start(
            vafContext.curActivity,
            "updateDataByKey.parseObject",
            "dataLen ${newValue.length}"
        )
        val value = JSON.parseObject(newValue)
        DRETrackRecord.end(vafContext.curActivity, "updateDataByKey.parseObject")
        updateDataByKey(targetKey, value, dreKey)
    }

    /**
     * Builds a new array with the target changed, re-parses only the elements whose reference
     * changed, and posts their replacement. Without the layout-id toggle, or without a dreKey, the
     * whole array goes through JSONUtils.updateAnyByKey.
     */
    fun updateDataByKey(targetKey: String, `object`: JSONObject?, dreKey: String?) {
        val currentData = mData
        val currentEngine = engine
        if (currentData == null || currentEngine == null || `object` == null) {
            return
        }
        val newData: JSONArray
        if (ToggleManager.dreRecyclerViewLayoutIdOptToggle && tangramView.optWithLayoutId && dreKey != null) {

            var targetData: Any? = null
            var targetIndex = -1

            // targetData is reset to null after each element that does not match, so it ends up
            // null unless a match broke out of the loop.
            for ((index, data) in mData!!.withIndex()) {
                targetData = data
                if (data != null && data is JSONObject &&
                    (data.getString("dreKey") == dreKey || data.getString("key") == dreKey)) {
                    targetIndex = index
                    break
                }
                targetData = null
            }

            if (targetData == null) {
                return
            }

            var targetValue: JSONObject? = `object`
            // When targetKey equals dreKey, the given object replaces the whole element. Otherwise
            // the update is applied inside the matched element, and the result must be a
            // JSONObject for the method to go on.
            if (targetKey != dreKey) {
                val updated = JSONUtils.updateAnyByKey(targetData, targetKey, targetValue)
                targetValue = updated as? JSONObject
            }

            if (targetValue == null) {
                return
            }

            // Copies the array, removes the old element and inserts the new one at its index.
            // Example: a match at index 2 in [a, b, c, d] gives [a, b, c', d].
            newData = JSONArray().fluentAddAll(mData)
            newData.remove(targetData)
            newData.add(targetIndex, targetValue)

            mData = newData
        } else {
            newData = JSONUtils.updateAnyByKey(mData!!, targetKey, `object`) as JSONArray

            mData = newData
        }

        // Change detection is by reference: each index whose element is a different object in
        // newData is parsed on its own into one card. Example: if only element 3 changed, from
        // holds just {3: card}.
        if (currentData !== newData) {
            val from = mutableMapOf<Int, Card>()
            for (i in 0 until currentData.size) {
                if (currentData[i] !== newData[i]) {
                    val tmpNewData = JSONArray()
                    tmpNewData.add(newData[i])
                    val tmpCell = currentEngine.parseData(tmpNewData)
                    val card = tmpCell.getOrNull(0)
                    card?.let {
                        from[i] = it
                    }
                }
            }
            postOrRun {
                replaceCardsByIndex(from)
            }
        }
    }

    /**
     * Runs on the UI thread. For each index, it copies a changed style onto the old card, then
     * either replaces cells in place or swaps the whole card. The first visible item is restored
     * afterwards only if some card was swapped.
     */
    private fun replaceCardsByIndex(newCards: Map<Int, Card>) {
        val oldCardList = engine!!.getAllGroups<Card>()
        val changedCards = ArrayList<Card>()
        val firstVisiblePosition =
            (tangramView.mRecyclerView?.layoutManager as VirtualLayoutManager?)?.findFirstVisibleItemPosition() ?: 0
        val firstVisibleTop = (tangramView.mRecyclerView?.layoutManager as VirtualLayoutManager?)
            ?.findViewByPosition(firstVisiblePosition)?.top ?: 0
        var structureChanged = false
        for ((index, value) in newCards) {
            val card = oldCardList.getOrNull(index)
            // Styles are compared with equals, so a newly parsed but equal style does not trigger
            // the layout helper update.
            if (card?.extras?.getJSONObject("style") != value.extras.getJSONObject("style")) {
                if (card != null) {
                    card.style = value.style
                }
                if (card != null) {
                    card.existLayoutHelper?.let { existLayoutHelper ->
                        card.updateLayoutHelperStyle(card.style, existLayoutHelper)
                    }
                }
            }
            // With the same cell count, each cell's pre-calculation is moved, the new card is
            // prepared if any move failed, and only cells whose extras object differs are
            // replaced, without animation.
            if (card != null && card.cells != null && card.cells.size == value.cells.size) {
                card.cells?.forEachIndexed { i, cell ->
                    val newCell = if ((value.cells?.size ?: 0) > i) value.cells[i] else null
                    if (!updatePreCalculatedVV(cell, newCell)) {
                        changedCards.add(value)
                    }
                }
                if (changedCards.isNotEmpty()) {
                    prepareNode(changedCards)
                }
                for (i in 0 until value.cells.size) {
                    if (card.cells[i].extras !== value.cells[i].extras) {
                        engine?.replace(card.cells[i], value.cells[i], false, -1, -1)
                    }
                }
            } else {
                // With a different cell count or no old card, the old cells are released, the new
                // card is prepared, and the old card is removed and the new one inserted at the
                // same index; this counts as a structural change.
                changedCards.add(value)
                card?.cells?.forEach { cell ->
                    clearPreCalculatedVV(cell)
                }
                prepareNode(changedCards)
                engine?.removeBatchBy(card)
                engine?.insertBatchWith(index, value)
                structureChanged = true
            }
            changedCards.clear()
        }
        // Unlike the range replace, the restore here happens only after a card swap, never after
        // in-place cell replacements alone.
        if (fixPosition && tangramView.scrollDistance > 0 && structureChanged && firstVisiblePosition >= 0) {
            val itemCount = engine?.groupBasicAdapter?.itemCount ?: 0
            if (firstVisiblePosition < itemCount) {
                (tangramView.mRecyclerView?.layoutManager as VirtualLayoutManager?)
                    ?.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleTop)
            }
        }
        DRERenderSDK.perfMgr.isPreloadTemplateFinished = true
    }

    /**
     * Updates the data and builds path info through PartRenderHelper, then pushes the wrapped data
     * into each target view base found for the path. Null path info stops before any view is
     * touched.
     */
    fun updateDataByPath(
        path: String, action: String, info: JSONObject,
        preRenderId: MutableMap<String, PathInfo>?
    ) {
        val pathInfo = PartRenderHelper.updateDataAndPathInfo(mData, path, action, info, preRenderId, true)
        if (pathInfo == null) {
            return
        }

        getTargetViewBase(pathInfo)

        for (viewBase in pathInfo.targetViewBase) {
            val wrapper = PartRenderHelper.getDataWrapper(pathInfo)
            PartRenderHelper.setNewDataToViewBase(viewBase, wrapper)
        }
    }

    /**
     * Applies a JSON array of entries, each with path, action and info. Card and cell style paths
     * update the engine directly, card-data paths update cards and skip the view lookup, and the
     * remaining entries are grouped by target view base, so each view base receives one merged
     * update at the end.
     */
    fun batchUpdateDataByPath(
        datas: String
    ) {
        if (datas.isEmpty()) {
            Logs.t("PartRender").d("DRERecycler, batchUpdateDataByPath, datas=$datas")
            return
        }
        val objects = JSON.parseArray(datas)
        val pathInfoMap = linkedMapOf<ViewBase, PathInfo>()
        for (obj in objects) {
            // A non-object entry ends the whole batch: later entries are not processed, while
            // updates collected earlier are still applied below.
            if (obj !is JSONObject) {
                Logs.t("PartRender").d("DRERecycler, batchUpdateDataByPath, jsonObj not is JSONObject")
                break
            }

            val info = obj["info"]
            val targetKey = obj.getString("path")
            val action = obj.getString("action")

            if (info !is JSONObject ||
                targetKey.isNullOrEmpty() ||
                action.isNullOrEmpty()
            ) {
                Logs.t("PartRender").d("DRERecycler, batchUpdateDataByPath, jsonObj not is JSONObject")
                continue
            }

            if (targetKey.isNullOrEmpty() || action.isNullOrEmpty()) {
                Logs.t("PartRender").d("DRERecycler, path=$targetKey, action=$action")
                continue
            }

            val pathInfo = PartRenderHelper.updateDataAndPathInfo(
                mData, targetKey, action, info, /*preRenderId*/null, true
            )

            if (pathInfo == null) {
                Logs.t("PartRender").d("DRERecycler, batch, can't parse path info")
                continue
            }

            // card style
            if (TangramPartRender.isStyle(targetKey)) {
                TangramPartRender.updateStyle(targetKey, action, info, engine)
                // cell style
            } else if (TangramCellPartRender.isStyle(targetKey)) {
                TangramCellPartRender.updateStyle(targetKey, action, info, engine)
                // card data
            } else if (TangramPartRender.isUpdateCardData(targetKey)) {
                // Splice on card data re-parses the whole card from the path info through
                // updateSpliceData; other card-data actions go to TangramPartRender.updateData.
                if (action == "splice") {
                    updateSpliceData(targetKey, engine, pathInfo)
                    continue
                }
                TangramPartRender.updateData(
                    targetKey, action, info, engine, vafContext, pathInfo
                )
                continue
            }

            // Style entries also reach this lookup, because their branches above do not continue;
            // card-data entries never do.
            getTargetViewBase(pathInfo)

            if (pathInfo.targetViewBase.isEmpty()) {
                if (DRELogger.isLogEnable) {
                    Logs.t("PartRender")
                        .d("DRERecycler, batch, can't find target viewBase,pathInfo=$pathInfo")
                }
                continue
            }

            // When a view base already has pending path info, the new info merges the earlier one
            // into itself and replaces it in the map, and the view base keeps its first position
            // in the map's order.
            for (itemViewBase in pathInfo.targetViewBase) {
                val lastPathInfo = pathInfoMap[itemViewBase]
                if (lastPathInfo != null) {
                    pathInfo.merge(lastPathInfo)
                }

                pathInfoMap[itemViewBase] = pathInfo
            }
        }

        // One data push per view base, in the order the view bases were first met.
        for (tmp in pathInfoMap) {
            val wrapper = PartRenderHelper.getDataWrapper(tmp.value)
            PartRenderHelper.setNewDataToViewBase(tmp.key, wrapper)
        }
    }

    // Re-parses the node at the matched card index and swaps it into the engine.
    private fun updateSpliceData(
        data: String, engine: TangramEngine?, pathInfo: PathInfo?
    ) {
        engine ?: return
        try {
            // [0].items
            val group = Regex("\\[(\\d+)]\\.items").find(data, 0)?.groups?.get(1)?.value
            if (group != null) {
                val index = group.toInt()
                val card = engine.groupBasicAdapter.getCardRange(index)?.second as? Card
                    ?: return
                // The node to parse is the path's selfNode when that is a JSONObject, otherwise
                // its externalNode.
                var externalNode = pathInfo?.selfNode
                if (externalNode !is JSONObject) {
                    externalNode = pathInfo?.externalNode
                }
                val array = JSONArray().apply {
                    add(externalNode)
                }
                val cells = engine.parseData(array)
                if (cells.isEmpty()) {
                    return
                }

                val newCard = cells[0]
                val oldCard = card
                postOrRun {
                    val changedCards = ArrayList<Card>()
                    // Same rules as replaceCardsByIndex, without the style copy or scroll restore:
                    // with the same cell count, changed cells are replaced in place; with a
                    // different count, the card at index is swapped.
                    if (oldCard.cells?.size == newCard.cells.size) {
                        oldCard.cells?.forEachIndexed { i, cell ->
                            val replaceCell = if ((newCard.cells?.size ?: 0) > i) newCard.cells[i] else null
                            if (!updatePreCalculatedVV(cell, replaceCell)) {
                                changedCards.add(newCard)
                            }
                        }
                        if (changedCards.isNotEmpty()) {
                            prepareNode(changedCards)
                        }
                        for (i in 0 until newCard.cells.size) {
                            if (oldCard.cells[i].extras !== newCard.cells[i].extras) {
                                engine.replace(oldCard.cells[i], newCard.cells[i], false, -1, -1)
                            }
                        }
                    } else {
                        changedCards.add(newCard)
                        oldCard.cells?.forEach { cell ->
                            clearPreCalculatedVV(cell)
                        }
                        prepareNode(changedCards)
                        engine.removeBatchBy(oldCard)
                        engine.insertBatchWith(index, newCard)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * Appends more elements. With no data yet, the call becomes a full set; with data but no
     * engine, it does nothing. Parse errors and out-of-memory errors go to exceptionCallback, the
     * latter wrapped in an Exception.
     */
    fun addMoreLayoutModelData(s: String?) {
        if (s == null || s.isEmpty()) return
        if (mData == null) {
            setLayoutModelArray(s)
            return
        }
        if (engine == null) {
            return
        }
        try {
            if (DREDebugUtil.perfTest) {
                DRETrackRecord.start(
                    vafContext.curActivity,
                    "DRETemplateView.JSON.parse",
                    "dataLen ${s.length}"
                )
            }
            val array = JSON.parseArray(s)
            if (DREDebugUtil.perfTest) {
                DRETrackRecord.end(vafContext.curActivity, "DRETemplateView.JSON.parse")
            }
            // New cards go after the old elements: with 8 elements and 3 appended, insertion
            // starts at index 8. mData grows in place before the engine insert is posted.
            val insertIndex = mData!!.size
            for (i in 0 until array.size) {
                mData!!.add(array[i])
            }
            insertDataToTangramEngine(insertIndex, array)
        } catch (e: OutOfMemoryError) {
            vafContext.exceptionCallback.onException(Exception(e))
        } catch (e: Exception) {
            vafContext.exceptionCallback.onException(e)
        }
    }

    /**
     * Inserts one parsed object before the top-level element matching targetKey and sends only
     * that element to the engine. With no match, mData and the engine stay unchanged. Parse errors
     * go to exceptionCallback.
     */
    fun insertDataBeforeKey(targetKey: String, newValue: String) {
        if (mData == null || engine == null) {
            return
        }
        try {
            DRETrackRecord.start(
                vafContext.curActivity,
                "insertDataBeforeKey.parseObject",
                "dataLen ${newValue.length}"
            )
            val value = JSON.parseObject(newValue)
            DRETrackRecord.end(vafContext.curActivity, "insertDataBeforeKey.parseObject")
            val oldData = mData!!
            val newData = JSONArray().apply {
                this.addAll(oldData)
            }
            var insertIndex = -1
            // Indices come from oldData, so with a single match at index 2 the new object lands at
            // 2 and the old element moves to 3.
            oldData.forEachIndexed { index, curElement ->
                if (JSONUtils.isCurrentLevelMatch(
                        curElement, targetKey
                )
                ) {
                    newData.add(index, value)
                    insertIndex = index
                }
            }
            if (newData !== oldData && insertIndex != -1) {
                mData = newData
                val list = JSONArray()
                list.add(newData[insertIndex])
                insertDataToTangramEngine(insertIndex, list)
            }
        } catch (e: Exception) {
            vafContext.exceptionCallback.onException(e)
        }
    }

    /**
     * Same as insertDataBeforeKey, except the object goes after the match: a match at index 2
     * gives insertIndex 3.
     */
    fun insertDataAfterKey(targetKey: String, newValue: String) {
        if (mData == null || engine == null) {
            return
        }
        try {
            DRETrackRecord.start(
                vafContext.curActivity,
                "insertDataAfterKey.parseObject",
                "dataLen ${newValue.length}"
            )
            val value = JSON.parseObject(newValue)
            DRETrackRecord.end(vafContext.curActivity, "insertDataAfterKey.parseObject")
            val oldData = mData!!
            val newData = JSONArray().apply {
                this.addAll(oldData)
            }
            var insertIndex = -1
            oldData.forEachIndexed { index, curElement ->
                if (JSONUtils.isCurrentLevelMatch(
                        curElement, targetKey
                )
                ) {
                    insertIndex = index + 1
                    newData.add(insertIndex, value)
                }
            }
            if (newData !== oldData && insertIndex != -1) {
                mData = newData
                val list = JSONArray()
                list.add(newData[insertIndex])
                insertDataToTangramEngine(insertIndex, list)
            }
        } catch (e: Exception) {
            vafContext.exceptionCallback.onException(e)
        }
    }

    /**
     * @param start first index to replace
     * @param end   last index to replace
     * @param data  replacement items as a JSON array
     */
    fun insertOrReplaceData(start: Int, end: Int, data: String?) {
        // Without data or an engine, this falls back to a full set of data, and a null or empty
        // string then changes nothing.
        if (mData == null || engine == null) {
            setLayoutModelArray(data)
            return
        }
        val newData: JSONArray
        try {
            // A null string means an empty replacement, so the range is only removed.
            newData = if (data == null) {
                JSONArray()
            } else {
                DRETrackRecord.start(
                    vafContext.curActivity,
                    "insertOrReplaceData.parseArray",
                    "dataLen ${data.length}"
                )
                val parseArray = JSON.parseArray(data)
                DRETrackRecord.end(vafContext.curActivity, "insertOrReplaceData.parseArray")
                parseArray
            }
        } catch (e: JSONException) {
            ExceptionReporter.report(e)
            return
        }
        val oldData = mData!!
        // Normalizes the range against oldData. Example with 5 elements: start 1 and end 2 give
        // offset 1 and last index 2; end -1 or 9 moves the last index to 4; start 7 becomes 5,
        // which appends after everything.
        val replaceStart = if (end < 0 || end >= oldData.size) oldData.size - 1 else end
        val replaceOffset = if (start < 0) 0 else min(start, oldData.size)
        // diff
        if (diffData) {
            if (DRELogger.isLogEnable) {
                Logs.d("insertOrReplace Data Diff is start")
            }
            DRETrackRecord.start(vafContext.curActivity, "insertOrReplaceData.diffData")
            var operationStack: ArrayDeque<DataDiffUtils.Operation>? = null
            // The diff runs unless it is limited to ME_PAGE and this is another page. A null or
            // empty operation list falls through to the range replace below. mData is not
            // reassigned on the diff path.
            if (!onlyMePageDiff || "ME_PAGE" == vafContext.drePageKey) {
                operationStack = DataDiffUtils.editDistanceDiff(
                    mData!!, newData, replaceOffset, replaceStart, engine
                )
            }
            if (!operationStack.isNullOrEmpty()) {
                val operationStackRef = Ref.ObjectRef<ArrayDeque<DataDiffUtils.Operation>?>()
                operationStackRef.element = operationStack
                ThreadUtils.postOnUiThread(TaskDispatcher(1, this, operationStackRef, newData))
                DRETrackRecord.end(vafContext.curActivity, "insertOrReplaceData.diffData")
                if (DRELogger.isLogEnable) {
                    Logs.d("insertOrReplace Data Diff is Done")
                }
                return
            }
        }
        // Builds the new model from the elements before offset, then the new elements, then the
        // old ones after the last replaced index. Example: [a,b,c,d,e] with offset 1, last index 2
        // and new [x] gives [a,x,d,e].
        val replaceData = JSONArray()
        for (i in 0 until replaceOffset) {
            replaceData.add(oldData.get(i))
        }
        // hasChange holds when at least one old element falls in the range or any new element
        // arrives; an empty replacement at the end changes nothing.
        var hasChange = replaceStart >= replaceOffset
        for (i in 0 until newData.size) {
            replaceData.add(replaceOffset + i, newData[i])
            hasChange = true
        }
        for (i in max(replaceStart + 1, replaceOffset) until oldData.size) {
            replaceData.add(oldData.get(i))
        }
        if (hasChange) {
            val diffList = engine?.parseData(newData)
            postOrRun {
                val firstVisiblePosition =
                    (tangramView.mRecyclerView?.layoutManager as VirtualLayoutManager?)
                        ?.findFirstVisibleItemPosition() ?: 0
                val firstVisibleTop = (tangramView.mRecyclerView?.layoutManager as VirtualLayoutManager?)
                    ?.findViewByPosition(firstVisiblePosition)?.top ?: 0
                // Releases pre-calculation for the replaced cards, then removes them by deleting
                // index offset once per replaced position, since each removal shifts the next card
                // into that slot. The removal is skipped when the range is empty or offset lies
                // past the engine's cards.
                val allGroups = engine!!.getAllGroups<Card>()
                if (replaceStart >= replaceOffset && replaceOffset < allGroups.size) {
                    for (card in allGroups.subList(replaceOffset, min(replaceStart + 1, allGroups.size))) {
                        card?.cells?.forEach { cell ->
                            clearPreCalculatedVV(cell)
                        }
                    }
                    for (i in replaceOffset..replaceStart) {
                        engine!!.removeBatchBy(replaceOffset)
                    }
                }
                prepareNode(diffList)
                engine?.insertBatchWith(replaceOffset, diffList)
                if (fixPosition && tangramView.scrollDistance > 0 && firstVisiblePosition >= 0) {
                    val itemCount = engine?.groupBasicAdapter?.itemCount ?: 0
                    if (firstVisiblePosition < itemCount) {
                        (tangramView.mRecyclerView?.layoutManager as VirtualLayoutManager?)
                            ?.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleTop)
                    }
                }
            }
            // mData is set right after posting; the posted block reads only captured values, never
            // mData.
            mData = replaceData
        }
    }

    /**
     * Applies replace operations with optional animation. Entries are sorted by start, highest
     * first, each gets its parsed cards, and mData is rebuilt; then, on the UI thread, each card
     * in each range is replaced cell by cell.
     */
    fun insertOrReplaceWithConfig(datas: MutableList<OperationInfo>, config: AnimationConfig?) {
        datas.sortBy {
            -it.start
        }
        for (info in datas) {
            val cells = engine?.parseData(info.data)
            if (cells != null) {
                info.replaceCards.addAll(cells)
            }
        }
        val n = JSONArray()
        val t = JSONArray()
        mData!!.forEach {
            t.add(it)
        }
        for (info in datas) {
            var needReset = false
            // Only Replace entries whose delete count equals the parsed card count rewrite the
            // array. Example: t = [a,b,c,d,e], start 1, deleteCount 2 and data [x,y] give n =
            // [a,x,y,d,e]. Other entries report an error and leave t unchanged.
            t.forEachIndexed { i, any ->
                if (info.operationType == OperationTypeEnum.Replace && info.deleteCount == info.replaceCards.size) {
                    needReset = if (i in info.start..info.start + info.deleteCount - 1) {
                        n.add(info.data!![i - info.start])
                        true
                    } else {
                        n.add(t[i])
                        true
                    }
                } else {
                    ExceptionReporter.report(
                        DRERuntimeException(
                            "DRE insertOrReplaceWithConfig, unsupported operationType ${info.operationType} or deleteCount " +
                                "${info.deleteCount} != replaceCards.size ${info.replaceCards.size}"
                        )
                    )
                }
            }
            // n becomes the new t for the next entry and is then emptied for reuse.
            if (needReset) {
                t.clear()
                for (item in n) {
                    t.add(item)
                }
                n.clear()
            }
        }
        mData = t
        val recyclerView: View = tangramView.mRecyclerView!!
        // Animation is used only when the RecyclerView carries the DRE_MOVE_ANIMATION_TOGGLE tag
        // set to Boolean true; durations come from config, or are -1 without one.
        val toggleTag = recyclerView.getTag(R.id.DRE_MOVE_ANIMATION_TOGGLE)
        val enableDreEventAnimation = toggleTag is Boolean && toggleTag == true
        postOrRun {
            for (info in datas) {
                val start = info.start
                val moveDuration = config?.moveDuration ?: -1
                val fadeDuration = config?.fadeDuration ?: -1
                // Entries whose counts differ are reported and skipped here as well.
                if (info.deleteCount != info.replaceCards.size) {
                    ExceptionReporter.report(
                        DRERuntimeException(
                            "DRE insertOrReplaceWithConfig, ${info.deleteCount} != ${info.replaceCards.size}, not match"
                        )
                    )
                    continue
                }
                for (i in 0 until info.deleteCount) {
                    val allGroups = engine!!.getAllGroups<Card>()
                    val oldCard = allGroups.getOrNull(start + i)
                    val replaceCard = info.replaceCards[i]
                    // A card is replaced cell by cell only when both cards exist with equal cell
                    // counts. A failed pre-calculation move prepares the new card with isRecord
                    // false, so none of its cells is delayed.
                    if (replaceCard != null && oldCard != null && oldCard.cells.size == replaceCard.cells.size) {
                        for (k in 0 until replaceCard.cells.size) {
                            if (!updatePreCalculatedVV(oldCard.cells[k], replaceCard.cells[k])) {
                                prepareNode(listOf(replaceCard), false)
                            }
                            if (enableDreEventAnimation) {
                                engine?.replace(oldCard.cells[k], replaceCard.cells[k], true, moveDuration, fadeDuration)
                            } else {
                                engine?.replace(oldCard.cells[k], replaceCard.cells[k], false, -1, -1)
                            }
                        }
                    } else {
                        ExceptionReporter.report(
                            DRERuntimeException(
                                "DRE insertOrReplaceWithConfig, oldCard or replaceCard is null, or cells size not match " +
                                    "${oldCard?.cells?.size} != ${replaceCard?.cells?.size}"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Queues view pre-calculation on the UI thread for each cell of the given cards, except
     * loading footers and "null" types, and works out each cell's width from its card's layout. A
     * null list does nothing. With isRecord false, no cell is delayed.
     */
    fun prepareNode(objects: List<Card>?, isRecord: Boolean = true) {
        if (objects == null) {
            return
        }
        ThreadUtils.runOnUiThread {
            tangramView.clearCache()
            val recyclerView = tangramView.mRecyclerView
            val isFirstScreen = tangramView.scrollDistance < TangramViewMetrics.screenHeight()
            // Content width is the list width minus its horizontal padding once the list has a
            // width, otherwise the screen width.
            val contentWidth = if (recyclerView != null && recyclerView.width > 0) {
                recyclerView.width - recyclerView.paddingRight - recyclerView.paddingLeft
            } else {
                TangramViewMetrics.screenWidth()
            }
            var prepareIndex = 0
            for (card in objects) {
                // width each cell of this card will be laid out with
                val cellWidth: Int
                // Grid example: content width 1080, family margin 32, family padding 0, two spans
                // and hGap 16 give (1080 - 32 - 0 - 16) / 2 = 516, rounded half up.
                if (card is GridCard && card.style is GridCard.GridStyle) {
                    val helper = card.convertLayoutHelper(null) as RangeGridLayoutHelper
                    val style = card.style as GridCard.GridStyle
                    val margin = style.margin
                    helper.setMargin(margin[3], margin[0], margin[1], margin[2])
                    val padding = style.padding
                    helper.setPadding(padding[3], padding[0], padding[1], padding[2])
                    val rootRangeStyle = helper.rootRangeStyle
                    val available = (contentWidth - rootRangeStyle.familyHorizontalMargin -
                        rootRangeStyle.familyHorizontalPadding - (helper.spanCount - 1) * style.hGap) * 1.0f
                    cellWidth = (available / helper.spanCount + 0.5f).toInt()
                } else if (card is StaggeredCard) {
                    // Staggered cards subtract margin and padding at indices 3 and 1 and the gaps
                    // between columns. Example: width 1080, no margin, padding 24 on each side, 2
                    // columns and hGap 12 give (1080 - 48 - 12) / 2 = 510.
                    val style = card.style
                    if (style is StaggeredCard.StaggeredStyle) {
                        val staggeredStyle = style as StaggeredCard.StaggeredStyle
                        val margin = staggeredStyle.margin
                        val width = contentWidth - margin[3] - margin[1]
                        val padding = staggeredStyle.padding
                        val paddingLeft = padding[3]
                        val paddingRight = padding[1]
                        val column = staggeredStyle.column
                        val available = (width - paddingLeft - paddingRight - (column - 1) * staggeredStyle.hGap) * 1.0f
                        cellWidth = (available / column + 0.5f).toInt()
                    } else {
                        cellWidth = contentWidth
                    }
                } else {
                    cellWidth = contentWidth
                }
                for (cell in card.cells) {
                    // Loading footer cells and cells of type "null" get no pre-calculation and
                    // take no prepare index.
                    if ("DRELoadingFooter" != cell.stringType && "null" != cell.stringType) {
                        // Height comes from the cell style when it is set, otherwise WRAP_CONTENT.
                        val params = ViewGroup.LayoutParams(cellWidth, cell.style?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
                        DRERenderSDK.perfMgr.isPreloadTemplateFinished = true
                        val key = System.identityHashCode(cell.extras)
                        synchronized(dataKeys) {
                            dataKeys.add(key)
                        }
                        // A cell is delayed only when recording, off the first screen, and past
                        // the visible count. Example: scrolled down with 6 visible items, the
                        // first seven cells (indices 0 to 6) are prepared now and later ones are
                        // delayed.
                        val delayed = prepareIndex > tangramView.visibleItemCount && !isFirstScreen && isRecord
                        // The card's dreKey takes priority over the cell's.
                        val dreKey = card.extras.getString(PARAM_DRE_KEY)
                            ?: cell.extras.getString(PARAM_DRE_KEY)
                        if (DREDebugUtil.enable) {
                            val data = cell.extras.toString()
                            HMLog.d(
                                "ItemTaskManager",
                                "Prepare pre: drekey=$dreKey dataKey=$key type=${cell.stringType} " +
                                    "dataSize=${data.length} data=$data"
                            )
                        }
                        // The task carries the cell type, its extras, the resolved dreKey, the
                        // identity-hash key, the layout params and the delayed flag; bindView
                        // later binds under the same key.
                        vafContext.taskManager?.prepareViewWithData(
                            TaskUpdateData(
                                cell.stringType, cell.extras, dreKey, key, vafContext, params, false, delayed
                            ),
                            false
                        )
                        prepareIndex++
                    }
                }
            }
        }
    }
}
