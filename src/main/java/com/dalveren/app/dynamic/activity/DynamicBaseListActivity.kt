/*
 * Hosts a page whose navigation bar and vertical list are drawn by DynamicView templates that
 * DynamicPageManager supplies per page id. onCreate reads the page id, clears that page's JSON
 * cache and cached views, decorates the views, then posts refreshPage(false); pull-to-refresh
 * queues RefreshPageDataTask when the thread is idle. refreshPage skips work when the page data is
 * unchanged; otherwise it renders or rebinds the navigation template and every list template.
 * Rendered views are kept in the shared cachedViews map, so later refreshes only push new JSON
 * into them. ListRenderCallback reports TTI and hides the loading view once the last list template
 * renders.
 */
package com.dalveren.app.dynamic.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.camera.core.c0
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renreren.common.thread.MainThreadPoster
import com.renreren.common.thread.ThreadManager2
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.dynamic.activity.viewmodel.BaseDynamicViewModel
import com.dalveren.app.dynamic.template.TemplateMetrics
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.react.ReactManager
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.common.DataStoreHolder
import com.dalveren.app.ui.home.HomeComponent
import com.dalveren.app.ui.home.native_home.model.home.HomeTemplate
import com.dalveren.app.util.Supplier
import com.dalveren.app.util.theme.ThemeManager
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.dynamic.DynamicEngine
import com.ixbevo.dynamic.DynamicView
import com.ixbevo.dynamic.ExtJsonData
import com.ixbevo.dynamic.data.JsonCache
import com.ixbevo.dynamic.utils.GsonUtils2
import androidx.constraintlayout.widget.i

/**
 * Subclasses supply the viewModel; a DynamicSearchActivity instance gets pull-to-refresh disabled
 * and keyboard hiding on scroll.
 */
abstract class DynamicBaseListActivity : BaseActivity(), Supplier<HomeComponent>,
    SwipeRefreshLayout.OnRefreshListener, PageNameProvider {

    companion object {
        const val TAG = "DynamicBaseListActivity"

        /**
         * Cache of DynamicViews, keyed by page id and then by template id
         */
        @JvmField
        val cachedViews = HashMap<String, HashMap<String, DynamicView>>()

        /**
         * Shared by every instance, but each activity's lazy timeoutConfig runs it separately;
         * 5000 is the default value passed to getInt.
         */
        private val DynamoTimeoutProvider = {
            ShopeeApplication.get().component.configStore()
                .getInt("spp_dynamo_config_android", "", 5000).toLong()
        }
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: DynamicBaseListActivity

    /**
     * Taken at construction, before onCreate, and used as the TTI start, so TTI spans from
     * activity creation to the last list template render.
     */
    private val createTime = SystemClock.elapsedRealtime()

    /**
     * Whether the TTI metric has already been reported.
     */
    var ttiReported = false

    /**
     * Null until initPresenter runs, and get() returns it as is.
     */
    protected var homePresenter: HomeComponent? = null
    var cameraHelper: c0? = null
    @JvmField
    protected var container: FrameLayout? = null

    /**
     * Its height is set to the real status bar height; it is shown only while no navigation
     * template exists.
     */
    private var statusBarView: View? = null

    /**
     * Bound from the layout, not created in code; it is rendered once and then only receives new
     * JSON.
     */
    protected var navigateView: DynamicView? = null
    @JvmField
    protected var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Holds one DynamicView per list template, in template order; resetAdapter empties it.
     */
    protected var nestedContainer: LinearLayout? = null

    abstract val viewModel: BaseDynamicViewModel

    /**
     * Computed on first read and then kept for this activity's lifetime.
     */
    val timeoutConfig: Long by lazy(DynamoTimeoutProvider)

    /**
     * The alpha byte is 00, so this colour is fully transparent.
     */
    private val hashescolor =Color.parseColor("#00FFFFFF");

    final override fun get(): HomeComponent? {
        return homePresenter
    }

    /**
     * The page's injection is done by HomeComponent in initPresenter, which BaseActivity2 calls
     * right after this; the user component itself injects nothing here.
     */
    final override fun injectComponent(appUserComponent: AppUserComponent) {
    }

    /**
     * The component is injected into this activity before it is stored, so get() never returns an
     * uninjected component.
     */
    final override fun initPresenter(component: AppUserComponent) {
        val reactModule = ReactManager.get().reactComponent
        homePresenter =
            HomeComponent(ActivityModule(this), i(), reactModule).also {
                it.inject(this)
            }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Logger2.p(
            "DynamicBaseActivity",
            "onActivityResult mReactInstanceManager: ${ReactManager.get().reactComponent.reactInstanceManager}, requestCode: $requestCode, resultCode: $resultCode"
        )
        // Results are forwarded to React Native only when it is enabled. Otherwise they are only
        // logged.
        if (ReactManager.get().reactEnabled) {
            val reactInstanceManager = ReactManager.get().reactComponent.reactInstanceManager
            // A null manager means the result is dropped even with React enabled.
            reactInstanceManager?.onActivityResult(this, requestCode, resultCode, intent)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dynamic_basepage_native_view)
        mContext = this

        // Set first because the JSON cache, cachedViews, the view model and DynamicPageManager are
        // all keyed by it.
        viewModel.pageId = intent.getStringExtra("pageId") ?: ""

        // Starts this instance without JSON cached for the same page id earlier.
        JsonCache.getInstance(viewModel.pageId).cache.clear()


        viewModel.parseIntent(intent)
        // Must precede the decorate calls, which use statusBarView and container found here.
        bindViews()
        decorateRefreshView()
        decorateToolbar()
        decorateScrollView()

        val pageId = viewModel.pageId
        viewModel.prepareScreenProperty(this)
        viewModel.onPrepareScreen(this)

        Logger2.p(TAG, "intent pageId: ${viewModel.pageId}")

        // Drops views cached by an earlier instance for this page, so the first refresh builds new
        // views inside this activity's container.
        cachedViews.remove(pageId)

        Logger2.e(TAG, "onCreate, show progress")
        // The loading view stays until onListTemplatesRender hides it.
        runOnUiThread { showProgressDialog("") }

        // Posting runs the first refresh on a later main-thread turn instead of inside onCreate.
        MainThreadPoster.getInstance().post { refreshPage(false) }
    }

    /**
     * Shows the page's loading view (the loadingController that HomeComponent injects) until the
     * list is first rendered; the message is not shown.
     */
    private fun showProgressDialog(message: String) {
        loadingController?.show()
    }

    // Init view from layout
    private fun bindViews() {
        container = findViewById(R.id.container)
        statusBarView = findViewById(R.id.status_bar)
        navigateView = findViewById(R.id.du_navigate)
        findViewById<NestedScrollView>(R.id.base_nested_scroll_view)
        nestedContainer = findViewById(R.id.nested_ll)
    }

    /**
     * Guards the one-time status bar height and colour setup.
     */
    private var statusBarInitialized = false

    private fun decorateToolbar() {
        if (!statusBarInitialized) {
            val statusHeight = ThemeManager.getInstance().getStatusBarHeight(mContext)
            statusBarView?.layoutParams?.height = statusHeight
            statusBarView?.setBackgroundColor(hashescolor)
            statusBarInitialized = true
        }
        // The toolbar gets the RN render type only when the container was found.
        if (this.container != null) {
            toolbarHelper.applyRenderType(
                this.container,
                DataStoreHolder.RenderType.RN
            )
        }
    }

    // Disable swipe to refresh for search activity
    private fun decorateRefreshView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout?.setColorSchemeResources(android.R.color.holo_orange_light)
        swipeRefreshLayout?.setOnRefreshListener(this)
        swipeRefreshLayout?.isNestedScrollingEnabled = this !is DynamicSearchActivity
        swipeRefreshLayout?.isEnabled = this !is DynamicSearchActivity
    }

    // Hide the keyboard on scrolling only for search activity
    private fun decorateScrollView() {
        // The layout must contain scroll_rl; a null result throws here.
        findViewById<ScrollListenRelativeLayout>(R.id.scroll_rl)
            .scrollHideKeyboard = this is DynamicSearchActivity
    }

    final override fun isRefreshEnabled(): Boolean {
        return true
    }

    final override fun hasActionBar(): Boolean {
        return false
    }

    final override fun onPageCreated(bundle: Bundle?) {

    }

    final override fun onSaveData(bundle: Bundle) {}

    /**
     * Disables this page's tracker in the engine; onResume re-enables it.
     */
    final override fun onPause() {
        super.onPause()
        viewModel.pageTracker?.let {
            DynamicEngine.setEnabledForTracker(it, false)
        }
    }

    /**
     * Only views whose context is this activity are removed, so views another live instance cached
     * for the same page id stay.
     */
    override fun onDestroy() {
        cachedViews[viewModel.pageId]?.values?.removeAll { it.context === this }
        super.onDestroy()
    }

    final override fun onRefresh() {
        Logger2.e(TAG, "[requestPageModule]----> type=[pullToRefresh]")
        // Set before the task is queued, so it reads true while the task waits for idle.
        refreshing = true
        ThreadManager2.runWhenIdle(RefreshPageDataTask(this, false, null))
    }

    override fun onResume() {
        super.onResume()
        viewModel.pageTracker?.let {
            // Both branches re-enable the tracker in the engine; the tracker's own flag is only
            // written when it was off.
            if (it.enabled.not()) {
                it.enabled = true
                DynamicEngine.setEnabledForTracker(it, true)
            } else {
                DynamicEngine.setEnabledForTracker(it, true)
            }
        }
        // Template refresh and loading wait until the thread is idle, keeping them out of the
        // resume path.
        ThreadManager2.runWhenIdle {
            DynamicPageManager.refreshTemplateIfNeed(viewModel.pageId)
            DynamicPageManager.loadTemplateIfNeed(viewModel.pageId)
            DynamicPageManager.addTemplate(viewModel.pageId, emptyList(), "")
        }
        // Reported on every resume, the first one included.
        FlowReporter.reportPageView(viewModel.pageId, "dynamo", null)
    }

    /**
     * A plain field so Java code can read and write it.
     */
    @JvmField
    var refreshing = false
    /**
     * Makes the first refreshPage render even when the data equals what the view model holds.
     */
    private var firstLoad = true

    /**
     *  页面刷新请求入口
     * @param force 是否强制刷新
     */
    fun refreshPage(force: Boolean) {

        val pageData = DynamicPageManager.getPageBizData(viewModel.pageId)
        // The check uses equals on ExtJsonData. First call: firstLoad true, so render. Second call
        // with equal data and force false: return early. The same call with force true: render
        // again.
        val noDiffBizData = firstLoad.not() && force.not() && viewModel.dynamicPage.let {
            it != null && it == pageData
        }
        if (noDiffBizData) {
            Logger2.e(TAG, "[refreshWholePage]. No Diff, ignore refresh.")
            return
        }
        // Stored before rendering so the next comparison sees this data.
        viewModel.dynamicPage = pageData

        // 刷新导航栏模板
        refreshNavigationBarByData(pageData)
        // 刷新列表模板
        refreshListByData(pageData)

        // Cleared only after both refreshes have been started.
        firstLoad = false
    }

    /**
     * 刷新导航栏模板
     */
    private fun refreshNavigationBarByData(
        jsonData: ExtJsonData
    ) {
        val pageId = viewModel.pageId
        // A null entry means the page has no navigation template, which sends control to the hide
        // branch below.
        val templates = DynamicPageManager.memoryNavTemplates[pageId]
        Logger2.p(TAG, "refreshNavigationBarByData templates: $templates")
        templates?.let {
            val beginTime = SystemClock.elapsedRealtime()

            val dynamicView = navigateView

            // The first render goes through RenderResultListener; after that the view keeps its
            // template and only takes new data.
            if (dynamicView?.template == null) {
                navigateView?.render(
                    pageId,
                    it.templateId,
                    it.template,
                    jsonData,
                    RenderResultListener(this, it, beginTime)
                )
                //模板缓存处理Starts
                navigateView?.let { navigateView ->
                    DynamicViewCache.cacheView(pageId, it.templateId, navigateView)
                }
            } else {
                navigateView?.updateExtJson(jsonData)
                Logger2.e(
                    TAG,
                    "[bind] end.[bindData]. templateId=${it.templateId}, timecost=${SystemClock.elapsedRealtime() - beginTime}ms"
                )
                E2eFlowReporter.reportExpressionFlow(
                    beginTime,
                    pageId,
                    it.templateId,
                    "databinding"
                )
            }
            // Exactly one of the navigation view and the status bar placeholder is visible.
            navigateView?.visibility = View.VISIBLE
            statusBarView?.visibility = View.GONE
        } ?: let {
            navigateView?.visibility = View.GONE
            statusBarView?.visibility = View.VISIBLE
        }
    }

    /**
     * 刷新列表模板
     */
    private fun refreshListByData(
        jsonData: ExtJsonData
    ) {
        Logger2.e(TAG, "[refreshListByData].")
        val pageId = viewModel.pageId
        val listTemplates = DynamicPageManager.getTemplates(pageId)
        Logger2.p(TAG, "refreshRecycleViewByData templates size: ${listTemplates.size}")
        // Empty pageItems on first load skips this. Later, going from templates A,B to A,C fails
        // list equality, so a metric is sent and all views are rebuilt.
        if (viewModel.pageItems.isNotEmpty() && viewModel.pageItems != listTemplates) {
            val bizId = viewModel.pageId
            CyberEyeManager.reportMetric(
                MetricFactory.eventCounter(
                    LabelMap().apply {
                        this["name"] = "forceRefreshTemplate"
                        TemplateMetrics.addTemplateTags(this, bizId)
                        this["release_platform"] = "dynamo"
                    },
                    "n_dynamic_ui_flow_duration"
                )
            )

            // 发现模板树变更，需要清理循环进入模板缓存map, 清理每个子模板的缓存，
            val oldTemplates = viewModel.pageItems
            // Removes the old cached views and container children, so the loop below finds no
            // cached view and renders every template again.
            resetAdapter(oldTemplates)
        }

        // 获取最新的模板信息
        viewModel.pageItems = listTemplates

        // The index lets ListRenderCallback recognise the last template.
        listTemplates.withIndex().forEach { (index, data) ->
            val beginTime = SystemClock.elapsedRealtime()

            var dynamicView = cachedViews[viewModel.pageId]?.get(data.templateId)

            Logger2.e(
                TAG,
                "[bind] start. dynamicView=#${dynamicView?.hashCode() ?: 0}, templateId=${data.templateId}"
            )

            // A missing view is created, appended to nestedContainer in template order, rendered
            // and cached; after onCreate's cache removal the first refresh always takes this path.
            if (dynamicView?.template == null) {
                val listDynamicView = DynamicView(mContext)
                dynamicView = listDynamicView
                nestedContainer?.addView(listDynamicView)
                dynamicView.render(
                    viewModel.pageId,
                    data.templateId,
                    data.template,
                    jsonData,
                    ListRenderCallback(
                        dynamicView,
                        index,
                        this,
                        data,
                        beginTime,
                        listTemplates,
                        jsonData
                    )
                )
                //模板缓存处理Starts
                DynamicViewCache.cacheView(viewModel.pageId, data.templateId, dynamicView)
            } else {
                // This path only rebinds data and attaches no ListRenderCallback, so
                // onListTemplatesRender runs only for templates rendered in this pass.
                dynamicView.updateExtJson(jsonData)
                Logger2.e(
                    TAG,
                    "[${viewModel.pageId}] [bind] end.[bindData]. templateId=${data.templateId}, timecost=${SystemClock.elapsedRealtime() - beginTime}ms"
                )
                E2eFlowReporter.reportExpressionFlow(
                    beginTime,
                    viewModel.pageId,
                    data.templateId,
                    "databinding"
                )
            }
        }
    }

    /**
     * Only this page's entries for the given template ids are removed, then every child view of
     * the container.
     */
    private fun resetAdapter(templates: List<HomeTemplate>) {
        Logger2.e(TAG, "[resetAdapter].")
        templates.forEach { data ->
            cachedViews[viewModel.pageId]?.remove(data.templateId)
        }
        nestedContainer?.removeAllViews()
    }

    /**
     * Reports the TTI metric once, after the last list template has rendered.
     */
    fun onListTemplatesRender(jsonData: ExtJsonData) {
        // TTI is reported once per activity, but the loading view is hidden on every call.
        if (!ttiReported) {
            var hasCacheData = false
            // An empty string, unparsable JSON or an empty object such as {} gives no_cache_data;
            // {"a":1} gives has_cache_data.
            if (jsonData.jsonString.isNotEmpty()) {
                var jsonObject: JsonObject? = null
                try {
                    jsonObject = GsonUtils2.GSON.fromJson(jsonData.json, JsonObject::class.java)
                } catch (ignored: Exception) {
                    // Unparsable data counts as no cache data
                }
                if (jsonObject != null && jsonObject.size() > 0) {
                    hasCacheData = true
                }
            }
            Logger2.e(TAG, "onListTemplatesRender jsonData: ${jsonData.json}")
            // Measured from createTime; the cache label goes where a template id goes in other
            // reports.
            E2eFlowReporter.reportExpressionFlow(
                createTime,
                viewModel.pageId,
                if (hasCacheData) "has_cache_data" else "no_cache_data",
                "tti"
            )
            ttiReported = true
        }
        loadingController?.hide()
    }


    /**
     * 模板缓存处理Starts
     */
    object DynamicViewCache {
        /**
         * 缓存View
         */
        fun cacheView(pageId: String, templateId: String, view: DynamicView) {
            // The page's inner map is created on first use; caching another view under the same
            // template id replaces the earlier one.
            if (cachedViews[pageId] == null) {
                cachedViews[pageId] = HashMap()
            }
            cachedViews[pageId]?.put(templateId, view)
        }
    }
}
