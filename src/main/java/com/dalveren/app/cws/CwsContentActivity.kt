/*
 * Hosts a payment confirmation list whose rows are filled from a page response, and binds React
 * Native channels to this activity. onPageCreated finds the preloaded ReactNativeManager for the
 * intent's trace key, rebuilding it once from FULL_PARAMS if it is missing. If none can be found,
 * it finishes. Otherwise it builds rows 0 to 5 in itemList, a bottom React view and the footer
 * holder. Data reaches notifyDataReady either from a cached response or through onResult, and it
 * updates each row model by a channel-derived key. refreshDelegates then sets the final statuses,
 * from there or from onPageChanged. The lifecycle overrides forward pause, resume, focus, results
 * and destroy to every manager in channelList, and launch timings plus view, back and exit events
 * are reported along the way.
 */
package com.dalveren.app.cws

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.cws.adapter.CwsContentAdapter
import com.dalveren.app.cws.dagger2.CsBActivityComponent
import com.dalveren.app.cws.delegate.CoinsClickListener
import com.dalveren.app.cws.delegate.CwsBadgeHolder
import com.dalveren.app.cws.delegate.CwsBindingHolder
import com.dalveren.app.cws.delegate.CwsListHolder
import com.dalveren.app.cws.delegate.CwsPageState
import com.dalveren.app.cws.delegate.CwsSectionHolder
import com.dalveren.app.cws.delegate.BottomRnBundleListener
import com.dalveren.app.cws.delegate.NoOpClickListener
import com.dalveren.app.cws.delegate.RnBundleHolder
import com.dalveren.app.cws.delegate.CwsStateHolder
import com.dalveren.app.cws.e2e.E2eReporter
import com.dalveren.app.cws.model.CardItem
import com.dalveren.app.cws.model.CwsItem
import com.dalveren.app.cws.model.RewardTips
import com.dalveren.app.cws.net.BackPressInfo
import com.dalveren.app.cws.net.CheckoutInfo
import com.dalveren.app.cws.net.ConfirmationPageInfo
import com.dalveren.app.cws.net.CwsNetworkManager
import com.dalveren.app.cws.net.CwsResponse
import com.dalveren.app.cws.net.PromoInfo
import com.dalveren.app.cws.net.RNDataContextData
import com.dalveren.app.cws.rn.ReactNativeManager
import com.dalveren.app.cws.rn.RnInstanceRegistry
import com.dalveren.app.cws.view.CwsSimpleRNView
import com.dalveren.app.cws.view.PaymentSummaryView
import com.dalveren.app.cws.view.base.StatusListener
import com.dalveren.app.cws.viewmodel.CwsTrackingViewModel
import com.dalveren.app.deeplink.DeepLinkConfig
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.react.ReactIdListScreen
import com.dalveren.app.react.context.MultiContextManager
import com.dalveren.app.react.lifecycle.ReactPageEventListener
import com.dalveren.app.react.modules.base.ModulePromise
import com.dalveren.app.react.modules.base.BaseModule
import com.dalveren.sdk.util.GsonHolder
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.app.ui.actionbar.ActionBar
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.common.DataStoreHolder
import com.dalveren.app.util.ProcessUtil
import com.dalveren.luban.common.utils.page.PageTrackingInfo
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.navigator.NavigationPath
import com.dalveren.react.sdk.activity.MultiTagActivity
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal
import com.ixbevo.merge_common.utils.EnvUtils
import org.json.JSONObject

class CwsContentActivity : BaseActivity(), ReactIdListScreen, ReactHostActivity, MultiTagActivity,
    CwsContentCallback {
    /**
     * Set by onUpdate from the data context's back-press info. handleBackNavigation reads it to
     * pick the destination, and null sends the user to the main page.
     */
    var cwsResponse: BackPressInfo? = null
    /**
     * When non-null, refreshDelegates gives the footer this status index instead of 1.
     */
    var overrideState: Int? = null
    /**
     * Written with wall-clock time each time the adapter's callback fires. onPageChanged uses it
     * as the end of the TTI span, takes the current time if it is still 0, and resets it to 0
     * after reporting.
     */
    var lastRenderTime = 0L
    /**
     * Recorded in onStop. onResume sends a fresh view event only when the previous stop happened
     * while the app was still in the foreground.
     */
    var wasInForeground = false
    /**
     * Key from the CWS_TRACE_KEY extra, or "" when absent. It selects the preloaded manager, the
     * cached response and the preload flag, and it is registered with and released from
     * CwsDeepLinkManager.
     */
    var traceKey = ""
    /**
     * Launch timing inputs read from intent strings. trackPerfEvent and the TTI branch of
     * onPageChanged report nothing while launchType is empty or launchStartTime is not positive;
     * -1 and 0 are the defaults when an extra is missing or unparsable.
     */
    var launchType: String? = null
    var launchStartTime: Long = -1
    var delayDuration: Long = 0

    /**
     * Built in injectComponent and returned by getBaseModule, so it is null until injection has
     * run.
     */
    var componentHolder: CsBActivityComponent? = null

    /**
     * Module promises keyed by module name and split by the isAlt flag. findModule and
     * requestModule choose the map by that flag, and null names are valid keys.
     */
    val reactModules = hashMapOf<String?, ModulePromise?>()
    val reactModulesAlt = hashMapOf<String?, ModulePromise?>()

    /**
     * Bridge helpers kept in the same two-map split. putHelper and findHelper only use the non-alt
     * map.
     */
    val bridgeModules = hashMapOf<String?, ModuleHelper?>()
    val bridgeModulesAlt = hashMapOf<String?, ModuleHelper?>()

    /**
     * Set to this in onPageCreated. onResume passes it as the page when re-sending the view event.
     */
    @JvmField
    var activeInstance: CwsContentActivity? = null

    /**
     * Lazy, so ViewModelProvider runs on first access rather than during construction. viewModel
     * and trackingViewModel both read this one holder, so they return the same instance.
     */
    val viewModelLazy = lazy {
        ViewModelProvider(this).get(CwsTrackingViewModel::class.java)
    }

    /**
     * The JvmName rename keeps the generated getter from clashing with the getPageTracking
     * override further down, which returns this object.
     */
    @get:JvmName("pageTrackingProvider")
    val pageTracking: PageTrackingInfoProvider = object : PageTrackingInfoProvider {
        override fun getPageTrackingInfo(): PageTrackingInfo {
            return PageTrackingInfo("SPP_P2M_CONFIRM_PAGE", false)
        }
    }

    /**
     * View references assigned in onPageCreated after setPageView. They stay null if the layout
     * lacks the ids.
     */
    var recyclerView: RecyclerView? = null
    var bottomRnView: CwsSimpleRNView? = null
    var payFrame: FrameLayout? = null
    var headerView: PaymentSummaryView? = null
    /**
     * Created at construction so the RecyclerView can use it straight away. Its callback stamps
     * lastRenderTime, and the activity itself is passed as the second argument.
     */
    var cwsAdapter: CwsContentAdapter = CwsContentAdapter({
        lastRenderTime = System.currentTimeMillis()
    }, this)

    /**
     * Each holder owns one row model. The notifyItemChanged positions used throughout are header
     * 0, promotion bundle 1, voucher 2, coins state 3, list 4 and terms 5. The footer holder is
     * not in the list and dispatches to headerView instead.
     */
    var headerDelegate: CwsSectionHolder? = null
    @JvmField
    var promotionDelegate: RnBundleHolder? = null
    var voucherDelegate: CwsPageState? = null
    var coinsDelegate: CwsStateHolder? = null
    var stickerDelegate: CwsListHolder? = null
    var termsDelegate: CwsBadgeHolder? = null
    var footerDelegate: CwsBindingHolder? = null

    /**
     * The row order must match the hard-coded positions above. onPageCreated clears it and inserts
     * at 0 through 5 in sequence, so each add(index) lands at the end.
     */
    val itemList = ArrayList<CwsItem>()

    // The page data task (v2 DispatchRunnable kind 9) sets these and calls the render steps below.
    @JvmField
    var pageInfo: CwsResponse? = null
    var dataSource = 0
    var sectionDelegate: CwsSectionHolder? = null
    var pendingAction: (() -> Unit)? = null

    /** Renders a page: the list shows all its rows again. */
    fun renderPage(section: CwsItem.SectionItem?, header: ConfirmationPageInfo?) {
        // Rebinds every visible row from the models already held in itemList.
        cwsAdapter.notifyDataSetChanged()
    }

    /** Renders the section row with the data source its items came from. */
    fun renderSection(dataSource: Int, section: CwsItem.SectionItem?) {
        // Does nothing until sectionDelegate has been assigned.
        val delegate = sectionDelegate ?: return
        delegate.model.dataSource = dataSource
        delegate.adapter.notifyItemChanged(4)
    }

    /** Renders the header row from the page header, as notifyDataReady does. */
    fun renderHeader(dataSource: Int, header: ConfirmationPageInfo?) {
        // Returns quietly before onPageCreated sets headerDelegate. Missing header fields become
        // empty strings, and row 0 is redrawn.
        val delegate = headerDelegate ?: return
        delegate.model.title = header?.title ?: ""
        delegate.model.subtitle = header?.subtitle ?: ""
        delegate.model.iconUrl = header?.imageUrl ?: ""
        delegate.model.dataSource = dataSource
        delegate.adapter.notifyItemChanged(0)
    }

    /**
     * Asks MultiContextManager each time; nothing is cached here.
     */
    override fun isV2Host(): Boolean {
        return MultiContextManager.isFeatureEnabled()
    }

    /**
     * Starts true and is cleared when the preloaded channel had to be rebuilt. After that,
     * trackPerfEvent reports nothing and onPageChanged reports TTI-block3 instead of TTI.
     */
    var launchUpdateBodyFlag = true
    @JvmField
    var fullParams: JsonObject? = null

    // Deferred view report, run once the data context arrives
    var pendingRenderReport: CwsPayloadUpdater? = null

    /**
     * Null until injectComponent has run.
     */
    override fun getBaseModule(): BaseModule? {
        return componentHolder
    }

    /**
     * Builds the activity component from an ActivityModule for this activity and the user
     * component, then fills the BaseActivity services from one or the other. It has to run before
     * any of those fields are read.
     */
    override fun injectComponent(component: AppUserComponent) {
        val activityModule = ActivityModule(this)
        componentHolder = CsBActivityComponent(activityModule, component)
        eventBusHelper = component.eventBus()
        eventBusUtil = component.eventBusUtil()
        loadingController = componentHolder!!.loadingProvider.get()
        component.userInfo()
        alertBar = componentHolder!!.dialogProvider.get()
        navigator = componentHolder!!.commonUtilsProvider.get()
        component.getInteractor()
        tabTracker = component.getTrackingService()
        pageTracker = componentHolder!!.trackingProvider.get()
        userSession = component.userStore()
        componentHolder!!.dialogProvider.get()
        toolbarHelper = DataStoreHolder(component.userStore())
        splitInstallManager = com.google.android.play.core.splitinstall.SplitInstallHelper(component.userStore())
    }

    /**
     * Configures the bar as type 1 with the confirm-payment title and menu type 0.
     */
    override fun onActionBarConfigured(config: ActionBar.ActionBarConfig) {
        config.setType(1)
        config.title = R.string.spp_merchant_csb_page_title_confirm_payment
        config.menuType = 0
    }

    /**
     * Picks the map by isAlt. An unknown name, or one stored in the other map, returns null.
     */
    override fun findModule(moduleName: String?, isAlt: Boolean): ModulePromise? {
        return if (isAlt) {
            reactModulesAlt[moduleName]
        } else {
            reactModules[moduleName]
        }
    }

    /**
     * Stores into the map chosen by isAlt and overwrites any earlier entry with the same name,
     * including with null.
     */
    override fun requestModule(isAlt: Boolean, moduleName: String?, module: ModulePromise?) {
        if (isAlt) {
            reactModulesAlt[moduleName] = module
        } else {
            reactModules[moduleName] = module
        }
    }

    /**
     * Always writes to the non-alt map, which is the only map findHelper reads.
     */
    override fun putHelper(moduleName: String, module: ModuleHelper) {
        bridgeModules[moduleName] = module
    }

    /**
     * Same map choice as findHelperV2, so a helper stored with isAlt true is only reachable
     * through findHelperV2 with isAlt true.
     */
    override fun putHelperV2(isAlt: Boolean, moduleName: String, module: ModuleHelper) {
        if (isAlt) {
            bridgeModulesAlt[moduleName] = module
        } else {
            bridgeModules[moduleName] = module
        }
    }

    /**
     * Only the non-alt map is read, so alt helpers are never returned here.
     */
    override fun findHelper(moduleName: String?): ModuleHelper? {
        return bridgeModules[moduleName]
    }

    override fun findHelperV2(moduleName: String?, isAlt: Boolean): ModuleHelper? {
        if (isAlt) {
            return bridgeModulesAlt[moduleName]
        } else {
            return bridgeModules[moduleName]
        }
    }

    /**
     * Always false for this page.
     */
    fun isTransparentPage(): Boolean {
        return false
    }

    /**
     * Builds the page. It reads launch data from the intent, sets up the list, binds or rebuilds
     * the preloaded channel, adds rows 1 to 5 and the bottom React view, then registers itself and
     * renders any response already cached for the trace.
     */
    override fun onPageCreated(state: Bundle?) {
        E2eReporter.reportStartupStep("CwsActivity-onCreate")
        activeInstance = this
        // A missing extra gives the empty key, and every later lookup uses that key.
        traceKey = intent?.getStringExtra("CWS_TRACE_KEY") ?: ""
        launchType =
            intent?.getStringExtra("LAUNCH_TYPE")

        // toLong throws on non-numeric text. For example, "abc" is caught and becomes -1, which
        // switches off launch timing reports.
        launchStartTime = try {
            intent?.getStringExtra("LAUNCH_START_TIME")?.toLong() ?: -1
        } catch (e: Exception) {
            -1
        }

        // An unparsable or missing delay becomes 0, so no second "2"-suffixed timing is reported.
        delayDuration =
            try {
                intent?.getStringExtra("DELAY_DURATION")?.toLong() ?: 0
            } catch (e: Exception) {
                0
            }
        // FCP is reported before the layout is inflated. trackPerfEvent returns early when any
        // timing prerequisite is missing.
        trackPerfEvent("FCP")

        // Inflated without a parent; setPageView attaches it to the page.
        val rootView = LayoutInflater.from(this).inflate(R.layout.activity_mixed_content, null)
        setPageView(rootView)

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.adapter = cwsAdapter
        // Removing the item animator makes the frequent notifyItemChanged calls redraw rows
        // without change animations.
        recyclerView!!.itemAnimator = null
        bottomRnView = findViewById(R.id.bottom_rn_frame)
        payFrame = findViewById(R.id.frame_pay)

        // The summary view fills the pay frame's width (-1, match parent) and wraps its height
        // (-2, wrap content).
        headerView = PaymentSummaryView(this).also {
            payFrame?.addView(it, FrameLayout.LayoutParams(-1, -2))
        }

        // 12dp converted to pixels and rounded. At density 2.75 this gives 33px, used above rows
        // with content and below the last row.
        val spacingMargin = Math.round(resources.displayMetrics.density * 12.0f)
        recyclerView!!.addItemDecoration(SpacingItemDecoration(spacingMargin))
        recyclerView!!.addOnScrollListener(ScrollBottomListener(this))

        // Clearing keeps the list to exactly the rows inserted below, at the positions the notify
        // calls assume.
        itemList.clear()

        headerDelegate = CwsSectionHolder(cwsAdapter)
        itemList.add(0, headerDelegate!!.model)

        // The preloaded manager only counts when its raceKey equals this trace key.
        var existingManager = RnInstanceRegistry.instances[traceKey]
        // Rebuild the preloaded channel when it is missing or belongs to another trace
        if (existingManager == null || existingManager.raceKey != traceKey) {
            // Cleared so that launch timings are skipped for a page whose channel had to be
            // rebuilt.
            launchUpdateBodyFlag = false
            LuBanMgr.getNonFatalTracker()
                .reportException(
                    Exception(
                        "channelManager1=$existingManager,traceKey=$traceKey,channelKey=${existingManager?.raceKey}"
                    )
                )
            Logger2.warn(TAG, "rebuild for channelManager")

            // Any failure to read or parse FULL_PARAMS yields null, and then no preload is
            // attempted.
            val tempFullParams =
                runCatching {
                    Gson()
                        .fromJson(
                            intent.getStringExtra("FULL_PARAMS"),
                            JsonObject::class.java
                        )
                }.getOrNull()
            tempFullParams?.let {
                com.dalveren.app.cws.CwsDeepLinkManager.preparePreload(it, traceKey)
            }

            // Looked up again because preparePreload may have registered a manager under the trace
            // key.
            existingManager = RnInstanceRegistry.instances[traceKey]
        }

        // If the second lookup still fails, the failure is reported and the activity finishes with
        // only the header row in itemList and an empty channelList.
        if (existingManager == null || existingManager.raceKey != traceKey) {
            Logger2.warn(TAG, "rebuild error and finish")
            LuBanMgr.getNonFatalTracker()
                .reportException(
                    Exception(
                        "channelManager2=$existingManager,traceKey=$traceKey,channelKey=${existingManager?.raceKey}"
                    )
                )
            finish()
        } else {
            // Points the manager at this activity and its context wrapper at this context before
            // any row uses it.
            existingManager.activity = this
            existingManager.contextWrapper.setBaseContext(this)
            // A page event listener is attached once per manager, and only when it already has a
            // React instance.
            if (existingManager.reactInstanceWrapper != null) {
                if (existingManager.lifecycleHelper == null) {
                    existingManager.lifecycleHelper =
                        ReactPageEventListener(
                            this,
                            false,
                            existingManager.reactInstanceWrapper!!
                        )
                }
            }

            // The promotion bundle becomes row 1, and its manager joins channelList so the
            // lifecycle forwarding reaches it.
            promotionDelegate =
                RnBundleHolder(cwsAdapter, existingManager).also {
                    channelList.add(existingManager)
                    it.bundleModel.hidden = false
                    it.adapter.notifyItemChanged(1)
                    itemList.add(1, it.bundleModel)
                }
            // Rows 2 to 5 are inserted in order, each holder contributing its model at its fixed
            // position.
            voucherDelegate =
                CwsPageState(this, cwsAdapter)
                    .also {
                        itemList.add(2, it.model)
                    }
            coinsDelegate =
                CwsStateHolder(this, cwsAdapter)
                    .also {
                        itemList.add(3, it.state)
                    }
            stickerDelegate =
                CwsListHolder(cwsAdapter)
                    .also {
                        itemList.add(4, it.listModel)
                    }
            termsDelegate =
                CwsBadgeHolder(cwsAdapter)
                    .also {
                        itemList.add(5, it.model)
                    }

            // The bottom manager is created fresh rather than taken from the registry, and it is
            // bound to this activity in the same way as the preloaded one.
            val bottomManager = ReactNativeManager("bottom_sticker")
            bottomManager.activity = this
            bottomManager.contextWrapper.setBaseContext(this)
            if (bottomManager.reactInstanceWrapper != null) {
                if (bottomManager.lifecycleHelper == null) {
                    bottomManager.lifecycleHelper =
                        ReactPageEventListener(
                            this,
                            false,
                            bottomManager.reactInstanceWrapper!!
                        )
                }
            }
            channelList.add(bottomManager)
            // Serialises to the JSON text {"scenario":"active"}, which is passed as the module's
            // parameters.
            val bottomParams =
                JSONObject()
                    .apply {
                        put("scenario", "active")
                    }.toString()
            val rnItem =
                CwsItem.RnItem(
                    "@shopee-rn/spp-acquiring-cws/CHECKOUT_PAYMENT_TERMS",
                    bottomParams,
                    true,
                    bottomManager,
                    BottomRnBundleListener()
                )
            // Binds the item's bridge into the bottom frame and forwards the bind callback to the
            // item's listener, if it has one.
            bottomRnView?.let { rnItem.bridge.bindFrame(it) { rnItem.callback?.onResult() } }

            // Ties the footer to the summary view and the promotion holder; click handling uses
            // mode 0.
            footerDelegate =
                CwsBindingHolder(headerView, promotionDelegate!!, CwsClickHandler(this, 0))

            // Pushes the footer's initial status to the summary view before any data arrives.
            headerView?.let { StatusListener.StatusDispatcher.dispatchStatus(it, footerDelegate!!.model) }

            // The adapter gets this same list instance, so later edits to the row models show up
            // after a notify call.
            cwsAdapter.items = itemList
            cwsAdapter.notifyDataSetChanged()

            val itemSize = itemList.size
        }

        // Registered even when finish() ran above, so the preload side can reach this activity by
        // trace key.
        CwsDeepLinkManager.preloadTasks[traceKey] = this

        // When a response is already cached for this trace, rows render now instead of waiting for
        // onResult.
        CwsNetworkManager.responseModels[traceKey]?.let {
            GsonHolder.gson.toJson(it)
            notifyDataReady(it)
        }
        // Marks the start of page loading. onPageChanged measures loading time from here, and
        // onStop measures the exit duration.
        viewModel.lastTrackTime = System.currentTimeMillis()
    }

    /**
     * cwsResponse is set on the calling thread. fullParams is set on the UI thread just before the
     * deferred view report runs, so that report sees the new data.
     */
    override fun onUpdate(payload: RNDataContextData) {
        cwsResponse = payload.backPressInfo
        runOnUiThread {
            fullParams = payload.trackingData
            pendingRenderReport?.invoke()
        }
    }

    /**
     * Moves the work to the UI thread because notifyDataReady changes row models and notifies the
     * adapter.
     */
    override fun onResult(result: CwsResponse) {
        runOnUiThread {
            notifyDataReady(result)
        }
    }

    /**
     * Reports LCP, fills the header row, picks the promo and checkout entries for the selected
     * channel, updates rows 2, 3 and 5 and the footer, and refreshes statuses when the trace's
     * page has already rendered. Any exception is reported and swallowed, including the !! reads
     * after onPageCreated finished early, which can leave rows partly updated.
     */
    fun notifyDataReady(responseModel: CwsResponse) {
        try {
            trackPerfEvent("LCP")
            // Without confirmation page info, nothing beyond the LCP report happens.
            val headerModel = responseModel.confirmationPageInfo ?: return
            val title = headerModel.title ?: ""
            val subtitle = headerModel.subtitle ?: ""
            val imageUrl = headerModel.imageUrl ?: ""
            val rnData = headerModel

            headerDelegate!!.model.title = title
            headerDelegate!!.model.subtitle = subtitle
            headerDelegate!!.model.iconUrl = imageUrl
            // Status index 1 for the header; refreshDelegates never changes rows 0 and 1.
            headerDelegate!!.model.index = 1
            headerDelegate!!.adapter.notifyItemChanged(0)

            // The lookup key is channelId/optionInfo/channelItemId, with missing parts replaced by
            // "" or 0. For example, channel 12 with option "a" and no item id gives "12/a/0", and no
            // selected channel gives "//0". The promo and checkout maps must be keyed the same
            // way.
            val dataKey =
                (rnData.selectPaymentChannel?.channelId ?: "").toString() + "/" +
                        (rnData.selectPaymentChannel?.channelItemOptionInfo?.optionInfo ?: "") + "/" +
                        (rnData.selectPaymentChannel?.channelItemOptionInfo?.channelItemId ?: 0L)

            // Both maps are looked up with the same key. A missing map or key gives null, which
            // the update methods render as empty content.
            val rnCampaigns = rnData.promoInfoMap
            val campaignInfo = rnCampaigns?.get(dataKey)
            val rnCheckouts = rnData.checkoutInfoMap
            val rnCheckoutInfo = rnCheckouts?.get(dataKey)

            // Row 2 gets the voucher and coins cards, row 3 the campaign card, and row 5 the
            // terms, before the footer text is set.
            updateVoucherDelegate(campaignInfo, rnCheckoutInfo)
            updatePromotionDelegate(1, campaignInfo)
            updateTermsDelegate(1, rnCheckoutInfo)

            // Joins the checkout's currency and merchant name; see buildCwsKey for the order.
            val rnKey = Keys.buildCwsKey(rnCheckoutInfo)

            // 支付按钮更新
            footerDelegate!!.model.text = rnKey
            footerDelegate!!.model.index = 1
            footerDelegate!!.view?.let { StatusListener.StatusDispatcher.dispatchStatus(it, footerDelegate!!.model) }

            // When the trace is flagged in preloadStates (its RN page has rendered), the final
            // row statuses are applied now. Otherwise onPageChanged applies them.
            val payloadFlag = CwsDeepLinkManager.preloadStates[traceKey]
            // A null or false flag leaves the final statuses to onPageChanged.
            if (payloadFlag == true) {
                refreshDelegates()
            }
        } catch (e: Exception) {
            LuBanMgr.getNonFatalTracker().reportExceptionWithTag(e, "CwsNative,notifyDataReady")
        }
    }

    /**
     * This fills row 3, which is the coins holder's state, not the promotion bundle at row 1. When
     * centralised promotion is on, the row is left as it was. An empty campaign tag clears the
     * cards, so the row shows no card.
     */
    fun updatePromotionDelegate(
        statusType: Int,
        rnCampaignInfo: PromoInfo?
    ) {
        // The !! read happens before the centralised-promotion check, so a missing holder throws
        // even when the method would return early.
        val z = coinsDelegate!!

        if (DeepLinkConfig.enableCentralisedPromotion) {
            return
        }

        val cards = mutableListOf<CardItem>()
        // A missing promo, reward info or display name all produce "", which takes the clearing
        // branch.
        val rnCampaignTag = rnCampaignInfo?.campaignRewardInfo?.rewardAmountDisplayName ?: ""
        if (rnCampaignTag.isEmpty()) {
            val emptyModel = z.state
            emptyModel.title = ""
            emptyModel.iconUrl = ""
            emptyModel.entries = null
            emptyModel.index = statusType
            z.adapter.notifyItemChanged(3)
            return
        }

        // A single campaign card whose reward tip fields default to "" when absent. Clicks on it
        // do nothing.
        cards.add(
            CardItem(
                style = CardItem.CardStyle.CAMPAIGN.key,
                title = z.activity.getString(R.string.csb_merge_promotion_campaign_reward),
                content = rnCampaignTag,
                tags = null,
                tagStatus = null,
                rightIconUrl = null,
                status = null,
                rewardTips =
                    RewardTips(
                        rnCampaignInfo?.campaignRewardInfo?.rewardTip?.displayTitle ?: "",
                        rnCampaignInfo?.campaignRewardInfo?.rewardTip?.displayContent ?: "",
                        rnCampaignInfo?.campaignRewardInfo?.rewardTip?.displayAction ?: ""
                    ),
                onClickListener = NoOpClickListener(),
                layoutType = 2
            )
        )

        val campaignModel = z.state
        campaignModel.title = ""
        campaignModel.iconUrl = ""
        campaignModel.entries = cards
        campaignModel.index = statusType
        z.adapter.notifyItemChanged(3)
    }

    val viewModel: CwsTrackingViewModel
        get() = viewModelLazy.value

    /** The same tracking view model, under the name the click listeners read it by. */
    val trackingViewModel: CwsTrackingViewModel
        get() = viewModelLazy.value

    /**
     * Terms are set only when both the title and the list are non-empty. For example, a title
     * "Terms" with an empty list stores null, so row 5 shows no terms. The status index comes from
     * the caller.
     */
    fun updateTermsDelegate(
        dispatchState: Int,
        rnCheckoutInfo: CheckoutInfo?
    ) {
        val rnTermTitle = rnCheckoutInfo?.userTerms?.title ?: ""
        val rnTermContent = rnCheckoutInfo?.userTerms?.terms ?: emptyList()
        if (rnTermTitle.isNotEmpty() && rnTermContent.isNotEmpty()) {
            termsDelegate!!.model.terms = UserTermGroupLocal(terms = rnTermContent, title = rnTermTitle)
        } else {
            termsDelegate!!.model.terms = null
        }
        termsDelegate!!.model.index = dispatchState
        // 服务条款控件
        termsDelegate!!.adapter.notifyItemChanged(5)
    }

    /**
     * Always builds two cards in row 2, voucher first and coins second, and fixes the row's status
     * index at 2 whatever the inputs.
     */
    fun updateVoucherDelegate(
        rnCampaignInfo: PromoInfo?,
        rnCheckoutInfo: CheckoutInfo?
    ) {
        val v = voucherDelegate!!
        val voucherInfo = rnCampaignInfo?.voucherRewardInfo
        val displayTag = voucherInfo?.voucherDisplayName
        val defaultTag = rnCheckoutInfo?.voucherTags
        val iconUrlVoucher = voucherInfo?.iconUrl
        val cards = mutableListOf<CardItem>()

        // The checkout tags are only shown while no voucher text is set
        cards += CardItem(
            style = CardItem.CardStyle.VOUCHER.key,
            title = v.voucherTitle,
            content = displayTag,
            tags = if (displayTag.isNullOrEmpty()) defaultTag else emptyList(),
            tagStatus = true,
            rightIconUrl = iconUrlVoucher,
            status = null,
            rewardTips = null,
            onClickListener = { v.onVoucherClick() },
            layoutType = 2
        )

        val coinsBindStatus = rnCampaignInfo?.coinRedemptionInfo
        // When there is no coin redemption info or it has no display name, the card title falls
        // back to the cannot-redeem string resource.
        val coinsBindTitle = coinsBindStatus?.rewardAmountDisplayName
            ?: v.activity.getString(R.string.title_shopeepay_cannot_redeem_coins)
        val tips = coinsBindStatus?.coinRewardDisplayInfo
        // A missing toggle state defaults to 3. The toggle shows as on only for state 1, and the
        // same state value is handed to the click listener.
        val coinsStatus = coinsBindStatus?.coinToggleState ?: 3
        cards += CardItem(
            style = CardItem.CardStyle.COINS.key,
            title = coinsBindTitle,
            content = tips,
            tags = null,
            tagStatus = null,
            rightIconUrl = null,
            coinToggle = coinsStatus == 1,
            rewardTips = null,
            onClickListener = CoinsClickListener(coinsStatus, v),
            layoutType = 2
        )

        // Title and icon are cleared so the row shows only the cards.
        val finalModel = v.model
        finalModel.title = ""
        finalModel.iconUrl = ""
        finalModel.entries = cards
        finalModel.index = 2
        voucherDelegate!!.adapter.notifyItemChanged(2)
        v.adapter.notifyItemChanged(2)
    }

    /**
     * Returns each manager's current root tag in channelList order. The !! throws on a null entry,
     * and onPageCreated only adds non-null managers.
     */
    override fun getIds(): List<Int> {
        val list = arrayListOf<Int>()
        for (item in channelList) {
            list += (item!!.currentRootTag)
        }
        return list
    }

    /**
     * Filled in onPageCreated with the promotion manager, then the bottom manager. It stays empty
     * when the page finished early, so the lifecycle loops then do nothing.
     */
    val channelList: ArrayList<ReactNativeManager?> = arrayListOf()

    /**
     * The React tags of the page's channels: the same ids as getIds.
     */
    override fun getReactTags(): List<Int> {
        return getIds()
    }

    override fun getContext(): Activity {
        return this
    }

    override fun getPageTracking(): PageTrackingInfoProvider {
        return pageTracking
    }

    override fun invokeDefaultOnBackPressed() {
        onBackPressed()
    }

    /**
     * Always 0 for this host, separate from the per-channel tags that getIds returns.
     */
    override fun getReactTag(): Int {
        return 0
    }

    /**
     * Releases the trace after the base finish. For each channel, removes the entry keyed by its
     * root tag and, if one was present, drops the session stored under the removed value.
     */
    override fun finish() {
        super.finish()

        CwsDeepLinkManager.releaseTrace(traceKey)
        for (k in channelList) {
            if (k == null) continue
            val moduleId = k.currentRootTag
            val callbackId = CwsNetworkManager.errorMessages.remove(moduleId)
            if (callbackId != null) {
                CwsNetworkManager.sessions.remove(callbackId)
            }
            Logger2.debug("CwsContentManager", "$moduleId->removeRootTag")
        }
    }

    /**
     * The base back handling runs first. Navigation then follows cwsResponse, and any exception
     * falls back to the main page. A back-click event is logged afterwards with fullParams or the
     * default parameters.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        try {
            handleBackNavigation()
        } catch (e: Exception) {
            ShopeeApplication
                .get()
                .userComponent
                .navigator()
                .navigate(
                    this,
                    NavigationPath.fromPath("n/MAIN_PAGE")
                )
        }
        val trackingParams = fullParams ?: CwsTrackingViewModel.defaultTrackingParams()
        val builder = Info.InfoBuilder
            .builder()
            .withPageType(CwsTrackConstants.PAGE_TYPE)
            .withTargetType("back")
        val data = CwsTrackingViewModel.addCommonParams(trackingParams)
        val event = TrackingEvent(Info.click(builder, data))
        Logger2.info(TAG, "trackOnActionBarReturnClick data: $data")
        UserActionV3
            .create(event)
            .log()
    }

    /**
     * The trace is released only if it is still pending, since finish may already have released
     * it. Each channel with an activity has its host destroyed on whichever instance manager
     * exists, its root view unmounted and references cleared, its appear and disappear events
     * stopped, its initialised flag reset and its event registrar unregistered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (CwsDeepLinkManager.pendingTraces.contains(traceKey)) {
            CwsDeepLinkManager.releaseTrace(traceKey)
        }
        for (t in channelList) {
            if (t == null) continue
            val activity = t.activity ?: continue
            val instanceWrapper = t.reactInstanceWrapper
            if (instanceWrapper != null) {
                val reactInstanceManager = instanceWrapper.reactInstanceManager
                if (reactInstanceManager != null) {
                    reactInstanceManager.onHostDestroy(activity)
                } else {
                    instanceWrapper.shopeeInstanceManager?.onHostDestroy(activity)
                }
            }
            val rootViewWrapper = t.rootViewWrapper
            if (rootViewWrapper != null) {
                val reactRootView = rootViewWrapper.legacyRootView
                if (reactRootView != null) {
                    reactRootView.unmountReactApplication()
                } else {
                    rootViewWrapper.rootView?.unmountReactApplication()
                }
                t.rootViewWrapper = null
            }
            if (t.rnContainer != null) {
                t.rnContainer = null
            }
            t.viewWillAppearEvent.stopped = true
            t.viewWillReappearEvent.stopped = true
            t.viewDidDisappearEvent.stopped = true
            t.mIsInitialized.set(false)
            t.isBound = true
            t.eventRegistrar.unregister()
        }
    }

    /**
     * Pauses the ui base of every channel that has an activity. Host pause and clearing
     * isHostResumed only happen when that ui base's resumed activity is the channel's own
     * activity.
     */
    override fun onPause() {
        super.onPause()
        for (item in channelList) {
            val k = item!!
            val activity = k.activity ?: continue
            k.uiBase?.pauseActivity(activity)
            val instance = k.reactInstanceWrapper ?: continue
            val uiBase = k.uiBase
            if (uiBase == null || uiBase.resumedActivity != k.activity) continue
            val activity2 = k.activity
            val reactInstanceManager = instance.reactInstanceManager
            if (reactInstanceManager != null) {
                reactInstanceManager.onHostPause(activity2)
            } else {
                instance.shopeeInstanceManager?.onHostPause(activity2)
            }
            k.isHostResumed = false
        }
    }

    /**
     * Mirrors onPause with resume calls and sets isHostResumed. After that, a view event with
     * loading time "0" is sent only when the last stop happened with the app in the foreground and
     * tracking data exists.
     */
    override fun onResume() {
        super.onResume()
        for (item in channelList) {
            val i = item!!
            val context = i.activity ?: continue
            i.uiBase?.resumeActivity(context)
            val reactInstance = i.reactInstanceWrapper ?: continue
            val uiBase = i.uiBase
            if (uiBase == null || uiBase.resumedActivity != i.activity) continue

            val activity = i.activity
            val reactInstanceManager = reactInstance.reactInstanceManager
            if (reactInstanceManager != null) {
                reactInstanceManager.onHostResume(activity)
            } else {
                reactInstance.shopeeInstanceManager?.onHostResume(activity)
            }
            i.isHostResumed = true
        }
        if (wasInForeground) {
            viewModel.lastTrackTime = System.currentTimeMillis()
            activeInstance?.let {
                fullParams?.let { params ->
                    CwsTrackingViewModel.trackOnView(params, it, "0")
                }
            }
        }
    }

    /**
     * Logs an exit event only while the app stays in the foreground. The duration is milliseconds
     * since lastTrackTime; for example, 6000 minus 1000 gives "5000". A lastTrackTime of 0 or less
     * is sent as the string "null".
     */
    override fun onStop() {
        super.onStop()
        val appOnForeground = ProcessUtil.isAppInForeground(this)
        Logger2.info(TAG, "page onStop appOnForeground: $appOnForeground")
        wasInForeground = appOnForeground
        if (wasInForeground) {
            val finalParams = fullParams ?: CwsTrackingViewModel.defaultTrackingParams()
            val paramMap = CwsTrackingViewModel.addCommonParams(finalParams)
            paramMap.addProperty(
                "duration",
                (if (viewModel.lastTrackTime > 0)
                    System.currentTimeMillis() - viewModel.lastTrackTime
                else
                    null).toString()
            )
            val evt =
                TrackingEvent(
                    Info.action(
                        "action_exit_page",
                        Info.InfoBuilder
                            .builder()
                            .withPageType(CwsTrackConstants.PAGE_TYPE),
                        paramMap
                    )
                )
            Logger2.info(TAG, "trackOnLeave data: $paramMap")
            UserActionV3
                .create(evt)
                .log()
        }
    }

    /**
     * Fabric channels get the focus change through the other instance manager; legacy ones through
     * reactInstanceManager.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        for (k in channelList) {
            if (k == null) continue
            if (k.isFabric) {
                k.reactInstanceWrapper?.shopeeInstanceManager?.onWindowFocusChange(
                    hasFocus
                )
            } else {
                k.reactInstanceWrapper?.reactInstanceManager?.onWindowFocusChange(hasFocus)
            }
        }
    }

    /**
     * Forwards the result to the legacy instance manager when one exists. Only when it is null
     * does the other instance manager receive the result.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        for (i in channelList) {
            i?.reactInstanceWrapper?.let {
                it.reactInstanceManager?.onActivityResult(
                    this,
                    requestCode,
                    resultCode,
                    data
                ) ?: it
                    .shopeeInstanceManager
                    ?.onActivityResult(this, requestCode, resultCode, data)
            }
        }
    }

    /**
     * Puts rows 2, 3 and 5 into status 2 and redraws them. The footer gets overrideState when set,
     * otherwise 1, dispatched to the footer view if there is one. Rows 0, 1 and 4 are left as they
     * are.
     */
    fun refreshDelegates() {
        voucherDelegate!!.model.index = 2
        voucherDelegate!!.adapter.notifyItemChanged(2)

        coinsDelegate!!.state.index = 2
        coinsDelegate!!.adapter.notifyItemChanged(3)

        termsDelegate!!.model.index = 2
        // 服务条款控件
        termsDelegate!!.adapter.notifyItemChanged(5)

        if (overrideState == null) {
            footerDelegate!!.model.index = 1
            footerDelegate!!.view?.let { StatusListener.StatusDispatcher.dispatchStatus(it, footerDelegate!!.model) }
        } else {
            footerDelegate!!.model.index = overrideState!!
            footerDelegate!!.view?.let { StatusListener.StatusDispatcher.dispatchStatus(it, footerDelegate!!.model) }
        }
    }

    /**
     * Example: with launchStartTime 1000, delayDuration 200 and the current time 2500, dotName is
     * reported with 1300. Because the delay is positive, dotName plus '2' (for example "FCP2") is
     * also reported with 1500.
     */
    fun trackPerfEvent(dotName: String) {
        if (launchType.isNullOrEmpty()) return
        if (launchStartTime <= 0) return
        if (!launchUpdateBodyFlag) return
        val renderDoneTime = System.currentTimeMillis()
        val duration = renderDoneTime - launchStartTime - delayDuration
        E2eReporter.reportLaunch(duration, dotName, launchType!!)
        if (delayDuration > 0) {
            val fullDuration = renderDoneTime - launchStartTime
            E2eReporter.reportLaunch(
                fullDuration,
                dotName + '2',
                launchType!!
            )
        }
    }

    /**
     * On appearing, reports TTI from launchStartTime to lastRenderTime minus the delay, or the
     * first timing prerequisite that blocked it. It then queues the bridge-call record, refreshes
     * the row statuses and sends or defers the view event with the loading time.
     */
    override fun onPageChanged(
        uptimeMillis: Long,
        isDisappearing: Boolean
    ) {
        if (!isDisappearing) {
            if (launchType.isNullOrEmpty()) {
                E2eReporter.reportFlowStart("TTI-block1")
            } else if (launchStartTime <= 0) {
                E2eReporter.reportFlowStart("TTI-block2")
            } else if (!launchUpdateBodyFlag) {
                E2eReporter.reportFlowStart("TTI-block3")
            } else {
                if (lastRenderTime <= 0) {
                    lastRenderTime = System.currentTimeMillis()
                }
                val duration = lastRenderTime - launchStartTime - delayDuration
                E2eReporter.reportLaunch(duration, "TTI", launchType!!)

                if (delayDuration > 0) {
                    val fullDuration = lastRenderTime - launchStartTime
                    E2eReporter.reportLaunch(fullDuration, "TTI2", launchType!!)
                }

                lastRenderTime = 0L
            }
        } else {
            E2eReporter.reportFlowStart("TTI-block0")
        }

        // Measured from launchStartTime to the given uptime value. It is queued only when it falls
        // between 1 and 29999 ms.
        val callBridgeDuration = uptimeMillis - launchStartTime
        if (callBridgeDuration in 1..29999) {
            E2eReporter.enqueueRecord(
                callBridgeDuration,
                "CwsRN-callBridge",
                false
            )
        }

        // Only launch types "2" and "4" with no delay queue the render-success record. Every other
        // case clears the queued records.
        if (launchType == "2" || launchType == "4") {
            if (delayDuration <= 0) {
                E2eReporter.enqueueRecord(
                    SystemClock.elapsedRealtime() - E2eFlowReporter.dynamicUiStartTime,
                    "CwsRN-onRenderSuccess",
                    true
                )
            } else {
                E2eReporter.records.clear()
            }
        } else {
            E2eReporter.records.clear()
        }

        // runOnUiThread runs the refresh immediately when already on the UI thread, and otherwise
        // posts it.
        runOnUiThread(
            Runnable {
                refreshDelegates()
            }
        )

        // Wall-clock milliseconds since lastTrackTime was stamped in onPageCreated or onResume.
        val pageLoadingTime = System.currentTimeMillis() - viewModel.lastTrackTime

        // With no tracking data yet, the view event waits for onUpdate, carrying the loading time
        // measured now.
        if (fullParams == null) {
            Logger2.info(
                TAG,
                "onRnRenderSuccess trackOnView data empty, wait for updateDataContext, current loadingTime: $pageLoadingTime"
            )
            pendingRenderReport = CwsPayloadUpdater(this, pageLoadingTime)
        } else {
            CwsTrackingViewModel.trackOnView(
                fullParams!!,
                this,
                pageLoadingTime.toString()
            )
        }

        E2eReporter.reportFlowStart("render-cws")
    }

    /**
     * Checks in order: no response goes to the main page; a non-blank apprl is navigated to as a
     * path; a non-blank redirect URL is opened with ACTION_VIEW; anything else goes to the main
     * page.
     */
    fun handleBackNavigation() {
        val cwsResponse = cwsResponse
        if (cwsResponse == null) {
            ShopeeApplication
                .get()
                .userComponent
                .navigator()
                .navigate(
                    this,
                    NavigationPath.fromPath("n/MAIN_PAGE")
                )
        } else if (!cwsResponse.apprl.isNullOrBlank()) {
            ShopeeApplication
                .get()
                .userComponent
                .navigator()
                .navigate(this, NavigationPath.fromPath(cwsResponse.apprl))
        } else if (!cwsResponse.redirectUrl.isNullOrBlank()) {
            val url = cwsResponse.redirectUrl
            // A parse failure yields a null Uri. resolveActivity then decides whether anything can
            // open it, and if nothing can, the main page is shown and the URL is reported.
            val uri = runCatching { url?.let { Uri.parse(it) } }.getOrNull()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                ShopeeApplication
                    .get()
                    .userComponent
                    .navigator()
                    .navigate(
                        this,
                        NavigationPath.fromPath("n/MAIN_PAGE")
                    )
                LuBanMgr
                    .getNonFatalTracker()
                    .reportExceptionWithTag(
                        Exception("Cws OnBackPress, invalid url"),
                        "URL=$url"
                    )
            }
        } else {
            ShopeeApplication
                .get()
                .userComponent
                .navigator()
                .navigate(
                    this,
                    NavigationPath.fromPath("n/MAIN_PAGE")
                )
        }
    }

    /**
     * After starting the activity, reports one flow name. The result-page and PIN-verify targets
     * get fixed names; otherwise the module name is used, then the component class name, and
     * nothing is reported when both are missing.
     */
    override fun startActivityForResult(
        intent: Intent?,
        requestCode: Int,
        options: Bundle?
    ) {
        super.startActivityForResult(intent, requestCode, options)
        val moduleName = intent?.getStringExtra("moduleName")
        val componentClassName = intent?.component?.className
        val acceptScanResult =
            "com.dalveren.app.react.ReactActivity_" == componentClassName &&
                (
                    moduleName?.contains("/shopeepay/TRANSACTION_RESULT_CSCANB")
                        ?: false
                )
        val authPinOptimization =
            "com.dalveren.app.react.ReactTransparentActivity_" == intent?.component?.className &&
                (moduleName?.contains("shopee-rn/shopeepay/SHOPEEPAY_PIN_VERIFY") ?: false)
        if (acceptScanResult) {
            E2eReporter.reportFlowStart("openResult")
        } else if (authPinOptimization) {
            E2eReporter.reportFlowStart("verifyPin")
        } else {
            if (!moduleName.isNullOrEmpty()) {
                E2eReporter.reportFlowStart(moduleName)
            } else {
                if (componentClassName != null) {
                    E2eReporter.reportFlowStart(componentClassName)
                }
            }
        }
    }

    /**
     * Fixed page type string returned to the tracking base.
     */
    override fun getTrackingPageType(): String = "shopee_pay_as_confirm_payment"

    /**
     * Adds top spacing only above rows whose item has content, and bottom spacing only below the
     * last adapter position.
     */
    class SpacingItemDecoration(
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            outRect.top = spacing
            val item =
                (parent.adapter as? CwsContentAdapter)
                    ?.items
                    ?.get(position)
            if (item?.hasContent() != true) {
                outRect.top = 0
            }
            val isLastItem = position == (parent.adapter?.itemCount ?: 0) - 1
            if (isLastItem) {
                outRect.bottom = spacing
            }
        }
    }

    /**
     * Named Keys, which is why notifyDataReady calls Keys.buildCwsKey.
     */
    companion object Keys {
        private const val TAG = "CwsContentActivity"

        /** The header's line of text: its title, or nothing. */
        @JvmStatic
        fun buildHeaderText(header: ConfirmationPageInfo?): String = header?.title ?: ""

        // Regions in the list put the currency part first
        @JvmStatic
        fun buildCwsKey(rnCheckoutInfo: CheckoutInfo?): String {
            // The region is lowercased before matching. For example, currency "RM" and merchant
            // "Cafe" give "RMCafe" for a listed region and "CafeRM" elsewhere, and missing parts
            // are left out as "".
            if (EnvUtils.region.lowercase() in CwsDeepLinkManager.lowercaseTokens) {
                return (rnCheckoutInfo?.displayCurrency ?: "") + (rnCheckoutInfo?.merchantName ?: "")
            } else {
                return (rnCheckoutInfo?.merchantName ?: "") + (rnCheckoutInfo?.displayCurrency ?: "")
            }
        }
    }
}
