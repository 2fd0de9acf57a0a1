package com.dalveren.app.ui.home.native_home.page

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.dynamic.component.rn.ReactViewRegistry
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.ui.home.native_home.popup.NativeHomePopupManager
import com.dalveren.sz.picuploadsdk.Logger2
import com.google.gson.JsonObject
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixtefen.android.uikit.tab.cell.TabCellView
import com.renreren.common.thread.MainThreadPoster
import java.lang.ref.WeakReference

/**
 * The native home tab: a pull-to-refresh list of the home page's dynamic templates over a skeleton
 * that shows until the first page data arrives. Page data comes from the pre-request started at
 * launch when one is running, otherwise from a fresh page request; the tasks of this package carry
 * the answers back to the main thread.
 */
class NativeHomeView(host: BaseActivity, val showBanner: Boolean) : TabCellView(host) {

    @JvmField
    val activity: BaseActivity = host

    @JvmField
    val homeContext: Context = host

    val pageId: String = NativeHomeRefreshManager.getHomePageId()

    /** Set while a page request (or the wait for the pre-request) is in flight. */
    @JvmField
    var isRequestingPageData = false

    @JvmField
    var isTabShow = false

    /** Set by a pull gesture; a failed request clears it. */
    @JvmField
    var isPullToRefresh = false

    /** When false, touches on the list are swallowed (see BlockTouchListener). */
    @JvmField
    var homeViewCanScroll = true

    /** The fallback request scheduled while waiting for the launch pre-request. */
    @JvmField
    var timeoutTask: Runnable? = null

    var isShowingGuidance = false
    var isHomeRendered = false
    var currentTabId: String? = null

    /** Status bar colour at the top of the list; the list fades it to defaultTabIndex as it scrolls. */
    var transparentColor: Int = Color.TRANSPARENT
    var defaultTabIndex: Int = Color.WHITE

    @JvmField
    val statusBarPlaceholder: View? = View(host)

    @JvmField
    val homeRecyclerView: NativeHomeRecyclerView? = NativeHomeRecyclerView(host, null)

    @JvmField
    val swipeRefreshLayout: NativeHomeRefreshLayout? = NativeHomeRefreshLayout(host, null)

    @JvmField
    val skeletonScrollView: ScrollView? = ScrollView(host)

    @JvmField
    val loadingView: View? = FrameLayout(host).apply {
        addView(ProgressBar(host), FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
        visibility = View.GONE
    }

    @JvmField
    val contentView: View? = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL }

    var homeAdapter: NativeHomeAdapter? = null

    val popupManager = NativeHomePopupManager(host)

    init {
        val content = contentView as LinearLayout
        content.addView(statusBarPlaceholder, LinearLayout.LayoutParams(-1, statusBarHeight(host)))
        val body = FrameLayout(host)
        swipeRefreshLayout!!.addView(homeRecyclerView, ViewGroup.LayoutParams(-1, -1))
        body.addView(swipeRefreshLayout, FrameLayout.LayoutParams(-1, -1))
        body.addView(skeletonScrollView, FrameLayout.LayoutParams(-1, -1))
        content.addView(body, LinearLayout.LayoutParams(-1, 0, 1f))
        addView(contentView, LayoutParams(-1, -1))
        addView(loadingView, LayoutParams(-1, -1))

        homeRecyclerView!!.layoutManager = LinearLayoutManager(host)
        resetAdapter()
        homeRecyclerView.addOnScrollListener(NativeHomeScrollListener(this))
        homeRecyclerView.addOnItemTouchListener(TapPassThroughListener(homeRecyclerView))
        homeRecyclerView.setOnTouchListener(BlockTouchListener(this))
        statusBarPlaceholder!!.setBackgroundColor(transparentColor)
        swipeRefreshLayout.setOnRefreshListener {
            isPullToRefresh = true
            updatePageData(true, null, true, false)
        }
        NativeHomeRefreshManager.homeViewRef = WeakReference(this)
        // What the storage or the pre-request already holds is shown at once; the request
        // brings it up to date.
        refreshList(false, false)
        updatePageData(false, null, false, false)
    }

    /**
     * Asks for the home page data. While the launch pre-request is still running, waits for it
     * (up to PRE_REQUEST_WAIT_MS, then requests on its own); an answer the pre-request already
     * left is used unless a forced refresh asks for a new one.
     */
    fun updatePageData(force: Boolean = false, token: GatewayCallback<*>? = null, showError: Boolean = false, isResume: Boolean = false) {
        if (isRequestingPageData) {
            Logger2.e(TAG, "[updatePageData] ignored, a request is in flight. isResume=$isResume")
            return
        }
        isRequestingPageData = true
        val startTime = SystemClock.elapsedRealtime()
        var cached: JsonObject? = null
        synchronized(DynamicPageManager.lock) {
            if (DynamicPageManager.isPreloading) {
                Logger2.e(TAG, "[updatePageData] waiting for the pre-request.")
                DynamicPageManager.setListener(PageDataCallback(this, startTime, force, token))
                val task = PreRequestTimeoutTask(this, startTime, force, token, showError)
                timeoutTask = task
                postDelayed(task, PRE_REQUEST_WAIT_MS)
                return
            }
            if (!force) {
                cached = DynamicPageManager.cachedConfig
                DynamicPageManager.cachedConfig = null
            }
        }
        val response = cached
        if (response != null) {
            MainThreadPoster.getInstance().runOrPost(ProcessResponseTask(this, startTime, response, force, token))
        } else {
            requestPageData(startTime, force, token, showError)
        }
    }

    /** Sends the page request; the answer comes back through ResponseCallback2. */
    @Suppress("UNCHECKED_CAST")
    fun requestPageData(startTime: Long, refreshing: Boolean, callback: GatewayCallback<*>?, showLoading: Boolean) {
        isRequestingPageData = true
        if (showLoading && !isPullToRefresh && homeAdapter?.templates.isNullOrEmpty()) {
            loadingView?.visibility = View.VISIBLE
        }
        val responseCallback = ResponseCallback2(this, startTime, refreshing, callback as GatewayCallback<String>?)
        DynamicPageManager.requestPageModule(pageId, responseCallback as GatewayCallback<JsonObject>, false, null, false)
    }

    /** Applies a page answer: the caller's callback hears it, then the list shows the templates. */
    @Suppress("UNCHECKED_CAST")
    fun handleHomePageResponse(response: JsonObject, forceRefresh: Boolean, callback: GatewayCallback<*>?) {
        timeoutTask?.let { removeCallbacks(it) }
        timeoutTask = null
        (callback as GatewayCallback<JsonObject>?)?.onSuccess(response)
        swipeRefreshLayout?.isRefreshing = false
        isPullToRefresh = false
        loadingView?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
        dismissSkeletonIfVisible()
        renderReady = true
        if (!isHomeRendered && !waitingForPreDraw && homeRecyclerView != null) {
            waitingForPreDraw = true
            homeRecyclerView.viewTreeObserver.addOnPreDrawListener(PreDrawListener(this, homeRecyclerView))
            homeRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(SkeletonLayoutListener(this, System.currentTimeMillis()))
        }
        refreshList(true, forceRefresh)
    }

    /** Reads the page's templates off the main thread and shows them (ShowDataTask). */
    fun refreshList(animated: Boolean = false, forceRefresh: Boolean = false) {
        ThreadPoolRunner.runOnWorker(ShowDataTask(this, animated, forceRefresh))
    }

    fun dismissSkeletonIfVisible() {
        if (skeletonScrollView != null && skeletonScrollView.visibility == View.VISIBLE) {
            skeletonScrollView.visibility = View.GONE
        }
    }

    /** A new adapter, so the next templates bind into fresh holders. */
    fun resetAdapter() {
        val adapter = NativeHomeAdapter(pageId)
        homeAdapter = adapter
        homeRecyclerView?.adapter = adapter
    }

    /** Once home has rendered: the launch phase, the check for newer templates, the popup. */
    fun onHomeRendered() {
        if (isHomeRendered) return
        isHomeRendered = true
        sHomeLaunchPending = false
        HomepageRenderEndAction.invoke()
        ThreadPoolRunner.runOnWorker(DelayedInitTask(0))
        popupManager.tryShowPopup()
    }

    fun setIsShowingGuidance(showing: Boolean) {
        isShowingGuidance = showing
    }

    fun setHomeViewCanScroll(canScroll: Boolean) {
        homeViewCanScroll = canScroll
    }

    /** Error codes whose failed requests show no toast, from the home page's remote config. */
    fun getNotShowErrorToastCodeList(): List<String> {
        val codes = CcmsConfigReader.getString("homepage_api_not_show_error_toast_codes", "")
        return codes.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }

    /** The React tags of the React views the home page's templates hold. */
    fun getReactTags(): MutableList<Int>? {
        return ReactViewRegistry.viewTagsByName[pageId]?.toMutableList()
    }

    override fun onShow() {
        isTabShow = true
        if (homeAdapter?.templates.isNullOrEmpty()) {
            updatePageData(false, null, false, true)
        }
    }

    override fun onHide() {
        isTabShow = false
    }

    override fun refresh() {
        updatePageData(true, null, false, false)
    }

    override fun onDestroy() {
        isTabShow = false
        timeoutTask?.let { removeCallbacks(it) }
        timeoutTask = null
        if (NativeHomeRefreshManager.homeViewRef?.get() === this) {
            NativeHomeRefreshManager.homeViewRef = null
        }
    }

    /**
     * Hears the launch pre-request for a view that waits on it: the answer goes the way of the
     * view's own request, and the fallback request is called off.
     */
    class PageDataCallback(
        val view: NativeHomeView,
        val startTime: Long,
        val forceRefresh: Boolean,
        val callback: GatewayCallback<*>?
    ) : GatewayCallback<JsonObject> {
        override fun onSuccess(response: JsonObject) {
            view.timeoutTask?.let { view.removeCallbacks(it) }
            view.timeoutTask = null
            MainThreadPoster.getInstance().runOrPost(ProcessResponseDelayTask(view, startTime, response, forceRefresh, callback))
        }

        override fun onError(code: Int, message: String, debugMessage: String) {
            view.timeoutTask?.let { view.removeCallbacks(it) }
            view.timeoutTask = null
            MainThreadPoster.getInstance().runOrPost(ShowErrorTask(view, callback, code, message, debugMessage, forceRefresh))
        }
    }

    companion object {
        const val TAG = "SppDynamic_NativeHomeView"

        /** How long a view waits for the launch pre-request before requesting on its own. */
        const val PRE_REQUEST_WAIT_MS = 3000L

        /** True while a page other than the first of the mall pager is selected. */
        @JvmField
        var otherTabSelected = false

        /** Set once page data is in; PreDrawListener holds drawing back until then. */
        @JvmField
        var renderReady = false

        @JvmField
        var waitingForPreDraw = false

        /** Set at launch; cleared when the home page has rendered. */
        @JvmField
        var sHomeLaunchPending = false

        /** updatePageData with the arguments whose bit is set in mask left at their defaults. */
        @JvmStatic
        fun updatePageDataDefaults(view: NativeHomeView, force: Boolean, token: GatewayCallback<*>?, showError: Boolean, mask: Int) {
            view.updatePageData(
                if (mask and 1 != 0) false else force,
                if (mask and 2 != 0) null else token,
                if (mask and 4 != 0) false else showError,
                false
            )
        }

        /** refreshList with the first argument given unless bit 1 of mask is set. */
        @JvmStatic
        fun refreshListDefaults(view: NativeHomeView, animated: Boolean, mask: Int) {
            view.refreshList(if (mask and 1 != 0) false else animated, false)
        }

        /** Shows the page's templates again (refreshList), the argument as in refreshListDefaults. */
        @JvmStatic
        fun refreshView(view: NativeHomeView, animated: Boolean, mask: Int) {
            refreshListDefaults(view, animated, mask)
        }

        /** Requests the page again, forced unless bit 1 of mask is set. */
        @JvmStatic
        fun refresh(view: NativeHomeView, force: Boolean, mask: Int) {
            view.updatePageData(if (mask and 1 != 0) false else force, null, false, false)
        }

        private fun statusBarHeight(context: Context): Int {
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }
    }
}
