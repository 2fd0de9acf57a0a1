/*
 * Drives a scrollable list node of the rendering tree: it owns a DRENestedScrollRecyclerView
 * inside a DRESwipeRefreshLayout, plus a scroll-to-top ImageView, and forwards data changes (whole
 * list, by key, by path, insert, replace, remove) to a DRERecyclerViewModel that keeps the items
 * and the layout engine. Script-facing calls store their IVVCallback in a field, releasing a
 * previous IReleaseable one, then switch to the UI thread through ThreadUtils.runOnUiThread to
 * attach or detach scroll listeners, the snap helper or the refresh listener. Most view-facing
 * calls act only when mRecyclerView is non-null, which holds once createNativeView has run from
 * bindTemplateInfo, setTemplateNode or bindTangramEngine. The permanent scroll listener from
 * initScroll feeds infinite scrolling (reach-bottom and prefetch), cache trimming, forbidden-area
 * rectangles and the scroll-to-top button, while translation switching pushes a
 * TranslationDataWrapper to each on-screen bound view.
 */
package com.dalveren.leego.render.v3

import com.dalveren.addon.screenshot.bridge.react.ScreenshotDispatchRunnable
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Trace
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.imageloader.impl.DREImageLoaderAdapter
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.dre.vlayout.R
import com.dalveren.leego.dre.vlayout.VirtualLayoutManager
import com.dalveren.leego.dre.vlayout.layout.StickyLayoutHelper
import com.dalveren.leego.js.core.util.DRERuntimeException
import com.dalveren.leego.js.core.util.HMGsonUtil
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.render.common.DREOperationTranslate
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.common.ICallEventEmitter
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.render.common.IReleaseable
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.MVHelper
import com.dalveren.leego.renderv3.core.adapter.GroupBasicAdapter
import com.dalveren.leego.renderv3.dataparser.concrete.Card
import com.dalveren.leego.renderv3.structure.card.StickyCard
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.perf.Creations
import com.dalveren.leego.renderv3.vaf.perf.GCInfoCollector
import com.dalveren.leego.renderv3.vaf.perf.TraceStage
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.TranslationDataWrapper
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase
import com.dalveren.leego.renderv3.view.ItemContainer
import com.dalveren.leego.utils.MemoryUtils
import java.io.File
import kotlin.math.roundToInt

/**
 * Acts both as the virtual node (DREViewBase, IVirtualView) and as the operation target
 * (DREOperationView, DREOperationTranslate) for the list; IVirtualView life-cycle calls go to
 * virtualViewDelegate, while the model built in init holds data and engine, so this class mostly
 * converts string or JSON arguments and thread context before forwarding.
 */
class DRERecyclerView(vafContext: VafContext) : DREViewBase(vafContext), DREOperationView,
    IVirtualView, DREOperationTranslate {
    
    companion object {
        const val TAG = "DRERecyclerView"

        /**
         * Value stored in mCurScrollStatus when scrollDistance is at or below the scroll-to-top
         * threshold; the button is then made invisible. Because mCurScrollStatus starts at 0, the
         * first onScrolled with configs present always counts as a change.
         */
        const val BELOW_SCROLL_THRESHOLD = -1

        /**
         * Value stored in mCurScrollStatus once scrollDistance exceeds the threshold, which makes
         * the scroll-to-top button visible.
         */
        const val ABOVE_SCROLL_THRESHOLD = 1

        /**
         * The posted step of a whole-list update: the layout model array that the poster kept in
         * [ref] replaces the list's data.
         */
        @JvmStatic
        fun runPostedUpdate(view: DRERecyclerView, ref: kotlin.jvm.internal.Ref.ObjectRef<*>) {
            // The unchecked cast means the element must be a String or null; any other type throws
            // a ClassCastException here.
            view.setLayoutModelArray(ref.element as String?)
        }

        /**
         * The posted step (CacheTaskRunnable kind 0) of the one deferred action that takes a flag:
         * showScrollIndicator's, showing or hiding the scroll indicator.
         */
        @JvmStatic
        fun runDeferredAction(view: DRERecyclerView, flag: Boolean) {
            view.showScrollIndicatorView(flag)
        }

        /** The posted step of scrollStickyViewToTop (ScreenshotDispatchRunnable kind 1). */
        @JvmStatic
        fun invokeScrollStickyViewToTop(view: DRERecyclerView, scrollOffset: Int, callBack: IInvokerCallBack?) {
            // animateScroll first checks that the list can still move in the direction of
            // scrollOffset's sign and otherwise reports failure through callBack.
            view.animateScroll(scrollOffset, callBack)
        }

        /** The posted step of scrollToTop: the list jumps to its first item without animation. */
        @JvmStatic
        fun scrollToTop(view: DRERecyclerView) {
            // The null-aware call does nothing when the native view was never created.
            view.mRecyclerView?.scrollToPosition(0)
        }
    }
    
    /**
     * Receives destroyVirtualView and bindVafContext; resetVafContext, setCardTemplate and
     * setTemplate are left empty in this class.
     */
    private val virtualViewDelegate = VirtualViewDelegate()

    /**
     * High-water mark of how many items were visible at once; clearCache only ever sets it to a
     * larger value of at least 4. It sizes the task manager's item limit and widens the range
     * clearCache keeps around the visible items.
     */
    var visibleItemCount = 0

    /**
     * Created in init with this view as owner and never replaced; data operations, footer changes,
     * index lookups and cache trimming go through it, and its engine must exist before
     * translatePage or bindTangramEngine run, since those dereference it with !!.
     */
    var model: DRERecyclerViewModel

    /**
     * Invoked with false after each pager snap unless ignorePagerSnap is set; whether it is null
     * decides if registerPagingAction attaches or detaches snapHelper.
     */
    internal var pagingActionCallback: IVVCallback? = null

    /**
     * Handed to the recycler view as its action-up callback; the native view does the calling.
     */
    private var onDragEndCallback: IVVCallback? = null

    /**
     * Handed to the recycler view as its action-down callback by handleBeginDrag.
     */
    var mHandleBeginDrag: IVVCallback? = null

    /**
     * Shares its name with the registration method; the swipe refresh listener reads this field
     * when a refresh starts, so a later registration replaces the target without rebinding the
     * listener.
     */
    var registerPullToRefreshAction: IVVCallback? = null

    /**
     * Non-null means infinite scrolling is on: processPrefetch calls it with true,
     * processReachBottom with false, and updateLoadMoreFooter adds or removes the loading footer
     * based on it.
     */
    var mLoadMoreCallback: IVVCallback? = null

    /**
     * Listener built by registerOnScrollEndLambda, kept so it can be removed before a replacement
     * is added.
     */
    private var onScrollEndScrollListener: RecyclerView.OnScrollListener? = null

    var onOnScrollEndCallback: IVVCallback? = null

    /**
     * Called when the list next reaches the idle state after scrollToIndex; a null value also
     * stops scrollToIndexLambda from scrolling at all.
     */
    var scrollToIndexCallback: IVVCallback? = null

    /**
     * Read when the scroll finishes, not when it starts, so a newer scrollToIndexWithConfig call
     * redirects the callback of a scroll still in progress.
     */
    var scrollToIndexWithConfigCallback: IVVCallback? = null

    /**
     * Target of the result object built in scrollTo's stop listener; hasGetScrollResult keeps it
     * to one call per scroll.
     */
    var scrollToFinishCallback: IVVCallback? = null

    /**
     * Receives the first visible item position on every onScrolled event, including repeats of the
     * same index.
     */
    var topVisibleIndexChangeCallback: IVVCallback? = null

    /**
     * Like topVisibleIndexChangeCallback, but only once the first visible item's top plus the
     * configured pixel offset reaches zero or less.
     */
    var topVisibleIndexChangeCallbackV2: IVVCallback? = null

    private var topVisibleIndexChangeCallbackV2ScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Scroll listener for topVisibleIndexChangeCallback; built once and removed before each re-add
     * so it is never attached twice.
     */
    private var myScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Set by scrollTo just before its programmatic smooth scroll so the pager snap that follows
     * does not report a page change; cleared after every snap and whenever scrollTo reports its
     * result.
     */
    var ignorePagerSnap = false

    /**
     * Prefetch distance in dp from registerInfiniteScrollingAction; zero or a negative value turns
     * prefetching off.
     */
    private var prefetchOffset = 0

    /**
     * Guards processReachBottom against firing again while a page is loading; only
     * stopInfiniteScrollingAnimation clears it.
     */
    var mIsFetching = false

    /**
     * Arms a single prefetch: sendPrefetchMsg clears it before calling the loader, and
     * stopInfiniteScrollingAnimation or registerInfiniteScrollingAction set it again.
     */
    private var mPrefetchConfigValid = false

    /**
     * Root of the native hierarchy, either reused from the view manager by node path or inflated
     * from the dre_recyclerview layout; the recycler, refresh layout and scroll-to-top views are
     * looked up inside it.
     */
    private var mNative: ViewGroup? = null

    var mRecyclerView: DRENestedScrollRecyclerView? = null

    var mSwipeRefreshLayout: DRESwipeRefreshLayout? = null

    /**
     * Built lazily by scrollToIndexLambda and reused, so its snap-to-start behaviour stays fixed
     * and only the target position changes per call.
     */
    private var smoothScroller: LinearSmoothScroller? = null

    var onOverScrollTopCallback: IVVCallback? = null

    private var scrollListenerOfOnOverScrollTop: RecyclerView.OnScrollListener? = null

    var onOverScrollBottomCallback: IVVCallback? = null

    private var scrollListenerOfOnOverScrollBottom: RecyclerView.OnScrollListener? = null

    /**
     * Exists only while a paging callback is registered; attaching it makes the list snap item by
     * item.
     */
    var snapHelper: PagerSnapStartHelper? = null

    /**
     * True while the model carries the loading footer set by updateLoadMoreFooter.
     */
    var loadingFooterAdded = false

    /**
     * Forces updateLoadMoreFooter to rebuild the footer although it is already added, after the
     * loading text changes.
     */
    var loadingFooterDirty = false

    /**
     * Optional text placed under loadingText in the footer object; null leaves the key out.
     */
    var loadingFooterText: String? = null

    var optWithLayoutId = false

    /**
     * Vertical scroll offset in pixels from computeVerticalScrollOffset, refreshed on each
     * onScrolled and compared with the scroll-to-top threshold.
     */
    var scrollDistance = 0

    /**
     * Last scroll-to-top state, one of the two threshold constants or 0 before the first check;
     * visibility changes only when the state flips.
     */
    var mCurScrollStatus = 0

    /**
     * Set on the UI thread by setScrollToTopConfigs; while null, onScrolled never touches the
     * scroll-to-top button.
     */
    private var scrollToTopConfigs: ScrollToTopConfigs? = null

    var mScrollToTopView: ImageView? = null

    /**
     * Both distances are copied from the template node in onVirtualNodeBindFinished, truncated to
     * whole numbers, and default to 0.
     */
    var layoutVisibleDistance = 0

    var layoutBottomVisibleDistance = 0

    /**
     * Null until the UI-thread setup in createNativeView runs; until then processPrefetch skips
     * its small-item check and converts the prefetch offset to 0 pixels.
     */
    private var mDisplayMetrics: DisplayMetrics? = null

    /**
     * Holds the config's offsetY negated, in dp; the animated scroller reads it inside
     * calculateDtToFit while the scroll runs, so it reflects the latest scrollToIndexWithConfig
     * call.
     */
    internal var offsetYOfScrollToIndexConfig = 0f

    private var smoothScrollerOfScrollToIndexWithConfig: LinearSmoothScroller? = null

    /**
     * Set once scrollTo has delivered a result, so the early-exit paths and the stop listener do
     * not call back twice for the same scroll.
     */
    var hasGetScrollResult = false

    /**
     *  是否要触发滚动回调
     */
    var triggerScrollToFinishCallBack = false

    /**
     *  外部触发滚动的时候，记录回调
     */
    private var idreRecycleScrollStoppedByTouch: IDRERecycleScrollStopped? = null

    /**
     *  禁止区域
     */
    private var forbiddenAreaEnable = false

    /**
     * Global visible rectangles of the configured items, rebuilt by updateForbiddenArea and passed
     * to the recycler view.
     */
    private var forbiddenAreaList: MutableList<Rect> = ArrayList()

    /**
     * Item keys from the latest forbidden-area config; each is mapped to a position through the
     * model when the rectangles are rebuilt.
     */
    private var forbiddenAreaDreKeys: MutableList<String> = ArrayList()

    /**
     * Installed on the recycler view by setForbiddenAreaConfig, so the rectangles are refreshed on
     * the first touch as well as at every idle scroll state.
     */
    private var firstTouchEventCallback: DRENestedScrollRecyclerView.DRERecyclerViewFirstTouchEventCallback =
        DRENestedScrollRecyclerView.DRERecyclerViewFirstTouchEventCallback {
            updateForbiddenArea()
        }

    /**
     * Copied from a runtime switch during native view setup; when false, scrollTo returns at once
     * and its callback is never called.
     */
    internal var scrollToEnableToggle = true

    /**
     * Null, false or true; only true installs the keyboard-hiding click listener.
     */
    private var enableTapToDismissKeyBoard: Boolean? = false

    /**
     * Ease-out curve f(t) = (t - 1)^5 + 1 used by scrollTo: f(0) = 0, f(1) = 1 and f(0.5) =
     * 0.96875, so most of the distance is covered early and the motion slows toward the end.
     */
    private val quinticInterpolator = Interpolator { input: Float ->
        val f = input - 1.0f
        f * f * f * f * f + 1.0f
    }

    init {
        model = DRERecyclerViewModel(vafContext, this)
    }

    /**
     * Searches the template's own subtree through the base class first; only when that finds
     * nothing does it ask the model, which covers the list items.
     */
    override fun findNodeByNid(nId: String): DREViewBase? {
        val viewBase = super.findNodeByNid(nId)

        // 优先查找 RecyclerView 模板自己的子节点
        if (viewBase != null) {
            return viewBase
        }

        return model.findNodeByNid(nId)
    }

    /**
     * Cycles newTranslate: empty goes to ORIGINAL, ORIGINAL goes to TRANSLATE and any other value
     * back to ORIGINAL. The new state is set on the context and then pushed, wrapped in
     * TranslationDataWrapper, to each on-screen key that has a bound view in the task manager.
     * model.engine is dereferenced with !!, so calling this before the engine exists throws.
     */
    override fun translatePage() {
        newTranslate = if (TextUtils.isEmpty(newTranslate)) {
            DRETextBase.TranslateState.ORIGINAL.value
        } else if (newTranslate == DRETextBase.TranslateState.ORIGINAL.value) {
            DRETextBase.TranslateState.TRANSLATE.value
        } else {
            DRETextBase.TranslateState.ORIGINAL.value
        }
        if (newTranslate != null) {
            val mvHelper = model.engine!!.getService(MVHelper::class.java)
            val vafContext = model.engine!!.getService(VafContext::class.java)
            mContext?.updateTranslate(newTranslate)
            if (mvHelper != null) {
                // Only keys in dataKeysOfOnScreen are touched; items not on screen are not updated
                // by this loop.
                val onScreenKeys = mvHelper.dataKeysOfOnScreen
                if (onScreenKeys != null) {
                    for (dreKey in onScreenKeys) {
                        if (vafContext != null) {
                            val taskManager = vafContext.taskManager
                            if (taskManager != null) {
                                val itemTask = taskManager.getBindViewBase(dreKey)
                                if (itemTask != null) {
                                    itemTask.setVData(
                                        TranslationDataWrapper.create(
                                            (newTranslate)!!
                                        ))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * info must be a JSON object string; it is parsed here and passed with a null fourth argument.
     */
    override fun updateDataByPath(path: String, action: String, info: String) {
        model.updateDataByPath(path, action, JSON.parseObject(info), null)
    }

    override fun update(data: String?) {
        model.setLayoutModelArray(data)
    }

    /**
     * A null key is ignored; widgetNode is passed to the model unchanged.
     */
    fun updateDataByKeyOpt(dreKey: String?, data: String?, widgetNode: String?) {
        if (dreKey == null) return
        model.updateDataByKey(dreKey, data, widgetNode)
    }

    /**
     * Parses data as a JSON array of {start, deleteCount, data} objects and keeps only entries
     * where start and deleteCount are non-negative and data is an array whose size equals
     * deleteCount, each becoming a Replace operation. For example {start:2, deleteCount:1,
     * data:[a]} replaces one item at 2, while {start:2, deleteCount:0, data:[a]} is skipped
     * because the sizes differ. Non-object elements are skipped too.
     */
    override fun insertOrReplaceWithConfig(data: String, animation: String?) {
        if (TextUtils.isEmpty(data)) return
        val operationInfoList = ArrayList<OperationInfo>()
        val array = JSON.parseArray(data)
        for (obj in array) {
            if (obj !is JSONObject) continue
            val operationInfo = obj
            val start = operationInfo.getInteger("start")
            val deleteCount = operationInfo.getInteger("deleteCount")
            val list = operationInfo.getJSONArray("data")
            if (start == null || start < 0) continue
            if (deleteCount == null || deleteCount < 0) continue
            if (list == null) continue
            if(deleteCount == list.size){
                val info = OperationInfo(start.toInt(), deleteCount.toInt(), list, OperationTypeEnum.Replace)
                operationInfoList.add(info)
            }
        }
        // If no entry qualified, the animation is not parsed and the model is not called.
        if (operationInfoList.isEmpty()) return
        // The config comes only from animation.fade: fade without duration gives in 300 and out
        // null, fade with duration 500 gives 500 for both, and a missing fade leaves config null
        // so the model gets no animation.
        var config: AnimationConfig? = null
        if (!TextUtils.isEmpty(animation)) {
            val jsonObject = JSON.parseObject(animation)
            var inDuration : Int?= null
            var outDuration : Int?= null
            if(jsonObject != null){
                var jsonObjectAnimation : JSONObject? = jsonObject.getJSONObject("animation")
                if(jsonObjectAnimation != null){
                    var animationFade : JSONObject? = jsonObjectAnimation.getJSONObject("fade")
                    if(animationFade != null){
                        // 未指定时长时默认 300
                        inDuration = 300
                        val duration = animationFade.getInteger("duration")
                        if (duration != null) {
                            inDuration = duration.toInt()
                            outDuration = duration.toInt()
                        }
                    }
                }

            }
            if (inDuration != null || outDuration != null) {
                config = AnimationConfig(inDuration, outDuration)
            }
        }
        model.insertOrReplaceWithConfig(operationInfoList, config)
    }

    fun insertOrReplaceData(start: Int, deleteCount: Int, data: String?) {
        model.insertOrReplaceData(start, deleteCount, data)
    }

    fun presetVV(name: String, count: Int) {
        model.presetVV(name, count)
    }

    /**
     * A null payload is dropped before parsing.
     */
    override fun batchUpdateData(data: String?) {
        if (data == null) return
        batchUpdateDataImpl(data)
    }

    override fun batchUpdateDataByPath(datas: String) {
        model.batchUpdateDataByPath(datas)
    }

    /**
     * Each JSON object in the array updates the item named by its own dreKey field, and the whole
     * object is passed as the data. Non-object elements are skipped. A parse or update failure is
     * reported instead of thrown, and updates applied before the failure stay in place.
     */
    fun batchUpdateDataImpl(datas: String) {
        try {
            val array = JSON.parseArray(datas)
            for (obj in array) {
                if (obj is JSONObject) {
                    model.updateDataByKey(obj.getString("dreKey"), obj, null)
                }
            }
        } catch (throwable: Throwable) {
            ExceptionReporter.report(DRERuntimeException("batchUpdateData", throwable))
        }
    }

    fun insertDataBeforeKey(targetKey: String, newValue: String) {
        model.insertDataBeforeKey(targetKey, newValue)
    }

    fun insertDataAfterKey(targetKey: String, newValue: String) {
        model.insertDataAfterKey(targetKey, newValue)
    }

    fun reloadData() {
        model.reloadData()
    }

    /**
     * Smooth-scrolls one item past the first visible item. The layout manager must be a
     * LinearLayoutManager because of the unchecked cast; with nothing visible the first position
     * is -1, giving target 0, which passes only if the list has items.
     */
    fun jumpToNextPagingCard() {
        ThreadUtils.runOnUiThread {
            val recyclerView = mRecyclerView ?: return@runOnUiThread
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition =
                linearLayoutManager.findFirstVisibleItemPosition()
            val jumpIndex = firstVisibleItemPosition + 1
            if (jumpIndex >= 0 && jumpIndex < linearLayoutManager.itemCount) {
                recyclerView.smoothScrollToPosition(jumpIndex)
            }
        }
    }

    /**
     * Mirror of jumpToNextPagingCard; at the first item the target is -1 and nothing happens.
     */
    fun jumpToPreviousPagingCard() {
        ThreadUtils.runOnUiThread {
            val recyclerView = mRecyclerView ?: return@runOnUiThread
            val linearLayoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition =
                linearLayoutManager.findFirstVisibleItemPosition()
            val jumpIndex = firstVisibleItemPosition - 1
            if (jumpIndex >= 0 && jumpIndex < linearLayoutManager.itemCount) {
                recyclerView.smoothScrollToPosition(jumpIndex)
            }
        }
    }

    /**
     * Releases the old callback and stores the new one at once, but attaches or detaches
     * snapHelper on the UI thread, where the field is read again, so the latest registration
     * decides. A null callback detaches and drops the helper; a repeated registration keeps the
     * existing helper and listener, which read the field at snap time.
     */
    fun registerPagingAction(pagingActionCallback: IVVCallback?) {
        (this.pagingActionCallback as? IReleaseable)?.release()
        this.pagingActionCallback = pagingActionCallback
        ThreadUtils.runOnUiThread {
            if (this.pagingActionCallback != null) {
                if (snapHelper == null) {
                    val helper = PagerSnapStartHelper()
                    snapHelper = helper
                    // Throws if the native view is not created yet, since the helper needs a
                    // recycler view.
                    helper.attachToRecyclerView(mRecyclerView!!)
                    snapHelper!!.setSnapListener(object: PagerSnapStartHelper.OnPagerSnapListener{
                        override fun onItemSnap(position: Int) {
                            if (!ignorePagerSnap) {
                                this@DRERecyclerView.pagingActionCallback?.call(false)
                            }
                            // Cleared after every snap, so ignorePagerSnap suppresses at most one
                            // report.
                            ignorePagerSnap = false
                        }
                    })
                }
            } else {
                if (snapHelper != null) {
                    snapHelper!!.attachToRecyclerView(null)
                    snapHelper = null
                }
            }
        }
    }

    /**
     * Position of the last data item: item count minus the footer count minus one. With 21 items
     * and 1 footer it is 19; with no recycler or layout manager it is -1.
     */
    private fun lastDataPosition(): Int {
        return if (mRecyclerView == null || mRecyclerView!!.layoutManager == null) {
            -1
        } else if (mRecyclerView!!.layoutManager == null) {
            -1
        } else {
            mRecyclerView!!.layoutManager!!.itemCount - (model.footerCount() + 1)
        }
    }

    /**
     * Estimates how far the last data item still is from the bottom as the last attached child's
     * height times the number of items between it and the last data item, and asks for the next
     * page when that estimate is within prefetchOffset converted to pixels. Example:
     * lastDataPosition 19, last child at 16 and 200px tall gives 600px; with prefetchOffset 300
     * and density 3 the limit is 900px, so a prefetch is sent. Runs for scrolls in either
     * direction but not for dy 0.
     */
    private fun processPrefetch(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        if (dy == 0) return
        if (prefetchOffset > 0 &&
            mLoadMoreCallback != null &&
            mPrefetchConfigValid
        ) {
            val lastView: View?
            lastView =
                if (recyclerView.layoutManager != null) recyclerView.layoutManager!!
                    .getChildAt(recyclerView.layoutManager!!.childCount - 1) else null
            var lastPosition = -1
            if (lastView != null) {
                lastPosition =
                    recyclerView.layoutManager!!.getPosition(lastView)
            }

            // lastPosition == -1 表示错误，需要特殊处理
            if (lastPosition == -1) {
                HMLog.e(TAG, "onScrolled lastPosition == -1")
                return
            }
            val lastDataPosition = lastDataPosition()
            if (lastDataPosition() < 0) {
                HMLog.e(TAG, "onScrolled lastDataPosition == -1")
                return
            }
            // Once the last data item or a footer is laid out, the prefetch fires without
            // estimating distance.
            if (lastPosition >= lastDataPosition) {
                sendPrefetchMsg()
                return
            }

            // item高度太小则无意义，用其他高度大的
            if (mDisplayMetrics != null && lastView!!.height <= 10.toFloat() * mDisplayMetrics!!.density) {
                HMLog.e(TAG, "onScrolled item height is too small so ignore，use other item")
                return
            }
            val shouldPrefetchItemCount = lastDataPosition - lastPosition
            val prefetchY = lastView!!.height * shouldPrefetchItemCount
            var prefetchOffsetPx = 0
            if (mDisplayMetrics != null) {
                prefetchOffsetPx = (prefetchOffset * mDisplayMetrics!!.density).roundToInt()
            }
            if (prefetchY <= prefetchOffsetPx) {
                sendPrefetchMsg()
            }
        }
    }

    /**
     * Clears mPrefetchConfigValid before calling the loader with true, so later scroll events send
     * nothing until stopInfiniteScrollingAnimation or a new registration re-arms it. It does not
     * set mIsFetching, so reach-bottom loading can still fire.
     */
    private fun sendPrefetchMsg() {
        if (prefetchOffset > 0 && mPrefetchConfigValid && mLoadMoreCallback != null) {
            HMLog.i(TAG, "sendPrefetchMsg prefetch")
            mPrefetchConfigValid = false
            mLoadMoreCallback?.call(true)
        }
    }

    /**
     * Calls the loader with false when the last laid-out child sits at lastDataPosition + 1, the
     * first footer position, while scrolling down and while the model has footers. With 21 items
     * and 1 footer, lastDataPosition is 19 and the trigger position is 20. mIsFetching is set
     * first so later scroll events skip until stopInfiniteScrollingAnimation.
     */
    private fun processReachBottom(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        if (!mIsFetching && mLoadMoreCallback != null) {
            // Upward scrolls never trigger a load; dy 0 passes this check but fails the dy > 0
            // test below.
            if (dy < 0) return
            val lastView: View?
            lastView =
                if (recyclerView.layoutManager != null) recyclerView.layoutManager!!
                    .getChildAt(recyclerView.layoutManager!!.childCount - 1) else null
            var lastPosition = -1
            if (lastView != null) {
                lastPosition =
                    recyclerView.layoutManager!!.getPosition(lastView)
            }
            val reachedBottom: Boolean = lastPosition == lastDataPosition() + 1

            // Approaching the bottom
            if (dy > 0 && model.footerCount() > 0) {
                // Signal for new page load only when user has reached the last item.
                if (reachedBottom && !mIsFetching) {
                    if (mLoadMoreCallback != null) {
                        mIsFetching = true
                        mLoadMoreCallback!!.call(false)
                    }
                }
            }
        }
    }

    /**
     * Re-arms both triggers after a page has loaded: reach-bottom loading and the single prefetch.
     */
    fun stopInfiniteScrollingAnimation() {
        mIsFetching = false
        mPrefetchConfigValid = true
    }

    fun isFetching(): Boolean {
        return mIsFetching
    }

    /**
     * Replaces the loader, stores the dp prefetch distance, arms prefetching and makes sure the
     * loading footer is present.
     */
    fun registerInfiniteScrollingAction(
        loadMoreCallback: IVVCallback?,
        prefetchOffset: Int
    ) {
        (mLoadMoreCallback as? IReleaseable)?.release()
        mLoadMoreCallback = loadMoreCallback
        this.prefetchOffset = prefetchOffset
        mPrefetchConfigValid = true
        updateLoadMoreFooter()
    }

    /**
     * Drops the loader and, through updateLoadMoreFooter, removes the footer if one had been
     * added.
     */
    fun removeInfiniteScrollingAction() {
        (mLoadMoreCallback as? IReleaseable)?.release()
        mLoadMoreCallback = null
        updateLoadMoreFooter()
    }

    /**
     * Marks the footer dirty so an existing footer is rebuilt with the new text; without a loader
     * the text is only kept until one is registered.
     */
    fun setLoadMoreText(text: String) {
        loadingFooterText = text
        loadingFooterDirty = true
        updateLoadMoreFooter()
    }

    /**
     * The recycler view's action-up callback is enabled exactly when a callback is stored at the
     * moment the UI-thread block runs.
     */
    fun registerOnDragEnd(onDragEndFunc: IVVCallback?) {
        (onDragEndCallback as? IReleaseable)?.release()
        onDragEndCallback = onDragEndFunc
        ThreadUtils.runOnUiThread {
            if (onDragEndCallback == null) {
                mRecyclerView?.setEnableActionUpCallBack(false)
                mRecyclerView?.setActionUpCallBack(null)
            } else {
                mRecyclerView?.setEnableActionUpCallBack(true)
                mRecyclerView?.setActionUpCallBack(onDragEndCallback)
            }
        }
    }

    fun removeOnDragEnd() {
        (onDragEndCallback as? IReleaseable)?.release()
        onDragEndCallback = null
        ThreadUtils.runOnUiThread {
            mRecyclerView?.setEnableActionUpCallBack(false)
            mRecyclerView?.setActionUpCallBack(null)
        }
    }

    /**
     * Same pattern as registerOnDragEnd, applied to the action-down callback.
     */
    fun handleBeginDrag(func: IVVCallback) {
        (mHandleBeginDrag as? IReleaseable)?.release()
        mHandleBeginDrag = func
        ThreadUtils.runOnUiThread {
            if (mHandleBeginDrag == null) {
                mRecyclerView?.setEnableActionDownCallBack(false)
                mRecyclerView?.setActionDownCallBack(null)
            } else {
                mRecyclerView?.setEnableActionDownCallBack(true)
                mRecyclerView?.setActionDownCallBack(mHandleBeginDrag)
            }
        }
    }

    /**
     * Enables the refresh layout and sets its listener on the UI thread; the layout starts
     * disabled in createNativeView.
     */
    fun registerPullToRefreshAction(func: IVVCallback) {
        (registerPullToRefreshAction as? IReleaseable)?.release()
        registerPullToRefreshAction = func
        ThreadUtils.runOnUiThread { registerPullToRefreshActionLambda() }
    }

    /**
     * Ends the refreshing indicator without disabling pull-to-refresh.
     */
    fun stopPullToRefreshAnimation() {
        ThreadUtils.runOnUiThread { stopPullToRefreshAnimationLambda() }
    }

    /**
     * Showing and hiding only toggle isEnabled on the refresh layout; the refresh listener stays
     * set.
     */
    fun showPullToRefreshView() {
        ThreadUtils.runOnUiThread { showPullToRefreshViewLambda() }
    }

    fun hidePullToRefreshView() {
        ThreadUtils.runOnUiThread { hidePullToRefreshViewLambda() }
    }

    /**
     * initTangramEngine runs first on the caller's thread so the engine exists when the UI-thread
     * block dereferences it; the listener returns the enabled value captured by this call.
     */
    fun setScrollEnabled(enabled: Boolean) {
        model.initTangramEngine()
        ThreadUtils.runOnUiThread {
            model.engine!!.setCanScrollListener { enabled }
        }
    }

    fun scrollToDisplayItem(key: String) {
        model.scrollToDisplayItem(key)
    }

    fun getEnableTapToDismissKeyBoard(): Boolean? {
        return enableTapToDismissKeyBoard
    }

    /**
     * The field and the recycler view's own flag are both written inside the UI-thread block, so
     * getEnableTapToDismissKeyBoard may still return the old value right after this call.
     */
    fun setEnableTapToDismissKeyBoard(enableTapToDismissKeyBoard: Boolean?) {
        ThreadUtils.runOnUiThread {
            setEnableTapToDismissKeyBoardLambda(enableTapToDismissKeyBoard)
        }
    }

    private fun setEnableTapToDismissKeyBoardLambda(enableTapToDismissKeyBoard: Boolean?) {
        this@DRERecyclerView.enableTapToDismissKeyBoard = enableTapToDismissKeyBoard
        mRecyclerView?.enableTapToDismissKeyBoard = enableTapToDismissKeyBoard
        if (this@DRERecyclerView.enableTapToDismissKeyBoard == true) {
            mRecyclerView?.setOnClickListener { v ->
                // 点击列表时收起软键盘
                val inputMethodManager =
                    v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputMethodManager?.hideSoftInputFromWindow(v.windowToken, 0)
            }
        } else {
            mRecyclerView?.setOnClickListener(null)
        }
    }

    fun getScrollToTopConfigs(): ScrollToTopConfigs? {
        return scrollToTopConfigs
    }

    /**
     * Stores the configs and styles the button on the UI thread; styling happens only when
     * configs, its style and the button all exist. A background color is required before size or
     * shape change, width and height apply only when both are positive, and the rounded background
     * is drawn only when borderRadius is positive.
     */
    fun setScrollToTopConfigs(configs: ScrollToTopConfigs?) {
        ThreadUtils.runOnUiThread {
            this.scrollToTopConfigs = configs
            if (configs != null && configs.style != null && mScrollToTopView != null) {
                if (!TextUtils.isEmpty(configs.image)) {
                    var image = configs.image
                    // A relative image such as ./img/top.png is cut after its first dot to
                    // /img/top.png and resolved under dreBundlePath; the density-specific URL is
                    // used when it can be built, else the plain file path.
                    if (configs.image.startsWith("./") && context.dreBundlePath != null) {
                        try {
                            val sourceFile = File(context.dreBundlePath)
                            val path = File(sourceFile, configs.image.substringAfter(".")).path
                            image = try {
                                DREImageLoaderAdapter.getPicUrlReferToDensity(path, context.applicationContext)
                            } catch (e: Exception) {
                                path
                            }
                        } catch (e: Exception) {
                            // 路径解析失败时沿用原始图片地址
                        }
                    }
                    // The loader callback sets the loaded drawable on the button.
                    DREAdapter.getImageLoaderAdapter("")?.loadDrawable(image, mScrollToTopView) { drawable ->
                        mScrollToTopView?.setImageDrawable(drawable)
                    }
                }
                // Requires the button's layout params to be MarginLayoutParams; margins change
                // only for positive right and bottom values, converted from dp.
                val params = mScrollToTopView?.layoutParams as ViewGroup.MarginLayoutParams
                if (configs.style.right > 0) {
                    params.rightMargin = DPUtil.dp2px(context.applicationContext, configs.style.right)
                }
                if (configs.style.bottom > 0) {
                    params.bottomMargin = DPUtil.dp2px(context.applicationContext, configs.style.bottom)
                }
                if (!TextUtils.isEmpty(configs.style.backgroundColor)) {
                    try {
                        if (configs.style.width > 0 && configs.style.height > 0) {
                            params.width = DPUtil.dp2px(context.applicationContext, configs.style.width)
                            params.height = DPUtil.dp2px(context.applicationContext, configs.style.height)
                        }
                        if (configs.style.borderRadius > 0) {
                            val radius = DPUtil.dp2px(context.applicationContext, configs.style.borderRadius).toFloat()
                            val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                            val shape = RoundRectShape(radii, null, null)
                            val drawable = ShapeDrawable(shape)
                            // An invalid color string makes parseColor throw, which the catch
                            // below logs without setting the background.
                            drawable.paint.color = Color.parseColor(configs.style.backgroundColor)
                            mScrollToTopView!!.background = drawable
                        }
                    } catch (e: Exception) {
                        if (TextUtils.isEmpty(e.localizedMessage)) {
                            HMLog.e(TAG, "scrollToTopConfigs?.style setBackgroundColor exception")
                        } else {
                            HMLog.e(TAG, "scrollToTopConfigs?.style setBackgroundColor exception ${e.localizedMessage}")
                        }
                    }
                }
                // Reassigning layoutParams makes the margin and size changes take effect.
                mScrollToTopView?.layoutParams = params
            }
        }
    }

    /**
     * Keeps items around the visible range and hands the rest to the model's cache. With
     * isJustLatestShow, the visible count is at least 4 and raises visibleItemCount and the task
     * manager limit when larger. The kept range is the visible range widened by visibleItemCount
     * on each side: visible 10..14 with visibleItemCount 6 gives 4..20.
     */
    fun clearCache(isJustLatestShow: Boolean = true, removePadding: Boolean = false) {
        if (mRecyclerView == null) return

        // 可视范围的itemContainer的index范围
        val visiblePositionStart =
            (mRecyclerView?.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: 0
        val visiblePositionEnd =
            (mRecyclerView?.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition() ?: 0

        // 是否是最新展示
        if (isJustLatestShow) {
            // This local shadows the field; the clearToCache call below uses the field, not this
            // value.
            var visibleItemCount =
                1 + (visiblePositionEnd - visiblePositionStart)
            if (visibleItemCount < 4) {
                visibleItemCount = 4
            }
            if (visibleItemCount > this.visibleItemCount) {
                this.visibleItemCount = visibleItemCount
                mContext.taskManager.setMaxItemCount(this.visibleItemCount)
            }
        }
        // Skipped when either end is 0 or -1, so nothing is cleared while the first item is
        // visible or when nothing is laid out.
        if (visiblePositionStart > 0 && visiblePositionEnd > 0) {
            model.clearToCache(
                visiblePositionStart - visibleItemCount, visiblePositionEnd + visibleItemCount,
                removePadding
            )
        }
    }

    /**
     * Synchronized and returns early once mNative exists. With a template node the view manager
     * may supply a native view for nodePath; otherwise the layout is inflated and the page's view
     * count is incremented. View lookups happen on the calling thread, while listener setup,
     * toggles and display metrics are applied in a UI-thread block.
     */
    @Synchronized
    override fun createNativeView(context: Context) {
        if (mNative != null) {
            return
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("new DREFlexLayoutImpl")
        }
        if (templateNode != null) {
            mNative = mContext.getViewManager().getNativeView(nodePath) as ViewGroup?
        }
        if (mNative == null) {
            mContext.pageContext.totalViewCount.getAndIncrement()
            mNative = View.inflate(context, com.dalveren.leego.renderv3.R.layout.dre_recyclerview, null) as ViewGroup?
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection()
        }

        (mNative as? DRERecyclerViewFrameLayout)?.setVirtualView(this)
        mRecyclerView = mNative?.findViewById<View>(com.dalveren.leego.renderv3.R.id.main_view) as DRENestedScrollRecyclerView?
        mSwipeRefreshLayout = mNative?.findViewById<View>(com.dalveren.leego.renderv3.R.id.swipe_refresh_layout) as DRESwipeRefreshLayout?
        mScrollToTopView = mNative?.findViewById<View>(com.dalveren.leego.renderv3.R.id.tangram_scroll_to_top) as ImageView?
        ThreadUtils.runOnUiThread {
            // The refresh layout starts disabled and is only enabled by
            // registerPullToRefreshAction or showPullToRefreshView.
            mSwipeRefreshLayout?.isEnabled = false
            mSwipeRefreshLayout?.isFocusable = true
            mSwipeRefreshLayout?.isFocusableInTouchMode = true
            mSwipeRefreshLayout?.drawerVafContext = mContext
            // initScroll must follow the view lookups above because it attaches to mRecyclerView
            // and mScrollToTopView.
            initScroll()
            // Hides the scroll indicator by default; showScrollIndicator posts the change to the
            // recycler view's queue.
            showScrollIndicator(false)
            mRecyclerView!!.clipChildren = false
            mRecyclerView!!.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
            mDisplayMetrics = context.resources.displayMetrics
            // With a null item animator, item changes are not animated by the recycler view.
            mRecyclerView?.itemAnimator = null
            if (ToggleManager.dreMoveAnimationToggle) {
                mRecyclerView?.setTag(R.id.DRE_MOVE_ANIMATION_TOGGLE, true)
            }
            // Both switches are read once here; scrollToEnableToggle stays true until this block
            // runs, and setForbiddenAreaConfig checks its switch again on every call.
            forbiddenAreaEnable =
                DRERuntimeSwitch.isLifeCycleToggleOn("forbiddenAreaEnable")
            scrollToEnableToggle =
                DRERuntimeSwitch.isLifeCycleToggleOn("scrollToEnable")
            // Scrolling is read from the recycler view's own scroll state.
            if (DRERuntimeSwitch.isLifeCycleToggleOn("gxSliderSkipMeasureEnable")) {
                mRecyclerView?.setIGetDRERecycleScrolling(object :
                    DRENestedScrollRecyclerView.IGetDRERecycleScrolling {
                    override val isScrolling: Boolean
                        get() = (mRecyclerView?.scrollState ?: RecyclerView.SCROLL_STATE_IDLE) != RecyclerView.SCROLL_STATE_IDLE
                })
            }
        }
    }

    /**
     * Adds the permanent scroll listener and the scroll-to-top click handler. It is called from
     * createNativeView, which returns early when a native view already exists, so it is not
     * repeated for the same native view.
     */
    private fun initScroll() {
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastState = 0
            // Each state change records on the context whether scrolling is active; reaching idle
            // also refreshes forbidden rectangles, trims the cache with removePadding true and
            // logs memory.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Trace.beginSection("Tangram onScrollStateChanged: $newState")
                context?.setInScroll(newState != RecyclerView.SCROLL_STATE_IDLE)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateForbiddenArea()
                    mContext.isScrolling = false
                    clearCache(true, true)
                    MemoryUtils.logMemory()
                } else {
                    mContext.isScrolling = true
                }
                // 外部触发滚动，需要在滚动停止的时候回调
                if (lastState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE &&
                    triggerScrollToFinishCallBack && idreRecycleScrollStoppedByTouch != null
                ) {
                    // A scroll started by scrollTo reports isInterrupted false only on the
                    // transition into idle, and triggerScrollToFinishCallBack is cleared so later
                    // idles do not report again.
                    idreRecycleScrollStoppedByTouch?.onScrollStopped(false)
                    triggerScrollToFinishCallBack = false
                }
                lastState = newState
                // Hook failures are reported and do not stop the listener.
                try {
                    val stateHooker =
                        context.pageContext.viewStateHooker?.recyclerViewScrollStateHooker
                    stateHooker?.onScrollStateChanged(
                        context.pageContext.pageKey ?: "",
                        templateNode.nodeRef ?: "",
                        newState
                    )
                } catch (e: Exception) {
                    ExceptionReporter.report(Exception(e))
                }
                Trace.endSection()
            }

            // Runs reach-bottom before prefetch on every scroll event, then updates scrollDistance
            // and the scroll-to-top button. With a threshold of 500, a distance of 600 gives ABOVE
            // and shows the button, while 500 gives BELOW and hides it; nothing changes while the
            // state stays the same.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (model.engine != null) {
                    model.engine!!.onScrolled()
                }
                // The unchecked cast requires the page context to be a VVPageContext even when
                // debug reporting is off.
                val pageContext = context.pageContext as VVPageContext
                if (DREDebugUtil.enable) {
                    GCInfoCollector.report(
                        TraceStage.FLING,
                        pageContext.pageKey,
                        Creations(
                            pageContext.totalNodeCount.get(),
                            pageContext.totalViewCount.get()
                        )
                    )
                }
                processReachBottom(recyclerView, dx, dy)
                processPrefetch(recyclerView, dx, dy)
                scrollDistance = if (mRecyclerView != null) mRecyclerView!!.computeVerticalScrollOffset() else 0
                if (scrollToTopConfigs != null) {
                    val tScrollOffset = scrollDistance - scrollToTopConfigs!!.scrollThreshold
                    val curScrollStatus: Int =
                        if (tScrollOffset > 0) ABOVE_SCROLL_THRESHOLD else BELOW_SCROLL_THRESHOLD
                    if (curScrollStatus == mCurScrollStatus) {
                        return
                    }
                    mCurScrollStatus = curScrollStatus
                    if (mCurScrollStatus == ABOVE_SCROLL_THRESHOLD) {
                        mScrollToTopView?.visibility = View.VISIBLE
                    } else {
                        mScrollToTopView?.visibility = View.INVISIBLE
                    }
                }
            }
        })
        if (mScrollToTopView != null) {
            // A tap jumps to the first item without animation and, when tracking info exists, adds
            // type v3 to it before sending it to the user-track adapter.
            mScrollToTopView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mRecyclerView?.scrollToPosition(0)
                    if (scrollToTopConfigs != null && scrollToTopConfigs!!.trackingInfo != null) {
                        scrollToTopConfigs!!.trackingInfo!!.addProperty("type", "v3")
                        val userTrackActionAdapter = DREAdapter.getUserTrackActionAdapter()
                        if (userTrackActionAdapter != null) {
                            userTrackActionAdapter.trackActions(scrollToTopConfigs?.trackingInfo!!)
                        }
                    }
                }
            })
        }
    }

    /**
     * Decides the footer from two flags: with a loader and either no footer yet or a dirty one, it
     * sets a one-element array holding a DRELoadingFooter object; without a loader but with a
     * footer, it clears it; with neither it does nothing. A clean footer with a loader is left
     * alone.
     */
    private fun updateLoadMoreFooter() {
        val hasLoadMore = mLoadMoreCallback != null
        if (hasLoadMore || loadingFooterAdded) {
            if (hasLoadMore && loadingFooterAdded && !loadingFooterDirty) {
                return
            }

            if (hasLoadMore) {
                loadingFooterAdded = true
                loadingFooterDirty = false
                val data = JSONArray()
                data.add(JSONObject().apply {
                    put("type", "DRELoadingFooter")
                    if (loadingFooterText != null) {
                        put("loadingText", loadingFooterText)
                    }
                })
                model.setFooter(data)
            } else {
                loadingFooterAdded = false
                model.setFooter(null)
            }
        }
    }

    override fun getView(): View? {
        return mNative
    }

    override fun getNativeView(): View? {
        return mNative
    }

    override fun setNativeView(view: View?) {
        mNative = view as ViewGroup?
    }

    override fun getVirtualNode(): DREViewBase {
        return this
    }

    /**
     * Same jump as the companion's scrollToTop, but switched to the UI thread first.
     */
    fun scrollToTop() {
        ThreadUtils.runOnUiThread {
            if (mRecyclerView != null) {
                mRecyclerView!!.scrollToPosition(0)
            }
        }
    }

    /**
     * The callback is stored before the scroll starts and is read when the list next becomes idle.
     */
    fun scrollToIndex(index: Int, callback: IVVCallback?) {
        (scrollToIndexCallback as? IReleaseable)?.release()
        scrollToIndexCallback = callback
        ThreadUtils.runOnUiThread { scrollToIndexLambda(index) }
    }

    /**
     * Scrolls so that the card containing index starts at the top, shifted by offsetY dp from the
     * JSON config. The callback fires on the next idle scroll state, or after the next layout pass
     * for a direct jump.
     */
    fun scrollToIndexWithConfig(
        index: Int,
        scrollToIndexConfig: String? = null,
        callback: IVVCallback?
    ) {
        (scrollToIndexWithConfigCallback as? IReleaseable)?.release()
        scrollToIndexWithConfigCallback = callback
        offsetYOfScrollToIndexConfig = 0f
        // When the engine can resolve it, the index is moved to the start of the card that
        // contains it, taken from the lower bound of the card range's first element; an index
        // inside a card whose range starts at 5 becomes 5. Otherwise the index is used as given.
        var cardTargetIndex = index
        val engine = model.engine
        if (engine != null) {
            val adapter = engine.groupBasicAdapter
            if (adapter != null) {
                val cardRange = adapter.getCardRange(index)
                if (cardRange != null) {
                    val first = cardRange.first
                    if (first != null) {
                        val cardIndex = first.lower
                        if (cardIndex != null) {
                            cardTargetIndex = cardIndex
                        }
                    }
                }
            }
        }
        var animation = false
        // The literal string null counts as no config. offsetY is negated, so an offsetY of 20 is
        // stored as -20; a parse failure is reported and leaves offset 0 and no animation.
        if (scrollToIndexConfig != null && !TextUtils.equals(scrollToIndexConfig, "null")) {
            try {
                val config = HMGsonUtil.fromJson(
                    scrollToIndexConfig,
                    ScrollToIndexConfig::class.java
                )
                offsetYOfScrollToIndexConfig = config.offsetY * -1f
                animation = config.animation
            } catch (e: Throwable) {
                ExceptionReporter.report(e)
            }
        }
        ThreadUtils.runOnUiThread { scrollToIndexWithConfigLambda(cardTargetIndex, animation) }
    }

    fun registerOnScrollEnd(onScrollEndCallback: IVVCallback?) {
        (onOnScrollEndCallback as? IReleaseable)?.release()
        onOnScrollEndCallback = onScrollEndCallback
        ThreadUtils.runOnUiThread { registerOnScrollEndLambda() }
    }

    fun removeOnScrollEnd() {
        (onOnScrollEndCallback as? IReleaseable)?.release()
        onOnScrollEndCallback = null
        ThreadUtils.runOnUiThread { removeOnScrollEndLambda() }
    }

    fun registerOnOverScrollTop(onOverScrollTopCallback: IVVCallback?) {
        (this.onOverScrollTopCallback as? IReleaseable)?.release()
        this.onOverScrollTopCallback = onOverScrollTopCallback
        ThreadUtils.runOnUiThread { registerOnOverScrollTopLambda() }
    }

    fun removeOnOverScrollTop() {
        (onOverScrollTopCallback as? IReleaseable)?.release()
        onOverScrollTopCallback = null
        ThreadUtils.runOnUiThread { removeOnOverScrollTopLambda() }
    }

    fun registerOnOverScrollBottom(onOverScrollBottomCallback: IVVCallback?) {
        (this.onOverScrollBottomCallback as? IReleaseable)?.release()
        this.onOverScrollBottomCallback = onOverScrollBottomCallback
        ThreadUtils.runOnUiThread { registerOnOverScrollBottomLambda() }
    }

    fun removeOnOverScrollBottom() {
        (onOverScrollBottomCallback as? IReleaseable)?.release()
        onOverScrollBottomCallback = null
        ThreadUtils.runOnUiThread { removeOnOverScrollBottomLambda() }
    }

    /**
     * Switching to the UI thread and then posting to the recycler view queues the change behind
     * work already posted to that view.
     */
    fun showScrollIndicator(isShow: Boolean) {
        ThreadUtils.runOnUiThread {
            mRecyclerView?.post { showScrollIndicatorView(isShow) }
        }
    }

    /**
     * Hiding only turns the vertical scrollbar off; showing also sets a zero fade duration and
     * overlay style and requests a layout.
     */
    private fun showScrollIndicatorView(isShow: Boolean) {
        mRecyclerView?.isVerticalScrollBarEnabled = isShow
        if (isShow) {
            mRecyclerView?.scrollBarFadeDuration = 0
            mRecyclerView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            mRecyclerView?.requestLayout()
        }
    }

    /**
     * Stores the callback and attaches its listener on the UI thread; a null callback leaves an
     * attached listener in place, so removeTopVisibleIndexChangeAction is what detaches it.
     */
    fun registerTopVisibleIndexChangeAction(topVisibleIndexChangeCallback: IVVCallback?) {
        (this.topVisibleIndexChangeCallback as? IReleaseable)?.release()
        this.topVisibleIndexChangeCallback = topVisibleIndexChangeCallback
        ThreadUtils.runOnUiThread { registerTopVisibleIndexChangeActionLambda() }
    }

    /**
     * offsetYConfig is a JSON string whose offsetY is in dp; the literal null and parse failures
     * leave 0. The value is converted to pixels before the callback is stored, and the listener
     * fires when the first visible item's top plus that offset is zero or less: offsetY 50 at
     * density 3 is 150px, so a top of -160 fires and -100 does not.
     */
    fun registerTopVisibleIndexChangeActionV2(
        topVisibleIndexChangeCallback: IVVCallback?,
        offsetYConfig: String?
    ) {
        var offsetY = 0
        if (offsetYConfig != null && !TextUtils.equals(offsetYConfig, "null")) {
            try {
                val config = HMGsonUtil.fromJson(
                    offsetYConfig,
                    TopVisibleIndexChangeActionV2Config::class.java
                )
                offsetY = config.offsetY
            } catch (e: Throwable) {
                ExceptionReporter.report(e)
            }
        }
        offsetY = DPUtil.dp2px(context.applicationContext, offsetY)
        (this.topVisibleIndexChangeCallbackV2 as? IReleaseable)?.release()
        this.topVisibleIndexChangeCallbackV2 = topVisibleIndexChangeCallback
        ThreadUtils.runOnUiThread { registerTopVisibleIndexChangeActionV2Lambda(offsetY) }
    }

    /**
     * Scrolls vertically to an absolute y. An x above 0, a missing recycler view or a zero
     * distance ends at once with x 0, y 0 and isInterrupted true. y is multiplied by the context
     * scale, 3 when none is given, clamped to 0..computeVerticalScrollRange and made relative to
     * getOffsetToStart. Example: y 100 with scale 3 is 300px; from an offset of 120 the list
     * scrolls 180px over duration ms, 300 by default.
     */
    fun scrollTo(param: Map<String, Any?>, callback: IVVCallback?) {
        try {
            if (!scrollToEnableToggle) {
                return
            }
            hasGetScrollResult = false
            (scrollToFinishCallback as? IReleaseable)?.release()
            scrollToFinishCallback = callback
            ThreadUtils.runOnUiThread {
                var xValue = 0
                // Values are read through toString and toFloat, so numbers and numeric strings are
                // accepted and fractions are truncated, e.g. 12.7 becomes 12.
                if (param.containsKey("x")) {
                    xValue = param["x"].toString().toFloat().toInt()
                }
                if (xValue > 0) {
                    hasGetScrollResult = true
                    ignorePagerSnap = false
                    val result =
                        JSONObject()
                    result["x"] = 0
                    result["y"] = 0
                    result["isInterrupted"] = true
                    callback?.call(result)
                    return@runOnUiThread
                }
                var yValue = 0
                if (param.containsKey("y")) {
                    yValue = param["y"].toString().toFloat().toInt()
                }
                var scrollAnimationDuration = 300
                if (param.containsKey("duration")) {
                    scrollAnimationDuration = param["duration"].toString().toFloat().toInt()
                }
                val dreContextInfoService =
                    mContext.getService(
                        IDreContextInfo::class.java
                    )
                var scale = 3f
                val dreScale = dreContextInfoService?.dreContextInfo?.scale
                if (dreScale != null) {
                    scale = dreScale.toFloat()
                }
                // One stop listener per call; both the recycler view, through its
                // idreRecycleScrollStoppedByTouch field, and the idle transition in initScroll
                // call it, and hasGetScrollResult lets only the first report through.
                idreRecycleScrollStoppedByTouch = object : IDRERecycleScrollStopped {
                    override fun onScrollStopped(isInterrupted: Boolean) {
                        // 不允许重复触发回调
                        if (!hasGetScrollResult) {
                            hasGetScrollResult = true
                            val result = JSONObject()
                            result["isInterrupted"] = isInterrupted
                            scrollToFinishCallback?.call(result)
                        }
                        ignorePagerSnap = false
                    }
                }
                val scaledY = (yValue * scale).toInt()
                val recyclerView = mRecyclerView
                if (recyclerView != null) {
                    val layoutManager =
                        recyclerView.layoutManager as VirtualLayoutManager
                    val offset = layoutManager.getOffsetToStart()
                    val range: Int = recyclerView.computeVerticalScrollRange()
                    var scrollY = scaledY
                    if (scaledY < 0) {
                        scrollY = 0
                    }
                    if (scrollY >= range) {
                        scrollY = range
                    }
                    val realScrollY = scrollY - offset
                    if (realScrollY == 0) {
                        hasGetScrollResult = true
                        ignorePagerSnap = false
                        val result =
                            JSONObject()
                        result["x"] = 0
                        result["y"] = 0
                        result["isInterrupted"] = true
                        callback?.call(result)
                        return@runOnUiThread
                    }
                    // Set before smoothScrollBy so a snap caused by this scroll does not trigger
                    // the paging callback.
                    ignorePagerSnap = true
                    recyclerView.idreRecycleScrollStoppedByTouch = (
                        idreRecycleScrollStoppedByTouch
                    )
                    recyclerView.smoothScrollBy(0, realScrollY, quinticInterpolator, scrollAnimationDuration)
                    // Set after starting the scroll; the idle transition in initScroll uses it to
                    // report completion.
                    triggerScrollToFinishCallBack = true
                } else {
                    hasGetScrollResult = true
                    ignorePagerSnap = false
                    val result =
                        JSONObject()
                    result["x"] = 0
                    result["y"] = 0
                    result["isInterrupted"] = true
                    callback?.call(result)
                }
            }
        } catch (error: Throwable) {
            ExceptionReporter.report(
                DRERuntimeException("DRERecyclerView#scrollTo", error)
            )
        }
    }

    /**
     * Looks among attached children for an ItemContainer whose view has cellDreKey and whose
     * cell-type tag is 3, then among the adapter's cards for the one whose extras dreKey equals
     * cardDreKey. That card must use a StickyLayoutHelper, and its style offset sets where the
     * child should end up. Blank keys, no match, a non-sticky helper and exceptions all call
     * onInvokeFailed with "0".
     */
    fun scrollStickyViewToTop(cardDreKey: String?, cellDreKey: String?, callBack: IInvokerCallBack?) {
        try {
            if (cardDreKey == null || cardDreKey.isEmpty() || cellDreKey == null || cellDreKey.isEmpty()) {
                Logs.d(
                    TAG, "scrollStickyViewToTop, key is null, cardDreKey=" + cardDreKey + ", cellDreKey=" + cellDreKey
                )
                callBack?.onInvokeFailed("0")
                return
            }
            val childCount = if (mRecyclerView != null) mRecyclerView!!.childCount else 0
            for (i in 0 until childCount) {
                val child = mRecyclerView?.getChildAt(i)
                val tag = child?.getTag(com.dalveren.leego.renderv3.R.id.TANGRAM_ITEM_CELL_TYPE_TAG)
                if (child !is ItemContainer ||
                    cellDreKey != child.viewBase.dreKey ||
                    tag !is Int || tag != 3
                ) {
                    continue
                }
                val adapter = mRecyclerView?.adapter
                val basicAdapter = if (adapter is GroupBasicAdapter) adapter else null
                val cardSize: Int = basicAdapter?.cardSize ?: 0
                for (j in 0 until cardSize) {
                    val cardRange = basicAdapter?.getCardRange(j)
                    val card = if (cardRange?.second is Card) cardRange.second as Card else null
                    val dreKey = if (card?.extras != null) card.extras.get("dreKey") else null
                    if (cardDreKey == dreKey) {
                        val layoutHelper = card?.layoutHelper
                        if (layoutHelper !is StickyLayoutHelper) {
                            Logs.d(TAG, "scrollStickyViewToTop is not a StickyLayoutHelper")
                            callBack?.onInvokeFailed("0")
                            return
                        }
                        val style =
                            (if (card?.style is StickyCard.StickyStyle) card.style as StickyCard.StickyStyle else null)
                        val offset = style?.offset ?: 0
                        val tScrollOffset = style?.scrollOffset ?: 0
                        val parent = child.parent
                        val parentTop =
                            if (parent is View) parent.top else 0
                        val top = child.top
                        // Distance to scroll, plus 2: a child at top 400 in a parent at 0 with
                        // offset 100 gives 302. An already sticky card with a result below 2
                        // counts as done, and exactly 0 counts as a failure.
                        val scrollOffset = top - parentTop - offset + 2
                        if (layoutHelper.isStickyNow && scrollOffset < 2) {
                            callBack?.onInvokeSuccess("1")
                            return
                        } else if (scrollOffset == 0) {
                            callBack?.onInvokeFailed("0")
                            return
                        }
                        Logs.d(
                            TAG, "scrollStickyViewToTop,offset=" + offset + ",top=" + top + ",parentTop=" + parentTop + ",tScrollOffset=" + tScrollOffset + ", scrollOffset=" + scrollOffset
                        )
                        // The scroll is posted as a ScreenshotDispatchRunnable carrying the
                        // offset, the value 1, this view and the callback; the companion's
                        // invokeScrollStickyViewToTop leads to animateScroll.
                        ThreadUtils.runOnUiThread(
                            ScreenshotDispatchRunnable(scrollOffset, 1, this, callBack)
                        )
                        return
                    }
                }
            }
        } catch (throwable: Throwable) {
            Logs.e(
                TAG, "scrollStickyViewToTop had failed", throwable
            )
            callBack?.onInvokeFailed("0")
            return
        }
        Logs.d(TAG, "scrollStickyViewToTop can't found target view")
        callBack?.onInvokeFailed("0")
    }

    /**
     * Reached through the companion's invokeScrollStickyViewToTop. Fails when the list cannot move
     * in the direction of scrollOffset's sign. Success is reported on the first scroll event, when
     * the movement starts, and the one-shot listener then removes itself.
     */
    private fun animateScroll(scrollOffset: Int, callBack: IInvokerCallBack?) {
        if (mRecyclerView?.canScrollVertically(scrollOffset) != true) {
            callBack?.onInvokeFailed("0")
            return
        }
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                callBack?.onInvokeSuccess("1")
                recyclerView.removeOnScrollListener(this)
            }
        })
        mRecyclerView?.smoothScrollBy(0, scrollOffset)
    }

    /**
     * Created once and removed before being added, so repeated registrations never attach it
     * twice; with no callback stored, nothing is attached.
     */
    private fun registerTopVisibleIndexChangeActionLambda() {
        if (topVisibleIndexChangeCallback != null) {
            if (myScrollListener == null) {
                myScrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        // 获取当前屏幕上第一个可见的item的位置
                        val layoutManager =
                            recyclerView.layoutManager as? LinearLayoutManager ?: return
                        // Reports on every scroll event, so the same index may be sent many times.
                        topVisibleIndexChangeCallback?.call(layoutManager.findFirstVisibleItemPosition())
                    }
                }
            }
            if (myScrollListener != null) {
                mRecyclerView?.removeOnScrollListener(
                    myScrollListener!!
                )
                mRecyclerView?.addOnScrollListener(myScrollListener!!)
            }
        }
    }

    /**
     * Same remove-then-add pattern as the first registration variant; when the stored callback is
     * null, the listener is detached and discarded.
     */
    private fun registerTopVisibleIndexChangeActionV2Lambda(offsetY: Int) {
        if (topVisibleIndexChangeCallbackV2 != null) {
            if (topVisibleIndexChangeCallbackV2ScrollListener == null) {
                topVisibleIndexChangeCallbackV2ScrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int,  dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        // 获取当前屏幕上第一个可见的item的位置
                        val layoutManager =
                            recyclerView.layoutManager as? LinearLayoutManager ?: return
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val firstVisibleItemView =
                            layoutManager.findViewByPosition(firstVisibleItemPosition)
                        if (firstVisibleItemView != null) {
                            if (firstVisibleItemView.top + offsetY <= 0) {
                                topVisibleIndexChangeCallbackV2?.call(firstVisibleItemPosition)
                            }
                        }
                    }
                }
            }
            if (topVisibleIndexChangeCallbackV2ScrollListener != null) {
                mRecyclerView?.removeOnScrollListener(
                    topVisibleIndexChangeCallbackV2ScrollListener!!
                )
                mRecyclerView?.addOnScrollListener(
                    topVisibleIndexChangeCallbackV2ScrollListener!!
                )
            }
        } else {
            if (topVisibleIndexChangeCallbackV2ScrollListener != null) {
                mRecyclerView?.removeOnScrollListener(
                    topVisibleIndexChangeCallbackV2ScrollListener!!
                )
                topVisibleIndexChangeCallbackV2ScrollListener = null
            }
        }
    }

    /**
     * Detaches the listener but keeps the object, so a later registration reattaches the same
     * listener.
     */
    fun removeTopVisibleIndexChangeAction() {
        (topVisibleIndexChangeCallback as? IReleaseable)?.release()
        topVisibleIndexChangeCallback = null
        if (myScrollListener != null) {
            mRecyclerView?.removeOnScrollListener(myScrollListener!!)
        }
    }

    /**
     * Scrolls only when a callback is stored, the recycler view exists, the layout manager is
     * linear and the index is in range; otherwise neither the scroll nor the callback happens.
     * Each call adds its own one-shot idle listener, so overlapping calls each fire the stored
     * callback at the next idle.
     */
    private fun scrollToIndexLambda(index: Int) {
        if (scrollToIndexCallback != null && mRecyclerView != null) {
            val layoutManager = mRecyclerView!!.layoutManager
            if (layoutManager is LinearLayoutManager) {
                if (index >= 0 && index < layoutManager.itemCount) {
                    if (smoothScroller == null) {
                        smoothScroller = object : LinearSmoothScroller(mRecyclerView!!.context) {
                            override fun getVerticalSnapPreference(): Int {
                                return SNAP_TO_START
                            }
                        }
                    }
                    smoothScroller?.targetPosition = index
                    layoutManager.startSmoothScroll(smoothScroller)

                    // 监听滚动状态，当滚动状态为停止时调用回调方法
                    mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(
                            recyclerView: RecyclerView,
                            newState: Int
                        ) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 如果发现滚动停止
                                scrollToIndexCallback?.call()
                                recyclerView.removeOnScrollListener(this)
                            }
                            super.onScrollStateChanged(recyclerView, newState)
                        }
                    })
                }
            }
        }
    }

    /**
     * For an animated scroll, adds a one-shot listener that calls the current
     * scrollToIndexWithConfigCallback on the next idle state and then removes itself. A direct
     * jump calls back after the next layout pass.
     */
    private fun scrollToIndexWithConfigLambda(targetIndex: Int, animation: Boolean) {
        if (mRecyclerView != null) {
            val layoutManager = mRecyclerView!!.layoutManager
            if (layoutManager is VirtualLayoutManager) {
                // Out-of-range targets do nothing and never call back.
                if (targetIndex >= 0 && targetIndex < layoutManager.itemCount) {
                    if (animation) {
                        if (smoothScrollerOfScrollToIndexWithConfig == null) {
                            smoothScrollerOfScrollToIndexWithConfig =
                                object : LinearSmoothScroller(
                                    mRecyclerView!!.context
                                ) {
                                    override fun getVerticalSnapPreference(): Int {
                                        return SNAP_TO_START
                                    }

                                    override fun calculateDtToFit(
                                        viewStart: Int,
                                        viewEnd: Int,
                                        boxStart: Int,
                                        boxEnd: Int,
                                        snapPreference: Int
                                    ): Int {
                                        // Adds the stored offset, converted to pixels, to the
                                        // distance that aligns the item's start with the top; an
                                        // offsetY of 20 at density 3 is stored as -20 and shifts
                                        // the result by -60px.
                                        return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) +
                                            DPUtil.dp2px(
                                                this@DRERecyclerView.context.applicationContext,
                                                offsetYOfScrollToIndexConfig
                                            )
                                    }
                                }
                        }
                        smoothScrollerOfScrollToIndexWithConfig?.targetPosition = targetIndex
                        layoutManager.startSmoothScroll(smoothScrollerOfScrollToIndexWithConfig)
                    } else if (offsetYOfScrollToIndexConfig.toInt() != 0) {
                        layoutManager.scrollToPositionWithOffset(
                            targetIndex,
                            DPUtil.dp2px(context.applicationContext, offsetYOfScrollToIndexConfig)
                        )
                    } else {
                        layoutManager.scrollToPosition(targetIndex)
                    }

                    if (!animation) {
                        // A direct jump calls back from the recycler view's queue instead of
                        // waiting for an idle state.
                        mRecyclerView?.post { scrollToIndexWithConfigCallback?.call() }
                        return
                    }

                    // 监听滚动状态，当滚动状态为停止时调用回调方法
                    mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(
                            recyclerView: RecyclerView,
                            newState: Int
                        ) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 如果发现滚动停止
                                scrollToIndexWithConfigCallback?.call()
                                recyclerView.removeOnScrollListener(this)
                            }
                            super.onScrollStateChanged(recyclerView, newState)
                        }
                    })
                }
            }
        }
    }

    /**
     * Removes any previous listener first, then builds a new one that calls the stored callback on
     * every idle state, not just once.
     */
    private fun registerOnScrollEndLambda() {
        removeOnScrollEndLambda()
        if (onOnScrollEndCallback != null) {
            onScrollEndScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> onOnScrollEndCallback?.call()
                    }
                }
            }
        }
        if (onOnScrollEndCallback != null && onScrollEndScrollListener != null) {
            mRecyclerView?.removeOnScrollListener(onScrollEndScrollListener!!)
            mRecyclerView?.addOnScrollListener(onScrollEndScrollListener!!)
        }
    }

    internal fun removeOnScrollEndLambda() {
        if (onScrollEndScrollListener != null) {
            mRecyclerView?.removeOnScrollListener(onScrollEndScrollListener!!)
            onScrollEndScrollListener = null
        }
    }

    /**
     * Rebuilds the listener on each registration. It calls back on every scroll event while the
     * list cannot scroll up any further, which includes the 0,0 events the recycler view sends
     * after layout changes.
     */
    private fun registerOnOverScrollTopLambda() {
        if (onOverScrollTopCallback != null) {
            if (scrollListenerOfOnOverScrollTop != null) {
                mRecyclerView?.removeOnScrollListener(
                    scrollListenerOfOnOverScrollTop!!
                )
                scrollListenerOfOnOverScrollTop = null
            }
            val scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        onOverScrollTopCallback?.call()
                    }
                }
            }
            scrollListenerOfOnOverScrollTop = scrollListener
            mRecyclerView?.addOnScrollListener(scrollListener)
        } else {
            if (scrollListenerOfOnOverScrollTop != null) {
                mRecyclerView?.removeOnScrollListener(
                    scrollListenerOfOnOverScrollTop!!
                )
                scrollListenerOfOnOverScrollTop = null
            }
        }
    }

    private fun removeOnOverScrollTopLambda() {
        if (scrollListenerOfOnOverScrollTop != null) {
            mRecyclerView?.removeOnScrollListener(
                scrollListenerOfOnOverScrollTop!!
            )
            scrollListenerOfOnOverScrollTop = null
        }
    }

    /**
     * Bottom counterpart of registerOnOverScrollTopLambda, checking canScrollVertically(1)
     * instead.
     */
    internal fun registerOnOverScrollBottomLambda() {
        if (onOverScrollBottomCallback != null) {
            if (scrollListenerOfOnOverScrollBottom != null) {
                mRecyclerView?.removeOnScrollListener(
                    scrollListenerOfOnOverScrollBottom!!
                )
                scrollListenerOfOnOverScrollBottom = null
            }
            val scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!recyclerView.canScrollVertically(1)) {
                        onOverScrollBottomCallback?.call()
                    }
                }
            }
            scrollListenerOfOnOverScrollBottom = scrollListener
            mRecyclerView?.addOnScrollListener(scrollListener)
        } else {
            if (scrollListenerOfOnOverScrollBottom != null) {
                mRecyclerView?.removeOnScrollListener(
                    scrollListenerOfOnOverScrollBottom!!
                )
                scrollListenerOfOnOverScrollBottom = null
            }
        }
    }

    private fun removeOnOverScrollBottomLambda() {
        if (scrollListenerOfOnOverScrollBottom != null) {
            mRecyclerView?.removeOnScrollListener(
                scrollListenerOfOnOverScrollBottom!!
            )
            scrollListenerOfOnOverScrollBottom = null
        }
    }

    /**
     * The listener reads registerPullToRefreshAction when a refresh starts; enabling the layout is
     * what lets the user pull.
     */
    fun registerPullToRefreshActionLambda() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.setOnRefreshListener {
                registerPullToRefreshAction?.call()
            }
            mSwipeRefreshLayout?.isEnabled = true
        }
    }

    private fun stopPullToRefreshAnimationLambda() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.setRefreshing(false)
        }
    }

    private fun showPullToRefreshViewLambda() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.isEnabled = true
        }
    }

    private fun hidePullToRefreshViewLambda() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.isEnabled = false
        }
    }

    /**
     * 更新整个列表的数据
     *
     * @param layoutModelArray 数据模型
     */
    fun setLayoutModelArray(layoutModelArray: String?) {
        model.setLayoutModelArray(layoutModelArray)
    }

    /**
     * 更新列表的尾部数据
     *
     * @param layoutModelArray 数据模型
     */
    fun addMoreLayoutModelData(layoutModelArray: String?) {
        // Unlike the debug-only reporting in onScrolled, this LOADMORE report runs on every call;
        // the page context must be a VVPageContext.
        val pageContext = context.pageContext as VVPageContext
        GCInfoCollector.report(
            TraceStage.LOADMORE,
            pageContext.pageKey,
            Creations(
                pageContext.totalNodeCount.get(),
                pageContext.totalViewCount.get()
            )
        )
        model.addMoreLayoutModelData(layoutModelArray)
    }

    override fun updateDataByKey(dreKey: String?, ktVMData: String?) {
        if (dreKey == null) return
        model.updateDataByKey(dreKey, ktVMData, null)
    }

    fun removeDataByKey(targetKey: String) {
        model.removeDataByKey(targetKey)
    }

    fun removeDataByKeys(removeData: String) {
        model.removeDataByKeys(removeData)
    }

    fun getDataByKey(targetKey: String): Any? {
        return model.getDataByKey(targetKey, null)
    }

    /**
     * Same lookup as getDataByKey, but passes nodeDreKey where that method passes null.
     */
    fun getDataByKeyOpt(targetKey: String, nodeDreKey: String): Any? {
        return model.getDataByKey(targetKey, nodeDreKey)
    }

    override fun getCurrentData(): Any? {
        return model.getCurrentData()
    }

    fun cleanTrackingRecords() {
        model.cleanTrackingRecords()
    }

    /**
     * After the base cleanup, releases each stored callback that is IReleaseable, then destroys
     * the virtual view through the delegate; the fields keep their references.
     */
    override fun destroy() {
        super.destroy()
        (mHandleBeginDrag as? IReleaseable)?.release()
        (onDragEndCallback as? IReleaseable)?.release()
        (registerPullToRefreshAction as? IReleaseable)?.release()
        (mLoadMoreCallback as? IReleaseable)?.release()
        (pagingActionCallback as? IReleaseable)?.release()
        (topVisibleIndexChangeCallback as? IReleaseable)?.release()
        (scrollToFinishCallback as? IReleaseable)?.release()
        (scrollToIndexCallback as? IReleaseable)?.release()
        (topVisibleIndexChangeCallbackV2 as? IReleaseable)?.release()
        (onOnScrollEndCallback as? IReleaseable)?.release()
        (onOverScrollTopCallback as? IReleaseable)?.release()
        (onOverScrollBottomCallback as? IReleaseable)?.release()
        (scrollToIndexWithConfigCallback as? IReleaseable)?.release()
        destroyVirtualView()
    }

    override fun destroyVirtualView() {
        virtualViewDelegate.destroyVirtualView()
    }

    override fun bindVafContext(vafContext: VafContext, parent: DREViewBase?) {
        virtualViewDelegate.bindVafContext(vafContext, parent)
    }

    override fun resetVafContext(context: VafContext?) {
    }

    override fun setCardTemplate(template: String?) {
    }

    override fun setTemplate(template: String?) {
    }

    /**
     * Needs model.engine: the engine's VafContext is bound with this view as parent, the native
     * view is created if missing, and on the UI thread the recycler view is bound to the engine
     * and the layout manager's animation keys are routed to bindTangramEngineResult.
     */
    fun bindTangramEngine() {
        bindVafContext(model.engine!!.getService(VafContext::class.java), this)
        if (mNative == null) {
            createNativeView(context.applicationContext)
        }
        ThreadUtils.runOnUiThread {
            model.engine!!.bindView(mRecyclerView!!)
            model.engine!!.layoutManager.setLayoutViewAnimationListener { dreKeys ->
                bindTangramEngineResult(dreKeys)
            }
        }
    }

    /**
     * Emits onDRECardVisibleBeforeAnimationEnd with a map holding pageId and data {fade: {dreKeys:
     * [...]}}; a null key list emits nothing.
     */
    private fun bindTangramEngineResult(dreKeys: List<String>?) {
        if (dreKeys != null) {
            val param = mutableMapOf<String, Any?>()
            param["pageId"] = context.pageContext.pageId
            val data = mutableMapOf<String, Any?>()
            val keysArray = dreKeys.toTypedArray()
            data["dreKeys"] = keysArray
            val fade = mutableMapOf<String, Any?>()
            fade["fade"] = data
            param["data"] = fade
            (mContext?.getService(ICallEventEmitter::class.java))?.callEventEmitter(
                "onDRECardVisibleBeforeAnimationEnd",
                param
            )
        }
    }

    /**
     * Creates the native view as soon as template info arrives, unless it already exists.
     */
    override fun bindTemplateInfo(templateNode: GXTemplateNode?) {
        super.bindTemplateInfo(templateNode)
        if (mNative == null) {
            createNativeViewIfNeeded()
        }
    }

    override fun setTemplateNode(templateNode: GXTemplateNode?) {
        super.setTemplateNode(templateNode)
        if (mNative == null) {
            createNativeViewIfNeeded()
        }
    }

    /**
     * Forwards to the page's EventActionService; nothing happens if the context has none.
     */
    fun registerActionDelegate(type: String?, key: String?, functionName: String?, callback: IVVCallback?) {
        val eventActionService = context.getService(EventActionService::class.java)
        eventActionService?.registerActionDelegate(type, key, functionName, callback)
    }

    /**
     * In a translation-only update, each on-screen item with a bound view refreshes its subtree
     * once parsing is done; newTranslate must be non-empty and the engine present.
     */
    override fun onParseValueFinished(changed: Boolean) {
        super.onParseValueFinished(changed)
        if (isJustUpdateTranslate == true) {
            if (!TextUtils.isEmpty(newTranslate)) {
                val mvHelper = model.engine!!.getService(MVHelper::class.java)
                val vafContext = model.engine!!.getService(VafContext::class.java)
                if (mvHelper != null) {
                    val onScreenKeys = mvHelper.dataKeysOfOnScreen
                    if (onScreenKeys != null) {
                        for (dreKey in onScreenKeys) {
                            if (vafContext != null) {
                                val taskManager = vafContext.taskManager
                                if (taskManager != null) {
                                    val itemTask = taskManager.getBindViewBase(dreKey)
                                    if (itemTask != null) {
                                        itemTask.updateViewForSubTree()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * In a translation-only update, pushes the translation wrapper to on-screen bound views with
     * setVDataSync and false, then updates the context; translatePage does the reverse order and
     * uses setVData.
     */
    override fun updateNodeValue(map: PropertyMap?) {
        super.updateNodeValue(map)
        if (isJustUpdateTranslate == true) {
            if (!TextUtils.isEmpty(newTranslate)) {
                val mvHelper = model.engine!!.getService(MVHelper::class.java)
                val vafContext = model.engine!!.getService(VafContext::class.java)
                if (mvHelper != null) {
                    val onScreenKeys = mvHelper.dataKeysOfOnScreen
                    if (onScreenKeys != null) {
                        for (dreKey in onScreenKeys) {
                            if (vafContext != null) {
                                val taskManager = vafContext.taskManager
                                if (taskManager != null) {
                                    val itemTask = taskManager.getBindViewBase(dreKey)
                                    if (itemTask != null) {
                                        itemTask.setVDataSync(
                                            TranslationDataWrapper.create((newTranslate)!!),
                                            false
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                mContext?.updateTranslate(newTranslate)
            }
        }
    }

    override fun needCallUpdateNodeValueForJustUpdateTranslate(): Boolean {
        return true
    }

    override fun needCallOnVirtualNodeBindFinishedForJustUpdateTranslate(): Boolean {
        return true
    }

    /**
     * Copies list options from the template node; missing values give false or 0, and float
     * distances are truncated, so 12.9 becomes 12.
     */
    override fun onVirtualNodeBindFinished(changed: Boolean) {
        super.onVirtualNodeBindFinished(changed)
        optWithLayoutId = templateNode?.optWithLayoutId ?: false
        layoutVisibleDistance = (templateNode?.layoutVisibleDistance?.valueFloat ?: 0f).toInt()
        layoutBottomVisibleDistance = (templateNode?.layoutBottomVisibleDistance?.valueFloat ?: 0f).toInt()
    }

    /**
     * Synchronous form of the bound lookup; getAsyncItemBound hands the same key to the model with
     * a callback instead.
     */
    fun getItemBound(key: String): Any? {
        return model.getItemBound(key)
    }

    fun getAsyncItemBound(key: String, iItemBoundCallback: IInvokerGetItemBoundCallback) {
        model.getAsyncItemBound(key, iItemBoundCallback)
    }

    // region forbiddenEnable
    fun setForbiddenAreaConfig(config: String?) {
        // Checks the runtime switch on every call and returns when it is off. Replaces the key
        // list, empties the rectangles until the next refresh and installs the first-touch
        // callback; a parse failure is reported and leaves the old keys, since nothing is cleared
        // before parsing succeeds.
        try {
            if (!DRERuntimeSwitch.isLifeCycleToggleOn("forbiddenAreaEnable")) {
                return
            }
            val forbiddenAreaConfig =
                HMGsonUtil.fromJson(config, ForbiddenAreaConfig::class.java)
            forbiddenAreaDreKeys.clear()
            forbiddenAreaDreKeys.addAll(forbiddenAreaConfig.dreKeys)
            forbiddenAreaList.clear()
            mRecyclerView?.setFirstTouchCallback(firstTouchEventCallback)
        } catch (e: Throwable) {
            ExceptionReporter.report(DRERuntimeException("setForbiddenAreaConfig", e))
        }
    }

    /**
     * Uses forbiddenAreaEnable, read once during native view setup. For each key the model can
     * locate, the item's global visible rectangle is added only if the item is laid out and partly
     * visible; the new list is built separately and then copied into forbiddenAreaList before it
     * is passed to the recycler view.
     */
    private fun updateForbiddenArea() {
        try {
            if (!forbiddenAreaEnable) {
                return;
            }
            val _forbiddenAreaList = ArrayList<Rect>();
            for (forbiddenKey in forbiddenAreaDreKeys) {
                val itemIndex = model.getIndexOfKey(forbiddenKey)
                if (itemIndex >= 0) {
                    val itemView =
                        mRecyclerView!!.layoutManager?.findViewByPosition(itemIndex)
                    if (itemView != null) {
                        val rect = Rect()
                        if (itemView.getGlobalVisibleRect(rect)) {
                            _forbiddenAreaList.add(rect)
                        }
                    }
                }
            }
            forbiddenAreaList.clear()
            forbiddenAreaList.addAll(_forbiddenAreaList)
            mRecyclerView?.updateForbiddenAreaList(forbiddenAreaList)
        } catch (e: Throwable) {
            ExceptionReporter.report(DRERuntimeException("updateForbiddenArea", e))
        }
    }
    //endregion
}
