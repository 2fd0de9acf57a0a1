package com.dalveren.app.ui.webview;

import com.dalveren.addon.firebase_perf.FirebasePerfBridge;
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.dalveren.app.data.store.AppDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.EventTrackingInteractor;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.NavigationHelper;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.web.bridge.WebBridge;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * The collaborators of a web container page (WebViewActivity.mState), built by
 * WebViewComponent.injectWebViewActivity: its buses, navigators, user and config stores, route
 * helper, tracking interactor, lifecycle hub, WebBridge and performance bridge.
 */
public class WebViewState {
    public final EventBusUtil eventBus;
    public final EventBusHelper bus;
    public final Navigator navigator;
    public final UserInfo userInfo;
    public final SettingConfigStore configStore;
    public final UserSession userSession;
    public final NavigationHelper navigationHelper;
    public final EventTrackingInteractor trackingInteractor;
    public final ActivityLifecycleHub lifecycleHub;
    public final AppDataStore dataStore;
    public final WebBridge webBridge;
    public final FirebasePerfBridge perfMonitor;
    public final com.dalveren.navigator.Navigator routeNavigator;

    public WebViewState(EventBusUtil eventBus, EventBusHelper bus, Navigator navigator, UserInfo userInfo,
                        SettingConfigStore configStore, UserSession userSession, NavigationHelper navigationHelper,
                        EventTrackingInteractor trackingInteractor, ActivityLifecycleHub lifecycleHub,
                        AppDataStore dataStore, WebBridge webBridge, FirebasePerfBridge perfMonitor,
                        com.dalveren.navigator.Navigator routeNavigator) {
        this.eventBus = eventBus;
        this.bus = bus;
        this.navigator = navigator;
        this.userInfo = userInfo;
        this.configStore = configStore;
        this.userSession = userSession;
        this.navigationHelper = navigationHelper;
        this.trackingInteractor = trackingInteractor;
        this.lifecycleHub = lifecycleHub;
        this.dataStore = dataStore;
        this.webBridge = webBridge;
        this.perfMonitor = perfMonitor;
        this.routeNavigator = routeNavigator;
    }
}
