package com.dalveren.app.ui.webview;

import com.dalveren.addon.firebase_perf.FirebasePerfBridge;
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.dalveren.app.data.store.LoginStore;
import com.dalveren.app.data.store.AppDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.domain.interactor.ImageSaveInteractor;
import com.dalveren.app.ui.base.BasePresenter;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.NavigationHelper;
import com.dalveren.app.web.bridge.WebBridge;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * The presenter of a home tab's web page (WebPageView): HomeComponent.inject builds it with the
 * page's services, and the page attaches itself once it is built. The web tab pauses the page
 * while the tab is hidden and resumes it when the tab is shown again.
 */
public final class WebPagePresenter extends BasePresenter<WebPageView> {
    public final EventBusUtil uiEventBus;
    public final EventBusHelper eventBus;
    public final com.dalveren.app.util.Navigator navigator;
    public final UserInfo userInfo;
    public final SettingConfigStore settingConfigStore;
    public final LoginStore loginStore;
    public final NavigationHelper navigationHelper;
    public final ImageSaveInteractor emailInteractor;
    public final ActivityLifecycleHub lifecycleManager;
    public final AppDataStore pageDataStore;
    public final WebBridge webBridge;
    public final FirebasePerfBridge perfBridge;
    public final com.dalveren.navigator.Navigator routeNavigator;

    public WebPagePresenter(EventBusUtil uiEventBus, EventBusHelper eventBus,
                            com.dalveren.app.util.Navigator navigator, UserInfo userInfo,
                            SettingConfigStore settingConfigStore, LoginStore loginStore,
                            NavigationHelper navigationHelper, ImageSaveInteractor emailInteractor,
                            ActivityLifecycleHub lifecycleManager, AppDataStore pageDataStore,
                            WebBridge webBridge, FirebasePerfBridge perfBridge,
                            com.dalveren.navigator.Navigator routeNavigator) {
        this.uiEventBus = uiEventBus;
        this.eventBus = eventBus;
        this.navigator = navigator;
        this.userInfo = userInfo;
        this.settingConfigStore = settingConfigStore;
        this.loginStore = loginStore;
        this.navigationHelper = navigationHelper;
        this.emailInteractor = emailInteractor;
        this.lifecycleManager = lifecycleManager;
        this.pageDataStore = pageDataStore;
        this.webBridge = webBridge;
        this.perfBridge = perfBridge;
        this.routeNavigator = routeNavigator;
    }

    /**
     * The page builds its own views (WebViewActivity.onFinishInflate); nothing is set up here.
     */
    @Override
    public void initView() {
    }

    /**
     * The page shows what its model says (updatePage); attaching it changes nothing more.
     */
    @Override
    public void refreshView() {
    }

    /**
     * The tab is shown again: the page's WebView resumes its timers and animations.
     */
    public final void onResume() {
        WebPageView page = value;
        if (page != null && page.contentView != null) {
            page.contentView.onResume();
        }
    }

    /**
     * The tab is hidden: the page's WebView pauses what can be paused safely (animations,
     * geolocation) until onResume.
     */
    public final void onPause() {
        WebPageView page = value;
        if (page != null && page.contentView != null) {
            page.contentView.onPause();
        }
    }
}
