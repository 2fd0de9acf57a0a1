/*
 * Home screen view whose child layout is inflated once and then wired up in onViewChanged. The
 * constructor registers the view with its own change notifier; onFinishInflate inflates the layout
 * and fires that notifier, which calls onViewChanged to bind the bottom navigation and scan
 * button, insert the tab pager, hand the view to the presenter, pick the starting tab and connect
 * the login card callbacks. The presenter, tab controller and current tab id come from the base
 * class.
 */
package com.dalveren.app.ui.home

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.beeasy.toppay.R
import com.facebook.react.ReactInstanceManager
import com.google.gson.JsonObject
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.otp.base.OtpClickListener
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.home.bottom.BottomNavView
import com.dalveren.app.ui.home.mall.MallTabViewPager
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager
import com.dalveren.sz.picuploadsdk.Logger2
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

class HomeView : BaseHomeView, HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs more than once.
     */
    var alreadyInflated = false

    val onViewChangedNotifier = OnViewChangedNotifier()

    constructor(
        context: Context,
        currentTabId: String,
        reactInstanceManagerProvider: dagger.Lazy<ReactInstanceManager>
    ) : super(context, currentTabId, reactInstanceManagerProvider) {
        // Registers this view so that onViewChanged runs once the layout has been inflated
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier)
        // Registration goes to whichever notifier is current, so the view's own notifier is
        // swapped in for this call and the previous one restored right after.
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    public override fun onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true
            // Inflation must come before the notify call, since onViewChanged looks up children of
            // this layout.
            View.inflate(context, R.layout.sp_home_view, this)
            onViewChangedNotifier.notifyViewChanged(this)
        }
        super.onFinishInflate()
    }

    override fun onViewChanged(hasViews: HasViews) {
        bottomNav = hasViews.internalFindViewById<BottomNavView>(R.id.sp_bottom_navigation_layout)
        imageView = hasViews.internalFindViewById<ImageView>(R.id.tab_scan_btn)

        AspectTracker.markStarted("com/dalveren/app/ui/home/HomeView.onViewInit", "com/dalveren/app/ui/home/HomeView#onViewInit")

        val mallTabViewPager = MallTabViewPager(context);
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // The bottom margin keeps the pager content above the bottom navigation bar.
        params.bottomMargin = resources.getDimensionPixelOffset(R.dimen.home_navi_tab_view_height)
        mallTabViewPager.clipChildren = false
        mallTabViewPager.layoutParams = params
        if (!BottomTabManager.dynamicTabEnabled) {
            imageView.setImageResource(R.drawable.ic_scanner_icon_big)
        }
        // Index 0 puts the pager behind the other children, which draw over it.
        addView(mallTabViewPager, 0);
        // tabContainer must be set here, before the adapter, tab population and listener calls
        // below use it.
        tabContainer = mallTabViewPager
        viewHelper.attach(presenter)
        presenter.reactInstanceManagerProvider = reactInstanceManagerProvider
        presenter.update(this)

        defaultNavColor = (context as BaseActivity).window.navigationBarColor

        // With no requested tab, the first tab is used and the launch page is recorded as Home.
        if (TextUtils.isEmpty(currentTabId)) {
            currentTabId = tabController.getTabItem(0)!!.tabKey
            LuBanMgr.setLaunch2Page(LuBanMgr.PageType.Home)
            targetTabId = ""
        }

        bottomNav.setVisibility(View.VISIBLE)
        // One tab or fewer hides the navigation bar and skips its impression tracking and click
        // setup.
        if (tabController.tabItems.size <= 1) {
            bottomNav.setVisibility(View.GONE)
        } else {
            val tabList = tabController.tabItems.map { it.tabKey }
            val args =
                ArrayList<JsonObject>().apply {
                    tabList.forEachIndexed { index, iconName ->
                        add(JsonObject().apply {
                            // Order is 1-based: tab keys [a, b] produce order 1 for a and order 2
                            // for b.
                            addProperty("order", index + 1)
                            addProperty("icon_name", iconName)
                        })
                    }
                }
            TrackingHelper.trackImpression("bottom_navigation_bar", args)
            bottomNav.setData(tabController.tabItems.map { it.tabType }.toTypedArray(), imageView)
            bottomNav.setOnNavItemClickListener(HomeBottomNavListener(this))
        }
        imageView.setOnClickListener(OtpClickListener(this, 1))

        homeTabPresenter = HomeLoginCardDelegate(this)
        NativeHomeRefreshManager.tabCallback = LoginCardTabListener(homeTabPresenter)
        NativeHomeRefreshManager.homeCallback = LoginCardHolder(homeTabPresenter)

        tabContainer.setAdapter(tabAdapter)
        // Keeps every tab page alive off screen: with 5 tabs the limit is 4.
        tabContainer.viewPager.offscreenPageLimit = tabController.tabItems.size - 1
        tabContainer.setScrollLock(true)
        shadowLayout.setShadowTopOffset(0)
        tabContainer.populateTab()
        tabContainer.setTabChangeListener(this)

        val currentTabIndex: Int = tabController.indexOfTab(currentTabId)
        Logger2.info("HomeView", "onViewInit getCurrentTabId: $currentTabIndex")
        // The middle slot of the bottom navigation is the scan button
        if (currentTabIndex == BottomNavView.middleIndex) {
            // Landing on the middle slot runs the scan action instead of selecting a page; the
            // login card is still updated for that tab id below.
            handleScanTabClick()
        } else {
            setSelectTab(currentTabId)
        }
        homeTabPresenter.updateForTab(currentTabId)

        TextUtils.isEmpty("")

        AspectTracker.markEnded("com/dalveren/app/ui/home/HomeView.onViewInit", "com/dalveren/app/ui/home/HomeView#onViewInit")
    }

    /**
     * Backs the HasViews lookups in onViewChanged with this view's own findViewById.
     */
    override fun <T : View> internalFindViewById(id: Int): T = findViewById(id)

}
