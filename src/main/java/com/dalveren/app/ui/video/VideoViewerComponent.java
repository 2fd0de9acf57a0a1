/*
 * Builds and hands out the objects the video viewer screens need. The constructor creates one
 * provider per activity-scoped object from the ActivityModule, some also fed by small factory
 * classes that fetch app-wide values from the AppUserComponent, and wraps each with a_2.b. The
 * inject and bind methods then copy provider results and AppUserComponent values into public
 * fields of activities and views, while createViewerHelper and createSplitInstallManager build
 * fresh helper objects around the user session. Every other method reads the provider fields the
 * constructor assigns.
 */
package com.dalveren.app.ui.video;

import android.app.Activity;

import androidx.biometric.g0;

import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.activity.AppProviderFactory;
import com.dalveren.app.activity.ChatProviderFactory;
import com.dalveren.app.activity.EsimProvider;
import com.dalveren.app.activity.ModuleProvider;
import com.dalveren.app.activity.NetworkProvider;
import com.dalveren.app.activity.PermissionsProvider;
import com.dalveren.app.activity.ScreenProvider;
import com.dalveren.app.activity.UtilProvider;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.application.ScopedProvider2;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarHost;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.ShadowView;
import com.dalveren.app.ui.filepreview.FilePreviewPresenter;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.ui.video.trim.VideoTrimActivityBase;
import com.dalveren.app.ui.video.trim.VideoTrimView;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.util.EventBusHelper;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import javax.inject.Provider;

import dagger.internal.a_2;
import okhttp3.OkHttpClient;

public final class VideoViewerComponent implements VideoComponent{
    /**
     * Source of app-wide objects; the factories and inject methods ask it each time they need a
     * value instead of storing the results.
     */
    public final AppUserComponent appUserComponent;

    /**
     * From ScreenProvider; within this class read only by injectFilePreviewView, as the view's
     * scope.
     */
    public Provider<Attachable> attachableProvider;

    /**
     * From ChatProviderFactory; within this class used only by injectFilePreviewView.
     */
    public Provider<ActionBar> actionBarProvider;

    /**
     * From ModuleProvider; used by bindViewerLayout, bindTrimView and injectFilePreviewView.
     */
    public Provider<Activity> activityProvider;

    /**
     * From AppProviderFactory.create2; feeds both activity injectors, bindTrimView and the file
     * preview's progressIndicator.
     */
    public Provider<LoadingController> loadingControllerProvider;

    /**
     * From EsimProvider with the event bus helper factory; stored only by the two activity
     * injectors.
     */
    public Provider<AlertBar> alertBarProvider;

    /**
     * From NetworkProvider with the setting config store factory; stored only by the two activity
     * injectors.
     */
    public Provider<PageTracker> pageTrackerProvider;

    /**
     * From UtilProvider; used by both activity injectors and getUtilHelper.
     */
    public Provider<Navigator> navigatorProvider;

    /**
     * Built from the activity module and three factories; read only by getPermissionManager.
     */
    public Provider<PermissionHandler> permissionHandlerProvider;

    /**
     * From ScopedProvider2.ofActivity; read only by inject2.
     */
    public Provider<ShadowView> shadowViewProvider;

    /**
     * Providers are built in dependency order, each factory created just before the provider that
     * takes it. The constructor itself calls no getter on appUserComponent; the factories only
     * store the reference.
     */
    public VideoViewerComponent(ActivityModule activityModule, AppUserComponent appUserComponent) {
        this.appUserComponent = appUserComponent;
        // Shadow view
        shadowViewProvider = a_2.b(ScopedProvider2.ofActivity(activityModule));
        // Navigator
        navigatorProvider = a_2.b(UtilProvider.create(activityModule));

        // These three factories feed only PermissionsProvider, passed in the order session, core
        // data store, permission result.
        Provider<UserSession> repositoryFactory = new RepositoryFactory(appUserComponent);
        Provider<CoreDataStore> userStoreFactory = new UserStoreFactory(appUserComponent);
        Provider<PermissionResult> permissionsFactory = new PermissionsFactory(appUserComponent);
        // Permission Handler
        permissionHandlerProvider = a_2.b(new PermissionsProvider(activityModule, repositoryFactory, userStoreFactory, permissionsFactory));
        // Attachable
        attachableProvider = a_2.b(ScreenProvider.create(activityModule));

        // ActionBar
        actionBarProvider = a_2.b(ChatProviderFactory.create(activityModule));
        // Activity
        activityProvider = a_2.b(ModuleProvider.create(activityModule));
        // Loading controller
        loadingControllerProvider = a_2.b(AppProviderFactory.create2(activityModule));
        // Alert Bar
        Provider<EventBusHelper> configStoreFactory = new ConfigStoreFactory(appUserComponent);
        // Takes configStoreFactory, which yields the EventBusHelper.
        alertBarProvider = a_2.b(
                EsimProvider.create(activityModule, configStoreFactory));
        // Page tracker
        Provider<SettingConfigStore> settingConfigStoreFactory = new SettingConfigStoreFactory(appUserComponent);
        // settingConfigStoreFactory is used only here, as NetworkProvider's second argument; the
        // resulting page tracker goes to both activity injectors.
        pageTrackerProvider = a_2.b(
                NetworkProvider.create(activityModule, settingConfigStoreFactory));

    }

    /**
     * Only the activity field is filled; the layout gets no other dependency from this component.
     */
    @Override
    public final void bindViewerLayout(VideoViewerLayout videoViewerLayout) {
        videoViewerLayout.activity = activityProvider.get();
    }

    /**
     * Gives the tab view the shadow view from the provider built with ScopedProvider2.ofActivity.
     */
    @Override
    public final void inject2(MaterialTabView materialTabView) {
        materialTabView.shadow = shadowViewProvider.get();
    }

    /**
     * Fills activity and loadingView; loadingView comes from the same provider as the activities'
     * loadingController.
     */
    @Override
    public final void bindTrimView(VideoTrimView videoTrimView) {
        videoTrimView.activity = activityProvider.get();
        videoTrimView.loadingView = loadingControllerProvider.get();
    }

    /**
     * Reads the event bus util straight from appUserComponent, with no provider in between.
     */
    @Override
    public final void injectActionBar(ActionBarHost actionBarHost) {
        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        actionBarHost.eventBus = eventBusUtil;
    }

    /**
     * Called by BaseVideoViewerActivity.injectComponent right after this component is built. Fills
     * session, event bus util, loading controller, alert bar, navigator, tab tracker and page
     * tracker, and gives the activity its own DataStoreHolder and SplitInstallHelper.
     * injectTrimViewer fills the same fields from the same sources, so the two stay alike only if
     * they are edited together.
     */
    public final void injectVideoViewer(BaseVideoViewerActivity baseVideoViewerActivity) {
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        baseVideoViewerActivity.userSession = userSession;

        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        baseVideoViewerActivity.eventBusUtil = eventBusUtil;
        baseVideoViewerActivity.loadingController = loadingControllerProvider.get();

        g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
        baseVideoViewerActivity.alertBar = alertBarProvider.get();
        baseVideoViewerActivity.navigator = navigatorProvider.get();

        g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");

        TabTracker tabTracker = appUserComponent.getTrackingService();
        g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
        baseVideoViewerActivity.tabTracker = tabTracker;

        baseVideoViewerActivity.pageTracker = pageTrackerProvider.get();

        UserSession sessionStore = appUserComponent.getUserSession();
        g0.c(sessionStore, "Cannot return null from a non-@Nullable component method");
        baseVideoViewerActivity.userSession = sessionStore;
        AlertBar alertBar = alertBarProvider.get();
        // Both helpers are new objects on each call, each wrapping the user session read at that
        // moment.
        baseVideoViewerActivity.toolbarHelper = createViewerHelper();
        baseVideoViewerActivity.splitInstallManager = createSplitInstallManager();
    }

    /**
     * Same field-by-field filling as injectVideoViewer, aimed at VideoTrimActivityBase.
     */
    public final void injectTrimViewer(VideoTrimActivityBase videoTrimActivityBase) {
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        videoTrimActivityBase.userSession = userSession;

        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        videoTrimActivityBase.eventBusUtil = eventBusUtil;
        videoTrimActivityBase.loadingController = loadingControllerProvider.get();

        g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
        videoTrimActivityBase.alertBar = alertBarProvider.get();
        videoTrimActivityBase.navigator = navigatorProvider.get();

        g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");

        TabTracker tabTracker = appUserComponent.getTrackingService();
        g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
        videoTrimActivityBase.tabTracker = tabTracker;

        videoTrimActivityBase.pageTracker = pageTrackerProvider.get();
        UserSession sessionStore = appUserComponent.getUserSession();
        g0.c(sessionStore, "Cannot return null from a non-@Nullable component method");
        videoTrimActivityBase.userSession = sessionStore;
        AlertBar alertBar = alertBarProvider.get();

        videoTrimActivityBase.toolbarHelper = createViewerHelper();
        videoTrimActivityBase.splitInstallManager = createSplitInstallManager();
    }

    @Override
    public final void injectFilePreviewView(FilePreviewView filePreviewView) {
        // A new FileDownloadInteractor and FilePreviewPresenter are built for each injected view
        // from the event bus helper and OkHttpClient. The other fields come from the shared
        // providers.
        filePreviewView.scope = attachableProvider.get();
        EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        OkHttpClient okHttpClient = appUserComponent.getOkHttpClient();
        g0.c(okHttpClient, "Cannot return null from a non-@Nullable component method");
        FileDownloadInteractor fileDownloadInteractor = new FileDownloadInteractor(eventBusHelper, okHttpClient);
        filePreviewView.presenter = new FilePreviewPresenter(fileDownloadInteractor);
        filePreviewView.actionBar = actionBarProvider.get();
        filePreviewView.activity = activityProvider.get();
        filePreviewView.progressIndicator = loadingControllerProvider.get();
    }

    /**
     * Each call asks permissionHandlerProvider again rather than keeping a reference in this
     * method.
     */
    @Override
    public final PermissionHandler getPermissionManager() {
        return permissionHandlerProvider.get();
    }

    /**
     * Returns the result of the same provider whose value the activity injectors store in
     * navigator.
     */
    @Override
    public final Navigator getUtilHelper() {
        return navigatorProvider.get();
    }

    /**
     * Not cached: each call yields a separate DataStoreHolder, so holders given to different
     * targets are distinct objects.
     */
    public final DataStoreHolder createViewerHelper() {
        UserSession sessionStore = appUserComponent.getUserSession();
        g0.c(sessionStore, "Cannot return null from a non-@Nullable component method");
        return new DataStoreHolder(sessionStore);
    }

    /**
     * Same pattern as createViewerHelper: a new SplitInstallHelper on each call around the current
     * user session.
     */
    public final com.google.android.play.core.splitinstall.SplitInstallHelper createSplitInstallManager() {
        UserSession sessionStore = appUserComponent.getUserSession();
        g0.c(sessionStore, "Cannot return null from a non-@Nullable component method");
        return new com.google.android.play.core.splitinstall.SplitInstallHelper(sessionStore);
    }

    /**
     * Holds no value of its own; get() asks appUserComponent each time, so the store is read when
     * get() is called, not when the factory is built.
     */
    public static final class SettingConfigStoreFactory
            implements Provider<SettingConfigStore> {
        public final AppUserComponent appUserComponent;

        public SettingConfigStoreFactory(AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final SettingConfigStore get() {
            SettingConfigStore settingConfigStore = appUserComponent.getSettingConfigStore();
            g0.c(settingConfigStore, "Cannot return null from a non-@Nullable component method");
            return settingConfigStore;
        }
    }

    /**
     * Supplies the EventBusHelper from appUserComponent on each get().
     */
    public static final class ConfigStoreFactory implements Provider<EventBusHelper> {
        public final AppUserComponent appUserComponent;

        public ConfigStoreFactory(AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        /** The alert bar's status source: the event bus helper (AlertBar takes an EventBusHelper). */
        @Override
        public final EventBusHelper get() {
            EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
            g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
            return eventBusHelper;
        }

    }

    /**
     * Same deferred lookup as the other factories, returning the permission result store on each
     * get().
     */
    public static final class PermissionsFactory implements Provider<PermissionResult> {
        public final AppUserComponent appUserComponent;

        public PermissionsFactory(AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final PermissionResult get() {
            PermissionResult permissionResultStore = appUserComponent.getPermissionResult();
            g0.c(permissionResultStore, "Cannot return null from a non-@Nullable component method");
            return permissionResultStore;
        }

    }

    /**
     * Returns the core data store, looked up again on each get().
     */
    public static final class UserStoreFactory implements Provider<CoreDataStore> {
        public final AppUserComponent appUserComponent;

        public UserStoreFactory(AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final CoreDataStore get() {
            CoreDataStore coreDataStore = appUserComponent.getCoreDataStore();
            g0.c(coreDataStore, "Cannot return null from a non-@Nullable component method");
            return coreDataStore;
        }

    }

    /**
     * Supplies the UserSession on each get(); PermissionsProvider takes it as its first dependency
     * after the activity module.
     */
    public static final class RepositoryFactory implements Provider<UserSession> {
        public final AppUserComponent appUserComponent;

        public RepositoryFactory(AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final UserSession get() {
            UserSession sessionStore = appUserComponent.getUserSession();
            g0.c(sessionStore, "Cannot return null from a non-@Nullable component method");
            return sessionStore;
        }

    }

}
