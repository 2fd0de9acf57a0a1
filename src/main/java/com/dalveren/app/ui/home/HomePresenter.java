/*
 * Runs the home screen's presenter logic. Its lifecycle hooks turn HomeEventHandler subscriptions
 * and the cookie dialog machinery on and off, and schedule delayed startup work. refreshView does
 * the setup and initView the teardown. onHide adds the UI-bus handlers and onShow removes them
 * again. Unread counts arrive through HomeEventHandler, pass the shouldIgnoreUnreadUpdate filter,
 * and reach updateUnreadCount. That method updates the notification tab badge, sends the count to
 * the web layer, and refreshes the native home page.
 */
package com.dalveren.app.ui.home;

import android.os.Handler;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.react.ReactInstanceManager;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.google.gson.JsonObject;
import com.dalveren.app.data.viewmodel.FollowCounter;
import com.dalveren.app.data.viewmodel.noti.NotiBadgeInfo;
import com.dalveren.app.domain.interactor.cookie.GetCookiesInteractor;
import com.dalveren.app.domain.interactor.noti.GetNotiUnreadCountInteractor;
import com.dalveren.app.domain.interactor.util.PostLaunchTasksInteractor;
import com.dalveren.app.dynamic.wrapper.DynamicDataStore;
import com.dalveren.app.idrefactor.noti.RefactorConfig;
import com.dalveren.app.manager.LoginStoreHolder;
import com.dalveren.app.offline.config.OfflineCcmsConfig;
import com.dalveren.app.ui.base.BasePresenter;
import com.dalveren.app.ui.cookie.CookieDialogManager;
import com.dalveren.app.ui.home.bottom.BottomNavItemView;
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.dalveren.app.ui.home.native_home.page.NativeHomeView;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.web.WebRegister;
import com.dalveren.launch.network.LaunchNetworkRequest;
import com.dalveren.launch.network.SHPNetworkRequestObserverManager;
import com.dalveren.react.sdk.util.BridgeJsonUtils;
import com.ixbevo.merge_common.utils.EnvUtils;

import java.lang.ref.Reference;
import java.util.HashMap;

import text.LogHelper;

/**
 * Presenter for the home screen. It builds one HomeEventHandler around itself and reaches the
 * bound BaseHomeView through the inherited value field.
 */
public final class HomePresenter extends BasePresenter<BaseHomeView> {
    public final EventBusUtil eventBusUtil;
    /**
     * Non-final because it is injected. HomeEventHandler also uses it to request a fresh unread
     * count after removals.
     */
    public GetNotiUnreadCountInteractor notiInteractor;
    public dagger.Lazy<ReactInstanceManager> reactInstanceManagerProvider;
    /**
     * Read by the tab red-dot handler to decide whether to show the dot.
     */
    public final FollowCounter followCounter;
    public final GetCookiesInteractor cookieInteractor;
    public final LoginStoreHolder userManager;
    public final HomeEventHandler homeEventHandler;
    public final dagger.Lazy<PostLaunchTasksInteractor> utilInteractorProvider;
    public HashMap<String, Boolean> shownFlags = new HashMap<>();
    /**
     * A single instance, subscribed for icon-bar long clicks in both onShow and onHide.
     */
    public IconBarLongClickHandler iconBarLongClickHandler = new IconBarLongClickHandler();

    public HomePresenter(EventBusUtil eventBusUtil, LoginStoreHolder userManager,
            dagger.Lazy<PostLaunchTasksInteractor> utilInteractorProvider, FollowCounter followCounter,
            GetNotiUnreadCountInteractor notiInteractor,
            GetCookiesInteractor cookieInteractor) {
        this.eventBusUtil = eventBusUtil;
        this.userManager = userManager;
        this.utilInteractorProvider = utilInteractorProvider;
        // The handler receives this before followCounter and notiInteractor are assigned. That
        // works because its handlers read those fields only when events fire, which requires
        // register() to have run.
        this.homeEventHandler = new HomeEventHandler(this);
        this.followCounter = followCounter;
        this.notiInteractor = notiInteractor;
        this.cookieInteractor = cookieInteractor;
    }

    // region BasePresenter
    @Override
    public void initView() {
        // Teardown: network-bus handlers are removed first, then the cookie registrar. After that,
        // both pending cookie runnables are cancelled on CookieDialogManager.handler, so no
        // scheduled cookie work runs later.
        homeEventHandler.unregister();
        CookieDialogManager.eventRegistrar.unregister();
        Handler cookieHandler = CookieDialogManager.handler;
        cookieHandler.removeCallbacks(CookieDialogManager.pendingRunnable);
        cookieHandler.removeCallbacks(CookieDialogManager.delayedRunnable);
    }

    @Override
    public void refreshView() {
        // Handlers are subscribed before the unread-count request below is issued.
        homeEventHandler.register();

        BaseHomeView presenterView = value;
        // HomePresenterInitRunnable runs on the view 10 000 ms after this call.
        presenterView.postDelayed(new HomePresenterInitRunnable(this), 10_000);

        // Initial unread-count request, with null params.
        notiInteractor.execute(new GetNotiUnreadCountInteractor.NotiUnreadCountParams(null));

        CookieDialogManager.eventRegistrar.register();
        // The cookie interactor must be assigned before start() so the manager has it when
        // starting.
        CookieDialogManager.interactor = cookieInteractor;
        CookieDialogManager.start();

        androidx.constraintlayout.widget.i.o = false;

        CcmsConfigManager configManager = OfflineCcmsConfig.getConfigManager();
        // The delay comes from config key web_offline_init_delay_ms in spp_web_offline. It is 5000
        // ms when there is no config manager, and 5000 is also passed as the default to
        // getIntConfig.
        presenterView.postDelayed(new HomeStartupTask(0),
                configManager != null ? configManager.getIntConfig("spp_web_offline",
                        "web_offline_init_delay_ms", 5000) : 5000L);
    }

    @Override
    public void onShow() {
        // Removes the three UI-bus subscriptions that registerUiEvents adds in onHide, then
        // subscribes the long-click handler.
        EventBus.unsubscribe("ACTION_BAR_ACTION_BOX_PRIMARY", homeEventHandler.actionBoxHandler,
                EventBus.BusType.UI_BUS);
        EventBus.unsubscribe("ME_TAB_SHOW", homeEventHandler.meTabShowHandler, EventBus.BusType.UI_BUS);
        EventBus.unsubscribe("MALL_TAB_REDIRECT_PARAM", homeEventHandler.mallTabRedirectHandler,
                EventBus.BusType.UI_BUS);
        EventBus.subscribe("ICON_BAR_ICON_ON_LONG_CLICK", iconBarLongClickHandler, EventBus.BusType.UI_BUS);
    }

    @Override
    public void onHide() {
        // Re-adds the UI-bus handlers and reports the tab red-dot launch request as finished to
        // the request observer manager.
        homeEventHandler.registerUiEvents();
        EventBus.subscribe("ICON_BAR_ICON_ON_LONG_CLICK", iconBarLongClickHandler, EventBus.BusType.UI_BUS);
        ((SHPNetworkRequestObserverManager) SHPNetworkRequestObserverManager.getInstance()).onRequestFinished(
                LaunchNetworkRequest.SHPLaunchNetworkRequestTabRedDot);
    }
    // endregion
    public void updateUnreadCount(int count) {
        // The count goes to three places: the notification tab badge, the web layer, and the
        // native home page when it is enabled. A missing tab or nav item skips only the badge
        // step.
        BaseHomeView homeActivity = value;

        if (homeActivity.tabController.indexOfTab("notification") != -1) {
            final BottomNavItemView navItem =
                    homeActivity.bottomNav.getNavItem(homeActivity.tabController.indexOfTab("notification"));
            if (navItem != null) {
                final ConstraintLayout.LayoutParams guideLineParams =
                        (ConstraintLayout.LayoutParams) navItem.guidelineView.getLayoutParams();
                // The guideline percent alternates between 0.5 and 0.45. Example: a count of 120
                // with ratio 0.5 becomes 0.45, and a count of 5 with ratio 0.45 goes back to 0.5.
                // Any other ratio is never changed. Exact float comparison works because only
                // these two literals are ever written.
                float currentRatio = guideLineParams.guidePercent;
                // switch the ratio once the count moves across the two-digit limit
                if ((count > 99 && currentRatio == 0.5f) || (count <= 99 && currentRatio == 0.45f)) {
                    guideLineParams.guidePercent = (currentRatio == 0.45f) ? 0.5f : 0.45f;
                    navItem.guidelineView.setLayoutParams(guideLineParams);
                    navItem.guidelineView.requestLayout();

                    ConstraintLayout.LayoutParams badgeLayoutParams =
                            (ConstraintLayout.LayoutParams) navItem.badgeView.getLayoutParams();
                    // The badge is re-anchored to the right of the guideline, so it follows the
                    // guideline's new position.
                    badgeLayoutParams.leftToRight = navItem.guidelineView.getId();
                    navItem.badgeView.setLayoutParams(badgeLayoutParams);
                    navItem.badgeView.requestLayout();
                }

                // The number is set on every call, whether or not the guideline moved.
                navItem.getBadgeView().setNumber(count);
            }
        }

        JsonObject js = new JsonObject();
        js.addProperty("count", count);

        // The web layer receives {"count": n} under the NOTIFICATION_UNREAD_COUNT_UPDATE topic.
        WebRegister.sendToWeb(js, "NOTIFICATION_UNREAD_COUNT_UPDATE");

        if (NativeHomeRefreshManager.nativeHomepageSwitch) {
            // In Indonesia the wrapped count is stored in DynamicDataStore and a refresh event is
            // posted. Elsewhere the live native home view is updated directly.
            if(EnvUtils.isIndonesia()){
                DynamicDataStore.INSTANCE
                        .put("NOTIFICATION_UNREAD_COUNT", false, BridgeJsonUtils.INSTANCE
                                .wrapCount(count));
                NativeHomeRefreshManager.postRefreshEvent();
            }else{
                Reference homeViewRef = NativeHomeRefreshManager.homeViewRef;
                // If there is no reference, or its referent is gone, the native page gets no
                // update.
                if (homeViewRef != null) {
                    NativeHomeView nativeHomeView = (NativeHomeView) homeViewRef.get();
                    if (nativeHomeView != null) {
                        NativeHomeView.updatePageDataDefaults(nativeHomeView,
                                false, null, false, 15);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when all three hold: the region is Indonesia, the SPP noti refactor is
     * enabled, and the info did not come from SPP noti. Example: in Indonesia with the refactor
     * on, a non-SPP update is ignored, while the same update with the refactor off passes.
     * Short-circuiting means info is dereferenced only when the first two conditions hold.
     */
    public static boolean shouldIgnoreUnreadUpdate(NotiBadgeInfo info) {
        if (EnvUtils.isIndonesia() && RefactorConfig.isEnableSppNoti() && !info.isFromSppNoti()) {
            LogHelper.logInfo("HomePresenter", "shouldIgnoreUpdateUnreadCount, ID region ignore not from spp noti");
            return true;
        }

        return false;
    }
}
