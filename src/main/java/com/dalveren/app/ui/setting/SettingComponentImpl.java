/*
 * Fills the fields of the settings activities and views, and of the activity-level targets it
 * overrides, from two sources. One is the set of providers built once in the constructor from an
 * ActivityModule; the other is the getters on an AppUserComponent, called at injection time. The
 * nested Provider classes each adapt a single AppUserComponent getter so it can be passed to the
 * provider factories in the constructor. The inject and get methods read the provider fields the
 * constructor sets, so construction must finish first.
 */
package com.dalveren.app.ui.setting;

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
import com.dalveren.app.activity.ScreenProvider;
import com.dalveren.app.activity.UtilProvider;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.application.ScopedProvider2;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.NotificationDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.UserSession;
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
import com.dalveren.app.ui.setting.ForbiddenZone.aptlog.AptLogActivity;
import com.dalveren.app.ui.setting.ForbiddenZone.aptlog.AptLogView;
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbStatusActivity;
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbStatusView;
import com.dalveren.app.ui.setting.notificationsound.NotificationSoundActivity;
import com.dalveren.app.ui.setting.notificationsound.NotificationSoundView;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.core.filestorage.FileStorage;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SettingComponentImpl implements SettingComponent {

    /**
     * All provider fields are assigned once in the constructor and read later by the inject and
     * get methods; none is final, so reassigning one changes what later injections receive.
     */
    public Provider<Navigator> navigatorProvider;

    public Provider<PermissionHandler> permissionHandlerProvider;

    public Provider<Attachable> attachableProvider;

    public Provider<Activity> activityProvider;

    public Provider<ActionBar> actionBarProvider;

    public Provider<ShadowView> shadowViewProvider;

    public Provider<LoadingController> loadingControllerProvider;

    public Provider<AlertBar> alertBarProvider;

    public Provider<PageTracker> pageTrackerProvider;

    /**
     * Source of user-wide objects; each inject call asks it again rather than caching the result.
     */
    public final AppUserComponent appUserComponent;

    /**
     * Builds each provider field from activityModule, wrapping every factory result with
     * dagger.internal.a_2.b; the adapters must be created before the factories that take them.
     */
    public SettingComponentImpl(ActivityModule activityModule, AppUserComponent appUserComponent) {
        this.appUserComponent = appUserComponent;
        // Read only by inject2 for MaterialTabView.
        this.shadowViewProvider = dagger.internal.a_2.b(ScopedProvider2.ofActivity(activityModule));
        this.navigatorProvider = dagger.internal.a_2.b(UtilProvider.create(activityModule));
        // These adapters pass the user session, the core data store and the permission result to
        // the permission handler factory below.
        StoreProvider storeProvider = new StoreProvider(appUserComponent);
        UserProvider userProvider = new UserProvider(appUserComponent);
        // This is the nested PermissionsProvider. The one constructed on the next line is the
        // separate class in com.dalveren.app.activity.
        PermissionsProvider permissionsProvider =
                new PermissionsProvider(appUserComponent);
        // This factory takes the module and the three adapters, and its provider backs
        // getPermissionManager.
        this.permissionHandlerProvider = dagger.internal.a_2.b(new com.dalveren.app.activity.PermissionsProvider(activityModule, storeProvider, userProvider, permissionsProvider));
        this.attachableProvider = dagger.internal.a_2.b(ScreenProvider.create(activityModule));
        // actionBarProvider is read only by injectFilePreviewView.
        this.actionBarProvider = dagger.internal.a_2.b(ChatProviderFactory.create(activityModule));
        this.activityProvider = dagger.internal.a_2.b(ModuleProvider.create(activityModule));
        // loadingControllerProvider is read by the three settings activities, AptLogView and
        // FilePreviewView.
        this.loadingControllerProvider = dagger.internal.a_2.b(AppProviderFactory.create2(activityModule));
        RepositoryProvider repositoryProvider = new RepositoryProvider(appUserComponent);
        // The alert bar factory receives the event bus helper through RepositoryProvider.
        this.alertBarProvider = dagger.internal.a_2.b(EsimProvider.create(activityModule, repositoryProvider));
        SettingConfigStoreProvider settingConfigStoreProvider = new SettingConfigStoreProvider(appUserComponent);
        // The page tracker factory reads the setting config store through
        // SettingConfigStoreProvider.
        this.pageTrackerProvider = dagger.internal.a_2.b(NetworkProvider.create(activityModule, settingConfigStoreProvider));
        new NavigatorProvider(appUserComponent);
    }

    /**
     * Fills the common activity fields: event bus helper and util, loading controller, alert bar,
     * navigator, tab and page trackers, user session, toolbar helper and split install helper.
     * injectAptLog and injectPfbStatus repeat the same steps for their activity types.
     */
    @Override
    public void injectNotificationSound(NotificationSoundActivity activity) {
        // Values from appUserComponent are fetched on every injection, while the loading
        // controller, alert bar, navigator and page tracker come from the constructor's providers.
        EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        activity.eventBusHelper = eventBusHelper;
        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        activity.eventBusUtil = eventBusUtil;
        activity.loadingController = loadingControllerProvider.get();
        g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
        activity.alertBar = alertBarProvider.get();
        activity.navigator = navigatorProvider.get();
        g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
        TabTracker tabTracker = appUserComponent.getTrackingService();
        g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
        activity.tabTracker = tabTracker;
        activity.pageTracker = pageTrackerProvider.get();
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        activity.userSession = userSession;
        AlertBar alertBar = alertBarProvider.get();
        // Both helpers are built new on each call around the current user session, so each
        // activity gets its own instances.
        activity.toolbarHelper = this.provideCommonHelper();
        activity.splitInstallManager = this.provideSplitInstallHelper();
    }

    /**
     * Stores the conversation store as userSoundConfigStore and the page tracker as biTrackerV3,
     * then sets the file storage.
     */
    @Override
    public void injectNotificationSoundFragment(NotificationSoundView view) {
        NotificationDataStore notificationDataStore = appUserComponent.getConversationStore();
        g0.c(notificationDataStore, "Cannot return null from a non-@Nullable component method");
        view.userSoundConfigStore = notificationDataStore;
        view.biTrackerV3 = pageTrackerProvider.get();
        FileStorage fileStorage = appUserComponent.getFileStorage();
        g0.c(fileStorage, "Cannot return null from a non-@Nullable component method");
        view.fileStorage = fileStorage;
    }

    /**
     * The action bar host receives only the event bus util.
     */
    @Override
    public void injectActionBar(ActionBarHost view) {
        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        view.eventBus = eventBusUtil;
    }

    @Override
    public void injectAptLog(AptLogActivity activity) {
        EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        activity.eventBusHelper = eventBusHelper;
        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        activity.eventBusUtil = eventBusUtil;
        activity.loadingController = loadingControllerProvider.get();
        g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
        activity.alertBar = alertBarProvider.get();
        activity.navigator = navigatorProvider.get();
        g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
        TabTracker tabTracker = appUserComponent.getTrackingService();
        g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
        activity.tabTracker = tabTracker;
        activity.pageTracker = pageTrackerProvider.get();
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        activity.userSession = userSession;
        AlertBar alertBar = alertBarProvider.get();
        activity.toolbarHelper = this.provideCommonHelper();
        activity.splitInstallManager = this.provideSplitInstallHelper();
    }

    @Override
    public void injectPfbStatus(PfbStatusActivity activity) {
        EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        activity.eventBusHelper = eventBusHelper;
        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        activity.eventBusUtil = eventBusUtil;
        activity.loadingController = loadingControllerProvider.get();
        g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
        activity.alertBar = alertBarProvider.get();
        activity.navigator = navigatorProvider.get();
        g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
        TabTracker tabTracker = appUserComponent.getTrackingService();
        g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
        activity.tabTracker = tabTracker;
        activity.pageTracker = pageTrackerProvider.get();
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        activity.userSession = userSession;
        AlertBar alertBar = alertBarProvider.get();
        activity.toolbarHelper = this.provideCommonHelper();
        activity.splitInstallManager = this.provideSplitInstallHelper();
    }

    /**
     * View targets get the attachable scope, the activity and the loading controller from the
     * activity providers, not from appUserComponent.
     */
    @Override
    public void injectAptLogView(AptLogView view) {
        view.mScope = attachableProvider.get();
        view.mActivity = activityProvider.get();
        view.mProgress = loadingControllerProvider.get();
    }

    /**
     * Like injectAptLogView, but the user session replaces the loading controller.
     */
    @Override
    public void injectPfbStatusFragment(PfbStatusView view) {
        view.mScope = attachableProvider.get();
        view.mActivity = activityProvider.get();
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        view.mLoginStore = userSession;
    }

    /**
     * Builds a new FileDownloadInteractor and FilePreviewPresenter on each call from the event bus
     * helper and OkHttp client, so every preview view gets its own presenter; the helper goes only
     * into the interactor and is not stored on the view.
     */
    @Override
    public void injectFilePreviewView(FilePreviewView view) {
        view.scope = attachableProvider.get();
        EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        OkHttpClient client = appUserComponent.getOkHttpClient();
        g0.c(client, "Cannot return null from a non-@Nullable component method");
        FileDownloadInteractor interactor = new FileDownloadInteractor(eventBusHelper, client);
        view.presenter = new FilePreviewPresenter(interactor);
        view.actionBar = actionBarProvider.get();
        view.activity = activityProvider.get();
        view.progressIndicator = loadingControllerProvider.get();
    }

    /**
     * Sets only the shadow view of a MaterialTabView.
     */
    @Override
    public void inject2(MaterialTabView view) {
        view.shadow = shadowViewProvider.get();
    }

    /**
     * Both getters return what the providers set in the constructor yield.
     */
    @Override
    public PermissionHandler getPermissionManager() {
        return permissionHandlerProvider.get();
    }

    @Override
    public Navigator getUtilHelper() {
        return navigatorProvider.get();
    }

    /**
     * Wraps the current user session in a new DataStoreHolder on each call.
     */
    public DataStoreHolder provideCommonHelper() {
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        return new DataStoreHolder(userSession);
    }

    public com.google.android.play.core.splitinstall.SplitInstallHelper provideSplitInstallHelper() {
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        return new com.google.android.play.core.splitinstall.SplitInstallHelper(userSession);
    }

    /**
     * Exposes appUserComponent.getUserSession as a Provider; the session is looked up on each get
     * call, not when the adapter is built.
     */
    public static final class StoreProvider implements Provider<UserSession> {

        public final AppUserComponent appUserComponent;

        public StoreProvider(AppUserComponent appUserComponentParam) {
            this.appUserComponent = appUserComponentParam;
        }

        @Override
        public UserSession get() {
            UserSession _value = appUserComponent.getUserSession();
            g0.c(_value, "Cannot return null from a non-@Nullable component method");
            return _value;
        }
    }

    /**
     * Same adapter pattern for the core data store, used by the permission handler factory.
     */
    public static final class UserProvider implements Provider<CoreDataStore> {

        public final AppUserComponent appUserComponent;

        public UserProvider(AppUserComponent appUserComponentParam) {
            this.appUserComponent = appUserComponentParam;
        }

        @Override
        public CoreDataStore get() {
            CoreDataStore _value = appUserComponent.getCoreDataStore();
            g0.c(_value, "Cannot return null from a non-@Nullable component method");
            return _value;
        }
    }

    /**
     * Same adapter pattern for the permission result.
     */
    public static final class PermissionsProvider implements Provider<PermissionResult> {

        public final AppUserComponent appUserComponent;

        public PermissionsProvider(AppUserComponent appUserComponentParam) {
            this.appUserComponent = appUserComponentParam;
        }

        @Override
        public PermissionResult get() {
            PermissionResult _value = appUserComponent.getPermissionResult();
            g0.c(_value, "Cannot return null from a non-@Nullable component method");
            return _value;
        }
    }

    /**
     * Supplies the EventBusHelper rather than a repository; the alert bar factory is its only
     * consumer here.
     */
    public static final class RepositoryProvider implements Provider<EventBusHelper> {

        public final AppUserComponent appUserComponent;

        public RepositoryProvider(AppUserComponent appUserComponentParam) {
            this.appUserComponent = appUserComponentParam;
        }

        @Override
        public EventBusHelper get() {
            EventBusHelper _value = appUserComponent.getEventBusHelper();
            g0.c(_value, "Cannot return null from a non-@Nullable component method");
            return _value;
        }
    }

    /**
     * Supplies the SettingConfigStore that the page tracker factory receives.
     */
    public static final class SettingConfigStoreProvider implements Provider<SettingConfigStore> {

        public final AppUserComponent appUserComponent;

        public SettingConfigStoreProvider(AppUserComponent appUserComponentParam) {
            this.appUserComponent = appUserComponentParam;
        }

        @Override
        public SettingConfigStore get() {
            SettingConfigStore _value = appUserComponent.getSettingConfigStore();
            g0.c(_value, "Cannot return null from a non-@Nullable component method");
            return _value;
        }
    }

    /**
     * Same pattern for com.dalveren.navigator.Navigator, a different type from the app Navigator
     * held by navigatorProvider.
     */
    public static final class NavigatorProvider implements Provider<com.dalveren.navigator.Navigator> {

        public final AppUserComponent appUserComponent;

        public NavigatorProvider(AppUserComponent appUserComponentParam) {
            this.appUserComponent = appUserComponentParam;
        }

        @Override
        public com.dalveren.navigator.Navigator get() {
            com.dalveren.navigator.Navigator _value = appUserComponent.getNavigator();
            g0.c(_value, "Cannot return null from a non-@Nullable component method");
            return _value;
        }
    }
}
