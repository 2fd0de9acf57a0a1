/*
 * Bridges a React Native "VerticalViewPager" component to the ViewPager2 class in this package.
 * createViewInstance builds the pager and registers a page callback that turns scroll-state,
 * scroll and selection changes into JS events and forwards them to the pager's ViewPagerCallback
 * objects. When React adds a child, addView searches it for the first RecyclerView, installs a
 * paging layout manager matching the list's type, and wires the snap helper, scroll listener,
 * FakeDrag object and callback list around it. Props store settings on the pager, and commands
 * from JS move to a page or toggle user scrolling. The event dispatcher and the previous position
 * live on the manager, so every pager it creates shares them.
 */
package com.dalveren.sz.bizcommon.rn.viewpage2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.infer.annotation.Assertions
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.EventDispatcher
import com.ixtefen.rnrecyclerview.library.recycler.ReactRecyclerView
import com.dalveren.monitor.trace.Tracer
import com.dalveren.sz.bizcommon.logger.BizLogger
import com.dalveren.sz.bizcommon.rn.event.PageScrollEvent
import com.dalveren.sz.bizcommon.rn.event.PageScrollStateChangedEvent
import com.dalveren.sz.bizcommon.rn.event.PageSelectedEvent
import com.dalveren.sz.bizcommon.rn.event.PageWillSelectEvent
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler.SszLvReactRecyclerView
import com.dalveren.sz.log.displayboard.DisplayBoardManager
import com.dalveren.sz.sharedcomponent.BadgeNode
import java.text.SimpleDateFormat
import java.util.Date

class VertViewPagerViewManager : ViewGroupManager<ViewPager2>() {
    /**
     * Formats the debug board timestamps as minutes, seconds and milliseconds.
     */
    private val format: SimpleDateFormat = SimpleDateFormat("mm:ss:SSS")
    /**
     * Starts at -1 so the first selection logs a previous position of -1; it is kept on the
     * manager, so all pagers created by it update the same value.
     */
    private var prePosition: Int = -1
    /**
     * Set in createViewInstance; each new view overwrites it with its own context's dispatcher,
     * and every event method here reads it.
     */
    private lateinit var eventDispatcher: EventDispatcher
    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * match among its descendants in child order, or null when none is found.
     */
    private fun findRecyclerView(view: View?): RecyclerView? {
        if (view == null) {
            return null
        }
        if (view is RecyclerView) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0..view.childCount) {
                val recyclerView: RecyclerView? = findRecyclerView(view.getChildAt(i))
                if (recyclerView != null) {
                    return recyclerView
                }
            }
        }
        return null
    }

    /**
     * Only debug builds register the lifecycle hook, and only when the context has a current
     * activity; each created view registers a new instance.
     */
    private fun registerActivityLifecycleCallback(context: ReactContext) {
        if (DisplayBoardManager.isDebugBuild(context)) {
            val application = context.currentActivity?.application
            if (application != null) {
                application.registerActivityLifecycleCallbacks(
                    ActivityLifecycleCallbacks(context)
                )
            }
        }
    }

    /**
     * The layout pass is posted before the item change, so it runs after setCurrentItem on a later
     * turn of the UI thread and measures the pager with its new item.
     */
    private fun setCurrentItem(pager: ViewPager2, position: Int, smoothScroll: Boolean) {
        BizLogger.logWithTag(
            TAG,
            "setCurrentItem selectedTab:" + position + " scrollSmooth:" + smoothScroll
        )
        pager.post(PagerLayoutRunnable(pager))
        pager.setCurrentItem(position, smoothScroll)
    }

    override fun getName(): String {
        return REACT_CLASS
    }

    /**
     * Only the first RecyclerView found is wired up; once viewPager.recyclerView is set, later
     * children skip this block. The child is passed to super.addView either way.
     */
    override fun addView(viewPager: ViewPager2, view: View?, i: Int) {
        BizLogger.logWithTag(TAG, "#addView $view at $i")
        val recyclerView: RecyclerView? = findRecyclerView(view)
        if (recyclerView != null && viewPager.recyclerView == null) {
            viewPager.recyclerView = recyclerView
            // Scroll bars are hidden on the inner list so only the pages show.
            recyclerView.scrollBarSize = 0
            viewPager.recyclerView.isVerticalScrollBarEnabled = false
            viewPager.recyclerView.isHorizontalScrollBarEnabled = false
            viewPager.recyclerView.descendantFocusability =
                ViewGroup.FOCUS_BEFORE_DESCENDANTS
            // The layout manager type is chosen by the list's class; a RecyclerView of neither
            // class keeps its own layout manager and gets no layoutFixer below.
            if (viewPager.recyclerView is ReactRecyclerView) {
                viewPager.reactLayoutManager =
                    viewPager.ReactLayoutManager(
                        viewPager.context,
                        viewPager.recyclerView as ReactRecyclerView
                    )
                viewPager.recyclerView.layoutManager = viewPager.reactLayoutManager
                // Writes the new layout manager into a private field of the list by reflection as
                // well; a failure is only logged and the setup goes on.
                try {
                    val reactRecyclerView = viewPager.recyclerView as ReactRecyclerView
                    val declaredField =
                        ReactRecyclerView::class.java.getDeclaredField("k")
                    declaredField.isAccessible = true
                    declaredField.set(reactRecyclerView, viewPager.reactLayoutManager)
                } catch (t: Throwable) {
                    BizLogger.logException(t, "reflect set mLayoutManager failure")
                }
                val reactLayoutManager = viewPager.reactLayoutManager
                // The start position, page limit and prefetch flag are copied as they stand at
                // this moment; a page limit of zero or below, such as the prop's default of -1,
                // leaves the layout manager's own value.
                reactLayoutManager.startPosition = viewPager.startPosition
                val offscreenPageLimit = viewPager.offscreenPageLimit
                if (offscreenPageLimit > 0) {
                    reactLayoutManager.offscreenPageLimit = offscreenPageLimit
                }
                reactLayoutManager.isItemPrefetchEnabled = viewPager.prefetchEnabled
                viewPager.recyclerView.layoutManager = viewPager.reactLayoutManager
            } else if (viewPager.recyclerView is SszLvReactRecyclerView) {
                // Same setup as the branch above, for the other list class.
                viewPager.sszLayoutManager =
                    viewPager.SszLayoutManager(
                        viewPager.context,
                        viewPager.recyclerView as SszLvReactRecyclerView
                    )
                viewPager.recyclerView.layoutManager = viewPager.sszLayoutManager
                try {
                    val sszLvReactRecyclerView = viewPager.recyclerView as SszLvReactRecyclerView
                    val declaredField2 =
                        SszLvReactRecyclerView::class.java.getDeclaredField("k")
                    declaredField2.isAccessible = true
                    declaredField2.set(sszLvReactRecyclerView, viewPager.sszLayoutManager)
                } catch (t: Throwable) {
                    BizLogger.logException(t, "reflect set mLayoutManager2 failure")
                }
                val sszLayoutManager = viewPager.sszLayoutManager
                sszLayoutManager.startPosition = viewPager.startPosition
                val offscreenPageLimit2 = viewPager.offscreenPageLimit
                if (offscreenPageLimit2 > 0) {
                    sszLayoutManager.offscreenPageLimit = offscreenPageLimit2
                }
                BizLogger.logWithTag(
                    "",
                    "full screen set Prefetch and offPageLimit and offPixelLimit " + viewPager.prefetchEnabled + viewPager.offscreenPixelLimits
                )
                viewPager.sszLayoutManager.isItemPrefetchEnabled = viewPager.prefetchEnabled
                viewPager.recyclerView.layoutManager = viewPager.sszLayoutManager
            }
            // A value of 1 selects RecyclerView's paging touch slop instead of the default one.
            viewPager.recyclerView.setScrollingTouchSlop(1)
            viewPager.recyclerView.addOnChildAttachStateChangeListener(ChildAttachListener())
            // The scroll listener is created before FakeDrag because FakeDrag takes it as an
            // argument, and it gets its callback list right after.
            viewPager.scrollListener = ScrollListener(viewPager)
            viewPager.mediator = FakeDrag(
                viewPager,
                viewPager.scrollListener,
                viewPager.recyclerView
            )
            // The snap helper settles each fling or drag on a whole page.
            viewPager.snapHelper = viewPager.PagerSnapHelper()
            viewPager.snapHelper.attachToRecyclerView(viewPager.recyclerView)
            viewPager.recyclerView.addOnScrollListener(viewPager.scrollListener)
            viewPager.callbackList = CallbackList()
            viewPager.scrollListener.callbacks = viewPager.callbackList
            // The scroll and selection dispatchers go into the callback list first; the pager's
            // own pageCallbacks are added after them at the end of the setup.
            val scrollDispatcher = ScrollDispatcher(viewPager)
            val selectionDispatcher = SelectionDispatcher(viewPager)
            viewPager.callbackList.callbacks.add(scrollDispatcher)
            viewPager.callbackList.callbacks.add(selectionDispatcher)
            val accessibility = viewPager.accessibility
            val recyclerView2: RecyclerView = viewPager.recyclerView
            // The pager itself is announced to accessibility, not its inner list
            ViewCompat.setImportantForAccessibility(recyclerView2, 2)
            // The accessibility helper gets its callback only now, once the inner list exists.
            accessibility.accessibilityCallback = AccessibilityCallback(accessibility)
            // A pager left at the automatic setting (0) is marked as important (1), so the pager,
            // not the list, is what accessibility reports.
            if (ViewCompat.getImportantForAccessibility(viewPager) == 0) {
                ViewCompat.setImportantForAccessibility(viewPager, 1)
            }
            viewPager.callbackList.callbacks.add(viewPager.pageCallbacks)
            // The fixer is bound to whichever of the two layout managers the branches above
            // created.
            if (viewPager.reactLayoutManager != null) {
                viewPager.layoutFixer =
                    ScrollStateFixer(viewPager.reactLayoutManager)
            } else if (viewPager.sszLayoutManager != null) {
                viewPager.layoutFixer =
                    ScrollStateFixer(viewPager.sszLayoutManager)
            }
            // A new layout is requested so the new layout manager places the pages.
            viewPager.requestLayout()
        }
        super.addView(viewPager, view, i)
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ViewPager2 {
        val viewPager = ViewPager2(reactContext)
        // State saving is off, so the pager does not restore a page from saved state and the JS
        // props decide the position.
        viewPager.isSaveEnabled = false
        // Throws if the UIManagerModule is not registered in the context.
        eventDispatcher = reactContext.getNativeModule(
            UIManagerModule::class.java
        )!!.eventDispatcher
        registerActivityLifecycleCallback(reactContext)
        viewPager.pageCallbacks.callbacks.add(object : ViewPager2.OnPageChangeCallback() {
            // The codes 0, 1 and 2 become the strings JS receives; any other value throws.
            override fun onPageScrollStateChanged(pageScrollState: Int) {
                val scrollState: String
                when (pageScrollState) {
                    0 -> scrollState = "idle"
                    1 -> scrollState = "dragging"
                    2 -> scrollState = "settling"
                    else -> throw IllegalStateException("Unsupported pageScrollState")
                }
                BizLogger.logWithTag(
                    TAG,
                    "onPageScrollStateChanged pageScrollState:$scrollState"
                )
                eventDispatcher.dispatchEvent(
                    PageScrollStateChangedEvent(
                        viewPager.id,
                        scrollState
                    )
                )
                // Each ViewPagerCallback is called inside its own try block, so one that throws is
                // logged and the others, and the JS event already sent, are not affected.
                for (viewPagerCallback: ViewPagerCallback in viewPager.viewPagerCallbacks.values) {
                    try {
                        val recyclerView = viewPager.recyclerView
                        viewPagerCallback.onPageScrollStateChanged()
                    } catch (t: Throwable) {
                        BizLogger.logException(
                            t,
                            "ViewPagerCallBacks onPageScrollStateChanged error"
                        )
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Sent for every scroll step with the leading page and the fraction toward the
                // next one; the pixel offset is not passed on.
                eventDispatcher.dispatchEvent(
                    PageScrollEvent(
                        viewPager.id,
                        position,
                        positionOffset
                    )
                )
                for (viewPagerCallback: ViewPagerCallback in viewPager.viewPagerCallbacks.values) {
                    try {
                        val recyclerView = viewPager.recyclerView
                        viewPagerCallback.onPageScrolled()
                    } catch (t: Throwable) {
                        BizLogger.logException(t, "ViewPagerCallBacks onPageScrolled error")
                    }
                }
            }

            // For a move from page 2 to page 3, this logs "position:3 previous position:2",
            // because prePosition is updated only at the end of the method.
            override fun onPageSelected(position: Int) {
                BizLogger.logWithTag(
                    TAG,
                    "onPageSelected position:" + position + " previous position:" + prePosition
                )
                // In debug builds a timestamped line such as "12:05:347 onPageWillSelect index:3"
                // is added to the display board; errors there are only sampled into the log.
                if (DisplayBoardManager.isDebugBuild(reactContext)) {
                    try {
                        DisplayBoardManager.getInstance().appendLine(
                            format.format(
                                Date(
                                    System.currentTimeMillis()
                                )
                            ) + " onPageWillSelect index:" + position
                        )
                    } catch (e: Throwable) {
                        BizLogger.logSampled(e.message ?: "")
                    }
                }
                // The will-select event is dispatched before the selected event, both with the
                // same position.
                eventDispatcher.dispatchEvent(
                    PageWillSelectEvent(
                        viewPager.id,
                        position
                    )
                )
                eventDispatcher.dispatchEvent(
                    PageSelectedEvent(
                        viewPager.id,
                        position
                    )
                )
                for ((_, value) in viewPager.viewPagerCallbacks) {
                    val viewPagerCallback: ViewPagerCallback = value
                    try {
                        val recyclerView = viewPager.recyclerView
                        viewPagerCallback.onPageSelected()
                    } catch (t: Throwable) {
                        BizLogger.logException(
                            t,
                            "ViewPagerCallBacks onPageSelected error"
                        )
                    }
                }
                // Saved last, so the callbacks and the log above still see the old value.
                prePosition = position
            }
        })
        // Debug builds show the display board overlay as soon as a pager is created.
        if (DisplayBoardManager.isDebugBuild(reactContext)) {
            try {
                DisplayBoardManager.getInstance().show(reactContext)
            } catch (e2: Throwable) {
                BizLogger.logSampled(e2.message ?: "")
            }
        }
        // A factory registered under "default_callback" gives each new pager its own callback; if
        // none is registered, nothing is added.
        val defaultFactory = CallbackRegistry.callbacks["default_callback"] as CallbackFactory?
        val defaultCallback: ViewPagerCallback? = defaultFactory?.create()
        if (defaultCallback != null) {
            viewPager.addViewPagerCallback("default_callback", defaultCallback)
        }
        // onCreateView reaches only the callbacks present at this point, so ones added later by
        // setBizId do not get it from here.
        for ((_, value2) in viewPager.viewPagerCallbacks) {
            try {
                value2.onCreateView()
            } catch (t4: Throwable) {
                BizLogger.logException(t4, "ViewPagerCallBacks onCreateView error")
            }
        }
        return viewPager
    }

    @ReactProp(name = "bizId")
    fun setBizId(viewPager: ViewPager2, bizId: String) {
        BizLogger.logWithTag(TAG, "setBizId bizId:$bizId")
        if (bizId == BadgeNode.Video.id) {
            val key = BadgeNode.Video.id
            val callbackFactory = CallbackRegistry.callbacks[key] as CallbackFactory?
            val callback: ViewPagerCallback? = callbackFactory?.create()
            if (callback != null) {
                viewPager.addViewPagerCallback(BadgeNode.Video.id, callback)
            }
        }
    }

    override fun getCommandsMap(): Map<String, Int> {
        // These ids match the COMMAND_ constants in the companion object and the numbers checked
        // in receiveCommand.
        return MapBuilder.of(
            "setPage", 1,
            "setPageWithoutAnimation", 2,
            "setScrollEnabled", 3
        )
    }

    /**
     * Both page commands ignore an index outside the adapter range: with 5 items, 4 moves the
     * pager and 5 or -1 do nothing, and with no adapter or no items nothing moves.
     */
    override fun receiveCommand(root: ViewPager2, commandId: Int, args: ReadableArray?) {
        super.receiveCommand(root, commandId, args)
        Assertions.assertNotNull(root)
        Assertions.assertNotNull(args)
        val adapter: RecyclerView.Adapter<*>? = root.adapter
        val valueOf: Int? = adapter?.itemCount
        if (commandId == 1) {
            val item: Int = args!!.getInt(0)
            if (valueOf != null && valueOf > 0 && item >= 0 && item < valueOf) {
                setCurrentItem(root, item, true)
                // A selected event is sent right away with the requested index, apart from any
                // event the pager's own page callback sends once the move is done.
                eventDispatcher.dispatchEvent(
                    PageSelectedEvent(
                        root.id,
                        item
                    )
                )
            }
            return
        }
        // Same as command 1 but jumps without animation.
        if (commandId == 2) {
            val item2: Int = args!!.getInt(0)
            if (valueOf != null && valueOf > 0 && item2 >= 0 && item2 < valueOf) {
                setCurrentItem(root, item2, false)
                eventDispatcher.dispatchEvent(
                    PageSelectedEvent(
                        root.id,
                        item2
                    )
                )
            }
            return
        }
        if (commandId == 3) {
            // Turns user dragging on or off without changing the current page.
            root.isUserInputEnabled = args!!.getBoolean(0)
            return
        }
        // Any other command id is rejected with an exception.
        throw IllegalArgumentException(java.lang.String.format("Unsupported command %d received by %s.", commandId, VertViewPagerViewManager::class.java.simpleName))
    }

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Map<String, String>> {
        // The "top" names are native event names mapped to the on-prefixed JS props; the three
        // "did" events use the same name on both sides.
        return MapBuilder.of<String, Map<String, String>>(
            "topPageScroll",
            MapBuilder.of("registrationName", "onPageScroll"),
            "topPageScrollStateChanged",
            MapBuilder.of("registrationName", "onPageScrollStateChanged"),
            "topPageSelected",
            MapBuilder.of("registrationName", "onPageSelected"),
            "topPageWillSelect",
            MapBuilder.of("registrationName", "onPageWillSelect"),
            "didScroll",
            MapBuilder.of("registrationName", "didScroll"),
            "didScrollEnd",
            MapBuilder.of("registrationName", "didScrollEnd"),
            "didLayoutChange",
            MapBuilder.of("registrationName", "didLayoutChange")
        )
    }

    @ReactProp(defaultInt = -1, name = "offscreenPageLimit")
    operator fun set(viewPager: ViewPager2, limit: Int) {
        BizLogger.logWithTag(TAG, "set offscreenPageLimit:$limit")
        viewPager.offscreenPageLimit = limit
    }

    @ReactProp(defaultFloat = 0.0f, name = "pageMargin")
    fun setPageMargin(pager: ViewPager2, margin: Float) {
        BizLogger.logWithTag(TAG, "setPageMargin pageMargin:$margin")
        // The margin arrives in dp and is converted to whole pixels; for example 8 dp at density 2
        // gives 16 px.
        val pixelMargin: Int = PixelUtil.toPixelFromDIP(margin).toInt()
        pager.setPageTransformer(PageMarginTransformer(pager, pixelMargin))
    }

    @ReactProp(defaultBoolean = true, name = "scrollEnabled")
    fun setScrollEnabled(viewPager: ViewPager2, scrollEnabled: Boolean) {
        BizLogger.logWithTag(TAG, "setScrollEnabled scrollEnabled:$scrollEnabled")
        // Same effect as the setScrollEnabled command, set from a prop.
        viewPager.isUserInputEnabled = scrollEnabled
    }

    @ReactProp(name = "orientation")
    fun setOrientation(viewPager: ViewPager2, value: String) {
        BizLogger.logWithTag(TAG, "setOrientation orientation:$value")
        // "vertical" maps to 1 and any other string to 0.
        viewPager.orientation = if (value == "vertical") 1 else 0
    }

    @ReactProp(name = "startPosition")
    fun setPagerStartPosition(viewPager: ViewPager2, startPosition: Int) {
        BizLogger.logWithTag(TAG, "setPagerStartPosition startPosition:$startPosition")
        // Read by addView when the layout manager is created, so it counts only if set before the
        // list child is attached.
        viewPager.startPosition = startPosition
    }

    @ReactProp(name = "overScrollMode")
    fun setOverScrollMode(viewPager: ViewPager2, value: String) {
        // Applies to the pager's first child, not to the list found by addView; strings other than
        // "always" and "never" choose over-scroll only if the content scrolls.
        val recyclerView: View = viewPager.getChildAt(0)
        when (value) {
            "always" -> recyclerView.overScrollMode = View.OVER_SCROLL_ALWAYS
            "never" -> recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            else -> recyclerView.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
        }
    }

    @ReactProp(name = "offscreenPixelLimit")
    fun setOffscreenPixelLimit(viewPager: ViewPager2, offscreenPixelLimit: ReadableArray?) {
        BizLogger.logWithTag(TAG, "set offscreenPixelLimit:$offscreenPixelLimit")
        try {
            val offscreenPixelLimits = ArrayList<Int>()
            if (offscreenPixelLimit != null) {
                val offscreenPixelLimitList = offscreenPixelLimit.toArrayList()
                if (offscreenPixelLimitList != null) {
                    for (pixelLimit in offscreenPixelLimitList) {
                        // A null entry throws here and the catch below logs it, so none of the
                        // limits are applied for that update.
                        if (pixelLimit == null) {
                            throw NullPointerException("null cannot be cast to non-null type kotlin.Double")
                        }
                        val limit = (pixelLimit as Double).toInt()
                        offscreenPixelLimits.add(limit)
                    }
                }
            }
            viewPager.setOffscreenPixelLimit(offscreenPixelLimits)
        } catch (t: Throwable) {
            BizLogger.logException(t, "setOffscreenPixelLimit has failed.")
        }
    }


    @ReactProp(defaultBoolean = false, name = "prefetchEnabled")
    fun setPrefetchEnabled(viewPager: ViewPager2, prefetchEnabled: Boolean) {
        BizLogger.logWithTag(TAG, "setPrefetchEnabled prefetchEnabled:$prefetchEnabled")
        // The pager keeps the flag; addView also copies it to the layout manager when the list is
        // attached.
        viewPager.setItemPrefetchEnabled(prefetchEnabled)
    }

    @ReactProp(name = "dataSource")
    fun setDataSource(viewPager: ViewPager2, dataSource: ReadableMap?) {
        if (BizLogger.isDebuggable()) {
            BizLogger.logWithTag(TAG, "#setDataSource $dataSource")
        }
        val recyclerView = viewPager.recyclerView
        when (recyclerView) {
            is ReactRecyclerView -> {
                // With no executor on this list class the calls are skipped.
                recyclerView.batchExecutor?.data = dataSource
                recyclerView.batchExecutor?.execute()
            }
            is SszLvReactRecyclerView -> {
                recyclerView.getBatchExecutor().dataSource = dataSource
                recyclerView.getBatchExecutor().execute()
            }
        }
    }

    companion object {
        private const val TAG = "VertViewPagerViewM"
        private const val COMMAND_SET_PAGE: Int = 1
        private const val COMMAND_SET_PAGE_WITHOUT_ANIMATION: Int = 2
        private const val COMMAND_SET_SCROLL_ENABLED: Int = 3
        private const val REACT_CLASS: String = "VerticalViewPager"
    }


    /**
     * Forces a measure at the pager's current width and height, both EXACTLY, then a layout at its
     * current bounds, so the pages are laid out again without waiting for a layout request.
     */
    class PagerLayoutRunnable(private val pager: ViewPager2) : Runnable {

        override fun run() {
            // Tracing is done only on the main thread, and begin and end use the same check so
            // they stay paired.
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                Tracer.begin(
                    "run",
                    "com/dalveren/sz/bizcommon/rn/viewpage2/VertViewPagerViewManager\$setCurrentItem\$1",
                    "runnable"
                )
            }
            pager.measure(
                View.MeasureSpec.makeMeasureSpec(pager.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.height, View.MeasureSpec.EXACTLY)
            )
            pager.layout(pager.left, pager.top, pager.right, pager.bottom)
            if (isMainThread) {
                Tracer.end(
                    "run",
                    "com/dalveren/sz/bizcommon/rn/viewpage2/VertViewPagerViewManager\$setCurrentItem\$1",
                    "runnable"
                )
            }
        }
    }

    /**
     * Shifts each page by the margin times its position, so with a 16 px margin a page at position
     * 1 moves 16 px and one at -0.5 moves -8 px.
     */
    class PageMarginTransformer(private val pager: ViewPager2, private val margin: Int) : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            val offset = margin * position
            // 0 is the horizontal orientation
            if (pager.orientation == 0) {
                val isRtl = pager.layoutDirection == View.LAYOUT_DIRECTION_RTL
                // In right-to-left layouts the horizontal shift is mirrored.
                page.translationX = if (isRtl) -offset else offset
            } else {
                // In vertical orientation the shift is applied along Y, with no RTL change.
                page.translationY = offset
            }
        }
    }

    /**
     * Added only in debug builds; apart from trace markers, its work is done in
     * onActivityDestroyed.
     */
    class ActivityLifecycleCallbacks(private val reactContext: ReactContext) :
        Application.ActivityLifecycleCallbacks {

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Only marks an empty trace section around activity creation.
            Tracer.begin(
                "onActivityCreated",
                "com/dalveren/sz/bizcommon/rn/viewpage2/VertViewPagerViewManager\$registerActivityLifecycleCallback\$1",
                "lifecycle"
            )
            Tracer.end(
                "onActivityCreated",
                "com/dalveren/sz/bizcommon/rn/viewpage2/VertViewPagerViewManager\$registerActivityLifecycleCallback\$1",
                "lifecycle"
            )
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        /**
         * The first activity destroyed, whichever it is, removes the display board's view from its
         * window and unregisters this callback, so it acts only once.
         */
        override fun onActivityDestroyed(activity: Activity) {
            if (DisplayBoardManager.isDebugBuild(reactContext)) {
                try {
                    val displayBoard = DisplayBoardManager.getInstance()
                    // Nothing is removed when the board has no window manager; any error is only
                    // sampled into the log.
                    displayBoard.windowManager?.removeViewImmediate(
                        displayBoard.recyclerView
                    )
                } catch (e: Throwable) {
                    BizLogger.logSampled(e.message ?: "")
                }
            }
            // The destroyed activity's application is the one this callback was registered on.
            val application: Application? = activity.application
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            // Only marks an empty trace section around activity start.
            Tracer.begin(
                "onActivityStarted",
                "com/dalveren/sz/bizcommon/rn/viewpage2/VertViewPagerViewManager\$registerActivityLifecycleCallback\$1",
                "lifecycle"
            )
            Tracer.end(
                "onActivityStarted",
                "com/dalveren/sz/bizcommon/rn/viewpage2/VertViewPagerViewManager\$registerActivityLifecycleCallback\$1",
                "lifecycle"
            )
        }

        override fun onActivityResumed(activity: Activity) {
            // Only marks an empty trace section around activity resume.
            Tracer.begin(
                "onActivityResumed",
                "com/dalveren/sz/bizcommon/rn/viewpage2/VertViewPagerViewManager\$registerActivityLifecycleCallback\$1",
                "lifecycle"
            )
            Tracer.end(
                "onActivityResumed",
                "com/dalveren/sz/bizcommon/rn/viewpage2/VertViewPagerViewManager\$registerActivityLifecycleCallback\$1",
                "lifecycle"
            )
        }

    }

}
