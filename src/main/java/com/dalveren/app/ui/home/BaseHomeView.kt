/*
 * Hosts the home screen's tab pager and bottom navigation bar and keeps the two in step. As the
 * pager's TabView.TabChangeListener, onTabChanged updates the bar's active item, the login card
 * delegate, the lifecycles of React-backed tabs and the pager's bottom margin. Construction hands
 * the view to the HomeComponent taken from its context. The page lifecycle callbacks show and hide
 * the selected TabCell and carry the current and target tab ids through MainPageRoute between
 * pause and resume. The scan button handler applies a guest login gate, navigates, and reports
 * one-time timing events, and the first measure, layout and draw each emit launch-timing marks.
 */
package com.dalveren.app.ui.home

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.b1
import com.beeasy.toppay.R
import com.facebook.react.ReactInstanceManager
import com.ixtefen.android.uikit.tab.TabView
import com.ixtefen.android.uikit.tab.cell.TabCell
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.apprl.routes.hometab.MainPageRoute
import com.dalveren.app.bsc.BscPreManager
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dynamic.component.rn.LifecycleResumeAction
import com.dalveren.app.dynamic.component.rn.ReactViewRegistry
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.QrScanFromAppCreateEvent
import com.dalveren.app.e2ereporting.QrScanFromHomeLcpEvent
import com.dalveren.app.e2ereporting.QrScanReporter
import com.dalveren.app.tracking.TabTracker
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.login.LoginIntents
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.base.PageLifecycle
import com.dalveren.app.ui.common.ShadowView
import com.dalveren.app.ui.home.bottom.AnimationFinishedCallback
import com.dalveren.app.ui.home.bottom.BottomNavView
import com.dalveren.app.ui.home.bottom.NavAnimationCallbackListener
import com.dalveren.app.ui.home.bottom.NavAnimationEndListener
import com.dalveren.app.ui.home.handler.ReactHostHandler
import com.dalveren.app.ui.home.mall.MallTabViewPager
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.ui.home.native_home.page.NativeHomeView
import com.dalveren.app.ui.home.react.ReactTabView
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager
import com.dalveren.app.ui.home.tabcontroller.components.TabData
import com.dalveren.app.util.ScreenHelper
import com.dalveren.app.util.Attachable
import com.dalveren.app.util.EventBusUtil
import com.dalveren.app.util.Navigator
import com.dalveren.app.util.Supplier
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.navigator.NavigationPath
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.renreren.common.thread.MainThreadPoster
import com.renreren.common.thread.ThreadManager2
import common.util.AppHelper

open class BaseHomeView(
    context: Context,
    currentTabId: String,
    var reactInstanceManagerProvider: dagger.Lazy<ReactInstanceManager>,
) : RelativeLayout(context), PageLifecycle, TabView.TabChangeListener {

    lateinit var pageHelper: Navigator

    lateinit var viewHelper: Attachable

    /**
     * Key of the selected tab. The init block overwrites it with the constructor argument,
     * onTabChanged sets it from the newly selected TabData, and it is saved and restored with the
     * instance state.
     */
    var currentTabId: String = ""
    /**
     * Cleared on resume, on tab change and on restore, and copied into MainPageRoute.emptyPath on
     * pause.
     */
    var targetTabId = ""
    lateinit var tabContainer: MallTabViewPager
    lateinit var bottomNav: BottomNavView
    lateinit var tabController: BottomTabManager
    lateinit var imageView: ImageView

    lateinit var shadowLayout: ShadowView

    lateinit var tabAdapter: HomeTabAdapter

    lateinit var homeTabPresenter: HomeLoginCardDelegate

    /**
     * Set by HomeComponent.attachHome.
     */
    lateinit var presenter: HomePresenter

    lateinit var tabTracker: TabTracker

    lateinit var eventBusUtil: EventBusUtil

    var primaryReactHostHandler: ReactHostHandler? = null

    var secondaryReactHostHandler: ReactHostHandler? = null

    /**
     * Applied to the window's navigation bar on every tab change when the screen is not compact.
     */
    var defaultNavColor: Int = o0.j(com.beeasy.toppay.R.color.white)

    /**
     * True when y divided by x is at most 16/9. For example, 1080x1920 gives 1.777…, the same
     * float as 16f/9f, so it is compact, while 1080x2400 gives 2.22 and is not. Compact screens
     * lay the pager out differently under the bottom bar.
     */
    val isCompactScreen: Boolean = ScreenHelper.getScreenSize(context).run { this.y.toFloat() / this.x.toFloat() <= 16f / 9f }

    /**
     * Context used to start the login flow from the scan button.
     */
    var hostContext: Context = context

    /**
     * Builds the login-source payload and stores it in GuestModeLoginUtil.gson for the login flow
     * to read. The source_page value comes from currentTabId, compared case-insensitively: "home"
     * maps to "homepage", "me" maps to "me_page", and any other tab gives an empty value.
     */
    fun reportLoginSource(module: String) {
        val params = JsonObject().apply {
            addProperty("source_page", when {
                "home".equals(currentTabId, true) -> "homepage"
                "me".equals(currentTabId, true) -> "me_page"
                else -> ""
            })
            addProperty("source_type", "forced")
            addProperty("source_module", module)
        }

        GuestModeLoginUtil.gson = params
    }

    /**
     * Handle scan tab click
     */
    fun handleScanTabClick() {
        // The login gate applies only when the region API asks for a login check, the user is not
        // logged in, and the bar has middle-item data. In every other case the click goes straight
        // to navigation.
        val shopeePayApi = RegionDiffApiHolder.api
        if (shopeePayApi.needLoginCheck()) {
            if (!AppHelper.isLoggedIn()) {
                val data = bottomNav.getMiddleBottomData()
                if (data != null) {
                    // The middle item's isCentered flag serves as the guest-access switch here.
                    // When it is false, a guest is sent to login, and data.key is recorded as the
                    // after-login redirect so the flow can continue afterwards.
                    val guestAccessible = data.isCentered
                    Logger2.info("HomeView", "mScanTab onClicked guestAccessible: $guestAccessible")
                    if (!guestAccessible) {
                        reportLoginSource("navi_bar")
                        GuestModeLoginUtil.setAfterLoginRedirectPathAndParams(
                            "",
                            null,
                            data.key,
                            null
                        )
                        LoginIntents.newLoginIntent(hostContext)
                            .startForResult(-1)
                        // Returning here skips navigation and all timing reports, so the one-time
                        // durations stay unrecorded until a click actually opens the scanner.
                        return
                    }
                }
            }
        }

        val bottomData = bottomNav.getMiddleBottomData()
        // With dynamic tabs, the middle item's subtitle is the destination path and its key is the
        // tracked icon name. When the middle data is null nothing navigates, but the timing
        // reports below still run.
        if (BottomTabManager.dynamicTabEnabled) {
            bottomData?.let {
                val activity = getActivity()
                val key = it.key
                val redirectUrl = QrScanReporter.appendRedirectTs(
                    it.subtitle
                )
                val params = JsonObject()
                AppHelper.putTrackingInfo(3, params, "order", "icon_name", key)
                TrackingHelper.trackClick("bottom_navigation_bar", "icon", params)
                ShopeeApplication.get().component.navigator()
                    .navigate(activity, NavigationPath.fromPath(redirectUrl))
            }
        } else {
            // Without dynamic tabs, the camera page always opens in QR-only scanner mode, and the
            // icon is tracked as "scan".
            val activity = getActivity()
            val params = JsonObject()
            AppHelper.putTrackingInfo(3, params, "order", "icon_name", "scan")
            TrackingHelper.trackClick("bottom_navigation_bar", "icon", params)
            val pageData = JsonObject()
            pageData.addProperty("defaultFeature", "QRCODE_SCANNER")
            pageData.addProperty("pageType", "QR_ONLY")
            ShopeeApplication.get().component.navigator()
                .navigate(
                    activity,
                    pageData,
                    NavigationPath.fromPath(
                        QrScanReporter.appendRedirectTs(
                            "/rn/@shopee-rn/shopeepay/SHOPEEPAY_CAMERA"
                        )
                    )
                )
        }
        // Each duration is reported only once per process
        if (!QrScanReporter.appCreateRecorded) {
            // A zero launch timestamp means no start time was recorded. The flag stays false, so a
            // later click tries again.
            if (E2eFlowReporter.launchStartTime == 0L) {
                Logger2.warn("QRCodeScanRecorder", "recordDurationFromAppCreate, appCreateTimestamp == 0")
            } else {
                // Example: a launch start of 10000 ms and a click at 13500 ms elapsed realtime
                // report 3500 ms. The flag is set before reporting, so this event goes out only
                // once.
                val duration = SystemClock.elapsedRealtime() - E2eFlowReporter.launchStartTime
                if (duration <= 0L) {
                    Logger2.warn("QRCodeScanRecorder", "recordDurationFromAppCreate, duration <= 0")
                } else {
                    Logger2.info("QRCodeScanRecorder", "recordDurationFromAppCreate, duration:$duration")
                    QrScanReporter.appCreateRecorded = true
                    QrScanReporter.reportQrScanFlow(QrScanFromAppCreateEvent(duration))
                }
            }
        }
        if (!QrScanReporter.homeLcpRecorded) {
            // The same one-shot pattern as above, measured from the home LCP timestamp instead of
            // app launch.
            if (QrScanReporter.homeLcpTimestamp == 0L) {
                Logger2.warn("QRCodeScanRecorder", "recordDurationFromHomeLcp, appCreateTimestamp == 0")
            } else {
                val duration = SystemClock.elapsedRealtime() - QrScanReporter.homeLcpTimestamp
                if (duration <= 0L) {
                    Logger2.warn("QRCodeScanRecorder", "recordDurationFromHomeLcp, duration <= 0")
                } else {
                    Logger2.info("QRCodeScanRecorder", "recordDurationFromHomeLcp, duration:$duration")
                    QrScanReporter.homeLcpRecorded = true
                    QrScanReporter.reportQrScanFlow(QrScanFromHomeLcpEvent(duration))
                }
            }
        }
        // The flow event is typed "dynamic" when the middle item has its own image set and
        // "internal" otherwise.
        bottomData?.let {
            FlowReporter.reportFlowEventWithType(
                "navigation_tab",
                "tab_item_click",
                it.key,
                if (it.isMiddleImageSet) "dynamic" else "internal"
            )
        }
    }

    init {
        // Lets child views draw outside their own bounds, which a bottom bar or shadow extending
        // past its slot needs.
        clipChildren = false
        this.currentTabId = currentTabId
        targetTabId = ""
        id = com.beeasy.toppay.R.id.home_view
        // LaunchHelper.instance is created on demand before each AspectTracker mark, a pattern
        // repeated in every timing hook below.
        if (LaunchHelper.instance == null) {
            LaunchHelper.instance = LaunchHelper()
        }
        AspectTracker.markStarted(
            "Home_View_Inject",
            "com/dalveren/app/apm/launch/HomepageLaunchInfo#onHomeViewInjectStart"
        )

        ((context as Supplier<*>).get() as HomeComponent).attachHome(this)
        if (LaunchHelper.instance == null) {
            LaunchHelper.instance = LaunchHelper()
        }
        // The start and end marks bracket the attachHome call, so this timing covers only the
        // component attaching this view.
        AspectTracker.markEnded(
            "Home_View_Inject",
            "com/dalveren/app/apm/launch/HomepageLaunchInfo#onHomeViewInjectEnd"
        )
    }

    /**
     * Throws ClassCastException if the hosting context is not a BaseActivity. onTabChanged further
     * casts the result to HomeActivity.
     */
    open fun getActivity(): Activity = context as BaseActivity

    final override fun onResume2() {
        // The selected cell is found through the tag the pager gives each index. A cell that is
        // not in the hierarchy yet gets no onShow.
        tabContainer.smoothScroll = true
        val view = tabContainer.findViewWithTag<View>(
            tabContainer.tagForIndex(tabContainer.selectedIndex)
        )
        if (view != null) {
            if (view is TabCell) {
                view.onShow()
            }
            // Extra idle-time work is queued only when the first tab is selected and both
            // BscPreManager preload flags are on.
            if (tabContainer.selectedIndex == 0 && BscPreManager.preloadEnabled && BscPreManager.preloadInHomeEnabled) {
                ThreadManager2.runWhenIdle(
                    b1(
                        tabContainer,
                        11
                    )
                )
            }
        }
        // Clearing targetTabId and emptyPath here undoes what onPause2 stored, so a pending target
        // only lives across one pause–resume cycle.
        targetTabId = ""

        MainPageRoute.emptyPath = ""
    }

    /**
     * The activity came back to the foreground: the login card follows the current tab and login
     * state again (a login on another screen hides it).
     */
    fun onStart() {
        // homeTabPresenter is lateinit, so this check keeps an early onStart from throwing before
        // the component has set it.
        if (this::homeTabPresenter.isInitialized) {
            homeTabPresenter.updateForTab(currentTabId)
        }
    }

    /**
     * Mirror of onResume2: smooth scrolling is turned off and the visible cell is told it is
     * hidden.
     */
    final override fun onPause2() {
        tabContainer.smoothScroll = false
        val view = tabContainer.findViewWithTag<View>(
            tabContainer.tagForIndex(tabContainer.selectedIndex)
        )
        if (view != null && view is TabCell) {
            view.onHide()
        }
        Logger2.info("HomeView", "onHideView mCurrentTabId: $currentTabId, mTargetTabId: $targetTabId")
        // Stores the current tab as the route default and the target tab as emptyPath while the
        // page is in the background. onResume2 clears emptyPath again.
        MainPageRoute.defaultTabId = currentTabId
        MainPageRoute.emptyPath = targetTabId
    }

    /**
     * Shows or hides the bottom bar, optionally with a slide, and adjusts the pager's bottom
     * margin. finishedCallback runs immediately when no animation is started; otherwise it is
     * handed to the animation listener.
     */
    fun animateBottomNav(
        isShown: Boolean,
        duration: Long,
        finishedCallback: AnimationFinishedCallback,
    ) {
        // Before the bar exists there is nothing to animate, so the caller is released at once.
        if (!::bottomNav.isInitialized) {
            finishedCallback.onFinished()
            return
        }
        bottomNav.run {
            // Asking for the state the bar is already in finishes immediately. For example,
            // isShown=true while the bar is VISIBLE changes nothing.
            if (isShown && this.visibility == View.VISIBLE || !isShown && this.visibility != View.VISIBLE) {
                finishedCallback.onFinished()
                return@run
            }
            val loContent = tabContainer.layoutParams as RelativeLayout.LayoutParams
            if (isShown) {
                if (duration > 0) {
                    // Slides the bar up from one full height below its place. On this path
                    // visibility is not set here; the bar and callback go to
                    // NavAnimationEndListener.
                    val animation: Animation = TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                    )
                    animation.duration = duration
                    animation.setAnimationListener(NavAnimationEndListener(this, finishedCallback))
                    startAnimation(animation)
                } else {
                    bottomNav.visibility = View.VISIBLE
                    finishedCallback.onFinished()
                }
                // When shown on a compact screen, the pager keeps a zero bottom margin and runs
                // under the bar. Otherwise its margin equals the bar height.
                if (isCompactScreen) {
                    loContent.setMargins(0, 0, 0, 0)
                } else {
                    loContent.setMargins(
                        0, 0, 0, resources.getDimensionPixelOffset(
                            com.beeasy.toppay.R.dimen.home_navi_tab_view_height
                        )
                    )
                }
            } else {
                // When hiding, the margin is zeroed and the bar set to GONE before the slide-down
                // starts, so the content gains the space at once.
                loContent.setMargins(0, 0, 0, 0)
                bottomNav.visibility = View.GONE
                if (duration > 0) {
                    val animation: Animation = TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
                    )
                    animation.duration = duration
                    animation.setAnimationListener(NavAnimationCallbackListener(finishedCallback))
                    startAnimation(animation)
                } else {
                    finishedCallback.onFinished()
                }
            }
        }
    }

    /**
     * Both lookups use the pager's selected index as the position in tabController.
     */
    open fun getCurrentTab(): TabData? = tabController.getTabItem(getCurrentIndex())

    open fun getCurrentTabView(): TabCell? = tabController.getTabCell(getCurrentIndex())

    final override fun onPageScrollStateChanged(state: Int) {}
    /**
     * Runs on every pager selection change. prevIndex == -1 marks the first selection, which skips
     * tracking, the activity reset and, for the home tab, the refresh.
     */
    final override fun onTabChanged(prevIndex: Int, nextIndex: Int) {
        // With at most one tab there is no bar to update, so only the shadow offset and the
        // current tab's onSelected run before returning.
        if (tabController.tabComponents.size <= 1) {
            val tabkey = currentTabId
            shadowLayout.setShadowTopOffset(0)

            with(
                tabController,
            ) {
                tabComponents.getOrNull(indexOfTab(tabkey))?.onSelected()
            }
            return
        }
        if (prevIndex != -1) {
            val tabTracker = tabTracker
            if (tabTracker.isEnabled) {
                JsonObject().addProperty("tab_index", nextIndex)
                tabTracker.reportTabSwitch()
            }
        }

        bottomNav.setInactive(prevIndex)
        bottomNav.setActive(nextIndex)
        val tabItem = tabController.getTabItem(nextIndex)
        // Unread counts are cleared only when switching into the "me" tab from a different tab,
        // not when reselecting it.
        if (tabItem != null && currentTabId != tabItem.tabKey && "me".equals(tabItem.tabKey, true)) {
            EventBusUtil.getInstance().eventBus.clearUnread()
        }
        if (tabItem != null) {
            currentTabId = tabItem.tabKey
            val presenter = homeTabPresenter
            // Any queued refresh task is cancelled first, so at most the refresh started here
            // runs. The home tab refreshes only after a real switch, while the "me" tab refreshes
            // on every selection, including the first.
            presenter.initialSelect = prevIndex == -1
            MainThreadPoster.getInstance().cancel(presenter.refreshTask)
            val presenterTabId = presenter.view.currentTabId
            if ("home".equals(presenterTabId, true)) {
                presenter.pendingRefresh = false
                if (prevIndex != -1) {
                    presenter.refresh()
                }
            } else if ("me".equals(presenterTabId, true)) {
                presenter.pendingRefresh = false
                presenter.refresh()
            }
            val tabkey = currentTabId
            shadowLayout.setShadowTopOffset(0)
            with(tabController) {
                tabComponents.getOrNull(indexOfTab(tabkey))?.onSelected()
            }
            homeTabPresenter.updateForTab(currentTabId)
        }
        // Only an actual index change restarts tab content. React tabs get onShow directly or
        // through their LazyTabView wrapper, and a native home tab resumes each live React view
        // registered under the home page id.
        if (prevIndex != nextIndex) {
            with(tabController) {
                when (val v = getTabCell(nextIndex)) {
                    is ReactTabView -> {
                        v.lifecycle.onShow()
                    }

                    is LazyTabView -> {

                        if (v.isReactTab()) {
                            val r = (v.getInnerView() as ReactTabView)
                            r.lifecycle.onShow()
                        }
                    }

                    is NativeHomeView -> {
                        ReactViewRegistry.forEachLiveView(
                            LifecycleResumeAction(NativeHomeRefreshManager.getHomePageId())
                        )
                    }
                }
            }
        }
        if (prevIndex != -1) {
            (getActivity() as HomeActivity).setSelected(0, false)
        }
        val tabKey = tabItem!!.tabKey
        // Compact screens reassign layoutParams, which itself requests a layout. Otherwise the
        // margin is changed in place and requestLayout is called only when the value actually
        // differs.
        if (isCompactScreen) {
            val loContent = tabContainer.layoutParams as RelativeLayout.LayoutParams
            bottomNav.resetState()
            bottomNav.setActive(nextIndex)
            loContent.setMargins(
                0, 0, 0, resources.getDimensionPixelOffset(
                    com.beeasy.toppay.R.dimen.home_navi_tab_view_height
                )
            )
            tabContainer.layoutParams = loContent
        } else {
            val loContent = tabContainer.layoutParams as ViewGroup.MarginLayoutParams
            val mBottomMargin = loContent.bottomMargin
            loContent.bottomMargin = resources.getDimensionPixelOffset(
                com.beeasy.toppay.R.dimen.home_navi_tab_view_height
            )
            if (mBottomMargin != loContent.bottomMargin) {
                tabContainer.requestLayout()
            }
            bottomNav.resetState()
            bottomNav.setActive(nextIndex)
            // The navigation bar color is reset only on the non-compact path.
            setNavigationBarColor(defaultNavColor)
        }
        // Only looked up; fails like the list does for an index past the end
        if (nextIndex >= 0) {
            bottomNav.items[nextIndex]
        }
        targetTabId = ""
    }

    final override fun onDestroy() {
        // Walks every adapter position. Positions without a view carrying that index's tag are
        // skipped, so only cells that were created get onDestroy.
        for (i in 0 until tabContainer.adapter
            .count) {
            val view = tabContainer.findViewWithTag<View>(
                tabContainer.tagForIndex(i)
            )
            if (view != null && view is TabCell) {
                view.onDestroy()
            }
        }
    }

    // First frame draw logic
    var firstDrawDone = false
    /**
     * On the first call only, the first frame draw is bracketed by start and end marks around
     * super.onDraw. The flag stops any later call from marking again.
     */
    public final override fun onDraw(canvas: Canvas) {
        if (!firstDrawDone) {
            if (LaunchHelper.instance == null) {
                LaunchHelper.instance = LaunchHelper()
            }
            AspectTracker.markStarted(
                "home_first_frame_draw",
                "com/dalveren/app/apm/launch/HomepageLaunchInfo#onFirstDrawStart"
            )
        }
        super.onDraw(canvas)
        if (!firstDrawDone) {
            if (LaunchHelper.instance == null) {
                LaunchHelper.instance = LaunchHelper()
            }
            AspectTracker.markEnded(
                "home_first_frame_draw",
                "com/dalveren/app/apm/launch/HomepageLaunchInfo#onFirstDrawEnd"
            )
            firstDrawDone = true
        }
    }

    var layoutTracked = false
    /**
     * The first layout ends the measure mark opened in onMeasure and starts the layout mark.
     * Measure timing therefore covers everything from the first onMeasure up to the first
     * onLayout.
     */
    public final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (!layoutTracked) {
            layoutTracked = true
            if (LaunchHelper.instance == null) {
                LaunchHelper.instance = LaunchHelper()
            }
            AspectTracker.markEnded(
                "home_first_frame_measure",
                "com/dalveren/app/apm/launch/HomepageLaunchInfo#onFirstMeasureEnd"
            )
            if (LaunchHelper.instance == null) {
                LaunchHelper.instance = LaunchHelper()
            }
            AspectTracker.markStarted(
                "home_first_frame_layout",
                "com/dalveren/app/apm/launch/HomepageLaunchInfo#onFirstLayoutStart"
            )
            androidx.appcompat.e.o = SystemClock.elapsedRealtime()
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    var measureTracked = false
    /**
     * Starts the first-frame measure mark once. onLayout closes it.
     */
    public final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!measureTracked) {
            measureTracked = true
            if (LaunchHelper.instance == null) {
                LaunchHelper.instance = LaunchHelper()
            }
            AspectTracker.markStarted(
                "home_first_frame_measure",
                "com/dalveren/app/apm/launch/HomepageLaunchInfo#onFirstMeasureStart"
            )
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * A Bundle produced by onSaveInstanceState is unwrapped: the tab id is restored and
     * reselected, and only the nested super state goes to super. View rejects a state that is not
     * its own saved-state type, so passing the Bundle through would fail. Any other state is
     * passed on unchanged.
     */
    public final override fun onRestoreInstanceState(state: Parcelable?) {
        var state = state
        if (state is Bundle) {
            val bundle = state
            currentTabId = bundle.getString("currentTabId", "")
            targetTabId = ""
            setSelectTab(currentTabId)
            val parcelable = bundle.getParcelable<Parcelable?>("superState")
            state = parcelable
        }
        super.onRestoreInstanceState(state)
    }

    /**
     * Wraps the parent's state together with currentTabId, the shape onRestoreInstanceState
     * expects.
     */
    public final override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("superState", super.onSaveInstanceState())
        bundle.putString("currentTabId", currentTabId)
        return bundle
    }

    /**
     * Records the sub-index on the adapter and forwards it to the "me" cell, but only when that
     * cell is a LazyTabView. Other cell types just keep the adapter value.
     */
    open fun setMeSubTabIndex(index: Int) {
        tabAdapter.selectedIndex = index
        with(tabAdapter.tabController) {
            val tabIndex = indexOfTab("me")
            val currentCell = getTabCell(tabIndex)
            if (currentCell is LazyTabView) {
                val c = currentCell as? LazyTabView

                if (c != null) {
                    (with(tabAdapter.tabController) {
                        with(tabIndex) {
                            getTabCell(this)
                        }
                    } as? LazyTabView)?.setSubIndex(index)
                }
            }
        }
    }

    /**
     * Unknown keys that map to INVALID_INDEX, and any other negative index, leave the selection
     * unchanged.
     */
    open fun setSelectTab(tabKey: String?) {
        val index = tabController.indexOfTab(tabKey)
        if (index == BottomNavView.INVALID_INDEX) {
            return
        }
        if (index >= 0) {
            tabContainer.selectIndex(index, false)
        }
    }

    open fun getCurrentIndex(): Int = tabContainer.selectedIndex

    /**
     * The badge is updated only when a "me" tab exists and the bar has an item at its index. Its
     * text is set every time, and show only toggles visibility.
     */
    open fun setShowMeTabBadge(show: Boolean) {
        val index = tabController.indexOfTab("me")
        if (index > -1) {
            val navView = bottomNav
            val item = navView.getItem(index)
            if (item != null && navView.context != null) {
                item.badgeView.setNewText(navView.context.getString(com.beeasy.toppay.R.string.sp_new))
                item.badgeView.setBadgeShown(show)
            }
        }
    }

    /**
     * Any exception, including a failed cast of the context, is caught and ignored, leaving the
     * color as it was.
     */
    private fun setNavigationBarColor(color: Int) {
        try {
            val window = (context as BaseActivity).window
            window.navigationBarColor = color
        } catch (e: Exception) {
        }
    }

    open fun getReactTag(): Int = tabAdapter.getReactTagAt(getCurrentIndex())

    /**
     * Jump parameters reach only React or lazy cells. For any other cell type, or a key without a
     * cell, the call does nothing.
     */
    fun dispatchJumpParams(jsonObject: JsonObject, tabkey: String) {
        with(tabController) {
            val tabView = getTabCell(indexOfTab(tabkey))
            if (tabView is ReactTabView) {
                tabView.setJumpParams(jsonObject)
            } else if (tabView is LazyTabView) {
                tabView.setJumpParams(jsonObject)
            }
        }
    }

    /**
     * Returns the React tags of a native home page when that is the current cell, and null for
     * every other tab.
     */
    open fun getReactTags(): MutableList<Int>? {
        val currentIndex = getCurrentIndex()
        with(tabAdapter) {
            with(tabController) {
                val content = getTabCell(currentIndex)
                return if (content is NativeHomeView) {
                    content.getReactTags()
                } else {
                    null
                }
            }
        }
    }

    companion object {
        /**
         * Index 0, the same index onResume2 checks before queuing its idle-time work.
         */
        const val DEFAULT_INDEX: Int = 0
    }
}
