/*
 * An activity-scope dependency graph. It builds providers from an ActivityModule and a
 * ReactAppComponent, then fills fields of views and helpers in its inject methods. Providers
 * wrapped in DoubleCheck.provider return one instance per component object. The nested static
 * providers instead ask the ReactAppComponent again on every get(). Each value read straight from
 * reactComponent goes through g0.c with a non-null message before use. The constructor runs
 * initialize, so every provider exists before any getter or inject method can be called.
 */
package com.dalveren.app.sdk.dagger2;

import android.app.Activity;

import androidx.biometric.g0;

import com.facebook.react.ReactInstanceManager;
import com.ixtefen.reactpush.listener.ReactPushManager;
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
import com.dalveren.app.application.ScopedProvider2;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.domain.interactor.ImageSaveInteractor;
import com.dalveren.app.domain.interactor.UserDataInteractor;
import com.dalveren.app.helper.AttachmentHandler;
import com.dalveren.app.helper.AttachmentHelper;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.react.dagger2.ReactAppComponent;
import com.dalveren.app.react.dagger2.ReactStoreProvider;
import com.dalveren.app.react.modules.ui.email.EmailModuleHelper;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.react.modules.ui.progress.ProgressHelper;
import com.dalveren.app.react.modules.ui.video.VideoHelper;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.firebase.RnMainBundleLoadListener;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarHost;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.ShadowView;
import com.dalveren.app.ui.filepreview.FilePreviewPresenter;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.ui.home.react.ReactTabView;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.util.ServiceProvider;
import com.dalveren.core.filestorage.FileStorage;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import okhttp3.OkHttpClient;

public final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Fields typed Provider and set through DoubleCheck.provider return the same object on every
     * get() for this component; userDataStoreProvider, reactModuleProvider and utilProvider are
     * not wrapped that way.
     */
    public Provider<Attachable> toolProvider;
    public Provider<PermissionHandler> permissionsProvider;
    public Provider<Activity> activityProvider;
    /**
     * Not wrapped in DoubleCheck: each get() reads the UserSession from reactComponent again. The
     * same instance feeds both PermissionsProvider and ServiceProvider.
     */
    public UserDataStoreProvider userDataStoreProvider;
    /**
     * Built over the Navigator scope and a NavigatorProvider; inject wraps it in DoubleCheck.lazy,
     * so each NavigateHelper resolves it at most once.
     */
    public ReactStoreProvider reactModuleProvider;
    public Provider<ActionBar> actionBarProvider;
    public Provider<PageTracker> trackingProvider;
    public Provider<LoadingController> loadingProvider;
    public Provider<AlertBar> commonProvider;
    /**
     * Despite its name, this holds the single Navigator for the activity scope. getUtilHelper,
     * injectVideoModule and both navigator fields of NavigateHelper draw from it, so they all see
     * the same Navigator.
     */
    public Provider<Navigator> dataStoreProvider;
    public Provider<ShadowView> commonUiProvider;
    /**
     * Passed to DoubleCheck.lazy in inject, so it serves as a provider for
     * NavigateHelper.serviceProvider.
     */
    public ServiceProvider utilProvider;
    /**
     * Assigned only after initialize returns, which is why initialize works from its own parameter
     * rather than this field.
     */
    public final ReactAppComponent reactComponent;

    public ActivityComponentImpl(ActivityModule activityModule, ReactAppComponent reactAppComponent) {
        // Runs before this.reactComponent is set; initialize reads only its parameter, so the
        // order is safe. The inject methods later read the field, which is set by then.
        initialize(activityModule, reactAppComponent);
        this.reactComponent = reactAppComponent;
    }

    /**
     * Order matters only where one provider feeds another: userDataStoreProvider must exist before
     * PermissionsProvider takes it, and dataStoreProvider before reactModuleProvider and
     * utilProvider. Every other nested provider is created new at its point of use and is not
     * memoized.
     */
    private void initialize(ActivityModule activityModule, final ReactAppComponent reactComponent) {
        this.commonUiProvider = DoubleCheck.provider(ScopedProvider2.ofActivity(activityModule));
        this.dataStoreProvider = DoubleCheck.provider(UtilProvider.create(activityModule));
        this.userDataStoreProvider = new UserDataStoreProvider(reactComponent);
        this.permissionsProvider = DoubleCheck.provider(
            new PermissionsProvider(activityModule,
                this.userDataStoreProvider,
                new UserStoreProvider(reactComponent),
                new PermissionManagerProvider(reactComponent))
        );
        this.toolProvider = DoubleCheck.provider(ScreenProvider.create(activityModule));
        this.actionBarProvider = DoubleCheck.provider(ChatProviderFactory.create(activityModule));
        this.activityProvider = DoubleCheck.provider(ModuleProvider.create(activityModule));
        this.loadingProvider = DoubleCheck.provider(AppProviderFactory.create2(activityModule));
        this.commonProvider = DoubleCheck.provider(
            EsimProvider.create(activityModule,
                new UserSessionProvider(reactComponent)));
        this.trackingProvider = DoubleCheck.provider(NetworkProvider.create(activityModule,
            new SettingConfigProvider(reactComponent)));
        // One NavigatorProvider instance is shared by reactModuleProvider and utilProvider. It is
        // not memoized itself, so each get() asks reactComponent again.
        Provider<com.dalveren.navigator.Navigator> navigatorProvider = new NavigatorProvider(reactComponent);
        this.reactModuleProvider = new ReactStoreProvider(this.dataStoreProvider, navigatorProvider);
        this.utilProvider = new ServiceProvider(this.dataStoreProvider, navigatorProvider,
            new TrackerProvider(reactComponent), this.userDataStoreProvider, 0);
    }

    @Override
    public PermissionHandler getPermissionManager() {
        // Returns the same PermissionHandler on every call for this component, because
        // permissionsProvider is a DoubleCheck; injectReactTabView hands out that same instance.
        return permissionsProvider.get();
    }

    @Override
    public void inject2(MaterialTabView materialTabView) {
        // The ShadowView comes from the memoized commonUiProvider, so every MaterialTabView
        // injected by one component shares one instance.
        materialTabView.shadow = commonUiProvider.get();
    }

    /**
     * navigator is the scoped Navigator that getUtilHelper also returns.
     */
    @Override
    public void injectVideoModule(VideoHelper videoHelper) {
        videoHelper.navigator = dataStoreProvider.get();
        // Read from reactComponent at injection time rather than through a provider, then passed
        // through g0.c before assignment.
        SettingConfigStore settingConfigStore = reactComponent.getSettingConfigStore();
        g0.c(settingConfigStore, "Cannot return null from a non-@Nullable component method");
        videoHelper.settingConfigStore = settingConfigStore;
    }

    @Override
    public Navigator getUtilHelper() {
        return dataStoreProvider.get();
    }

    @Override
    public void injectActionBar(ActionBarHost actionBarHost) {
        // Only the event bus is injected here, and it is read again from reactComponent on each
        // call.
        EventBusUtil eventBusUtil = reactComponent.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        actionBarHost.eventBus = eventBusUtil;
    }

    @Override
    public void injectEmailModule(EmailModuleHelper emailModule2) {
        EventBusHelper eventBusHelper = reactComponent.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        // A new ImageSaveInteractor is built for each injected helper from the component's
        // EventBusHelper, so no two helpers share one.
        emailModule2.imageSaveInteractor = new ImageSaveInteractor(eventBusHelper);
    }

    @Override
    public void inject(NavigateHelper navigateHelper) {
        // Each field gets its own DoubleCheck.lazy, so nothing resolves until the helper first
        // calls get(). navigator and secondaryNavigator wrap the same memoized dataStoreProvider
        // and so yield the same Navigator. reactStore and serviceProvider cache once per helper,
        // although their underlying providers are not memoized.
        navigateHelper.reactStore = DoubleCheck.lazy(reactModuleProvider);
        navigateHelper.serviceProvider = DoubleCheck.lazy(utilProvider);
        navigateHelper.navigator = DoubleCheck.lazy(dataStoreProvider);
        navigateHelper.secondaryNavigator = DoubleCheck.lazy(dataStoreProvider);
    }

    @Override
    public void injectProgress(ProgressHelper progressHelper) {
        // The memoized loading controller, the same instance that
        // FilePreviewView.progressIndicator and the get() in injectReactTabView receive.
        progressHelper.loadingHelper = loadingProvider.get();
    }

    @Override
    public void injectReactTabView(ReactTabView obj) {
        // Each value from reactComponent is fetched and passed through g0.c right before its
        // assignment. permissionHandler, by contrast, comes from the memoized provider shared with
        // getPermissionManager.
        ReactManager reactManager = reactComponent.getReactSession();
        g0.c(reactManager, "Cannot return null from a non-@Nullable component method");
        obj.reactManager = reactManager;
        obj.permissionHandler = permissionsProvider.get();
        ReactInstanceManager reactInstanceManager = reactComponent.getReactInstanceManager();
        g0.c(reactInstanceManager, "Cannot return null from a non-@Nullable component method");
        obj.reactInstanceManager = reactInstanceManager;
        ReactConfig reactConfig = reactComponent.getReactConfig();
        g0.c(reactConfig, "Cannot return null from a non-@Nullable component method");
        obj.reactConfig = reactConfig;
        // Creates the activity-scoped loading controller; the view keeps no reference to it
        this.loadingProvider.get();
        ReactPushManager pushService = reactComponent.getReactPushManager();
        g0.c(pushService, "Cannot return null from a non-@Nullable component method");
        obj.pushService = pushService;
        RnMainBundleLoadListener bundleLoadListener = reactComponent.getFirebaseTracker2();
        g0.c(bundleLoadListener, "Cannot return null from a non-@Nullable component method");
        obj.bundleLoadListener = bundleLoadListener;
        UserSession userSession = reactComponent.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        // A new DataStoreHolder wraps the component's UserSession for each injected view.
        obj.dataStoreHolder = new DataStoreHolder(userSession);
    }

    @Override
    public void injectFilePreviewView(FilePreviewView filePreviewView) {
        // scope is the memoized Attachable, the same object AttachmentHelper.attachable receives.
        filePreviewView.scope = toolProvider.get();
        EventBusHelper eventBusHelper = reactComponent.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        OkHttpClient okHttpClient = reactComponent.getOkHttpClient();
        g0.c(okHttpClient, "Cannot return null from a non-@Nullable component method");
        // A new presenter and FileDownloadInteractor are built for each view from the component's
        // EventBusHelper and OkHttpClient, so downloads are not shared between previews.
        filePreviewView.presenter = new FilePreviewPresenter(
            new FileDownloadInteractor(
                eventBusHelper,
                okHttpClient
            )
        );
        // actionBar, activity and progressIndicator each come from memoized providers, so repeated
        // injections within one component share them.
        filePreviewView.actionBar = actionBarProvider.get();
        filePreviewView.activity = activityProvider.get();
        filePreviewView.progressIndicator = loadingProvider.get();
    }

    /**
     * Fills an AttachmentHelper from a mix of memoized providers, values read straight from
     * reactComponent, and objects built new for each call.
     */
    public void injectHelper(AttachmentHelper helper) {
        EventBusUtil eventBusUtil = reactComponent.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        EventBusHelper eventBusHelper = reactComponent.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        final UserDataInteractor userDataInteractor =
            new UserDataInteractor(eventBusHelper);
        // The AttachmentHandler combines the component's EventBusUtil with a UserDataInteractor
        // built new for this call; neither the handler nor the interactor is shared between
        // helpers.
        helper.attachmentHandler = new AttachmentHandler(eventBusUtil, userDataInteractor);
        helper.attachable = toolProvider.get();
        SettingConfigStore settingConfigStore = reactComponent.getSettingConfigStore();
        g0.c(settingConfigStore, "Cannot return null from a non-@Nullable component method");
        helper.settingConfigStore = settingConfigStore;
        // Only verified to be present; the helper does not receive it
        g0.c(reactComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
        FileStorage fileStorage = reactComponent.getFileStorage();
        g0.c(fileStorage, "Cannot return null from a non-@Nullable component method");
        helper.fileStorage = fileStorage;
    }

    /**
     * Looks the store up on reactComponent on every get() with no caching; initialize passes it to
     * NetworkProvider.create for trackingProvider.
     */
    public static final class SettingConfigProvider implements Provider<SettingConfigStore> {
        public final ReactAppComponent reactComponent;

        public SettingConfigProvider(ReactAppComponent reactAppComponent) {
            this.reactComponent = reactAppComponent;
        }

        @Override
        public SettingConfigStore get() {
            SettingConfigStore settingConfigStore = reactComponent.getSettingConfigStore();
            g0.c(settingConfigStore, "Cannot return null from a non-@Nullable component method");
            return settingConfigStore;
        }
    }

    /**
     * Despite its name, this yields the component's EventBusHelper; initialize passes it to
     * EsimProvider.create for commonProvider.
     */
    public static final class UserSessionProvider implements Provider<EventBusHelper> {
        public final ReactAppComponent reactComponent;

        public UserSessionProvider(ReactAppComponent reactAppComponent) {
            this.reactComponent = reactAppComponent;
        }

        @Override
        public EventBusHelper get() {
            EventBusHelper eventBusHelper = reactComponent.getEventBusHelper();
            g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
            return eventBusHelper;
        }
    }

    /**
     * Supplies the component's PermissionResult to PermissionsProvider, reading it again on each
     * get().
     */
    public static final class PermissionManagerProvider implements Provider<PermissionResult> {
        public final ReactAppComponent reactComponent;

        public PermissionManagerProvider(ReactAppComponent reactAppComponent) {
            this.reactComponent = reactAppComponent;
        }

        @Override
        public PermissionResult get() {
            PermissionResult permissionResult = reactComponent.getPermissionResult();
            g0.c(permissionResult, "Cannot return null from a non-@Nullable component method");
            return permissionResult;
        }
    }

    /**
     * Supplies the component's CoreDataStore to PermissionsProvider, reading it again on each
     * get().
     */
    public static final class UserStoreProvider implements Provider<CoreDataStore> {
        public final ReactAppComponent reactComponent;

        public UserStoreProvider(ReactAppComponent reactAppComponent) {
            this.reactComponent = reactAppComponent;
        }

        @Override
        public CoreDataStore get() {
            CoreDataStore coreDataStore = reactComponent.getCoreDataStore();
            g0.c(coreDataStore, "Cannot return null from a non-@Nullable component method");
            return coreDataStore;
        }
    }

    /**
     * Held in the userDataStoreProvider field and shared by PermissionsProvider and
     * ServiceProvider; each get() reads the session again.
     */
    public static final class UserDataStoreProvider implements Provider<UserSession> {
        public final ReactAppComponent reactComponent;

        public UserDataStoreProvider(ReactAppComponent reactAppComponent) {
            this.reactComponent = reactAppComponent;
        }

        @Override
        public UserSession get() {
            UserSession userSession = reactComponent.getUserSession();
            g0.c(userSession, "Cannot return null from a non-@Nullable component method");
            return userSession;
        }
    }

    /**
     * Supplies the app-level Navigator type, distinct from the activity's Navigator, to
     * ReactStoreProvider and ServiceProvider.
     */
    public static final class NavigatorProvider implements Provider<com.dalveren.navigator.Navigator> {
        public final ReactAppComponent reactComponent;

        public NavigatorProvider(ReactAppComponent reactAppComponent) {
            this.reactComponent = reactAppComponent;
        }

        @Override
        public com.dalveren.navigator.Navigator get() {
            com.dalveren.navigator.Navigator navigationRouter = reactComponent.getNavigator();
            g0.c(navigationRouter, "Cannot return null from a non-@Nullable component method");
            return navigationRouter;
        }
    }

    /**
     * Supplies the component's TabTracker to ServiceProvider only, reading it again on each get().
     */
    public static final class TrackerProvider implements Provider<TabTracker> {
        public final ReactAppComponent reactComponent;

        public TrackerProvider(ReactAppComponent reactAppComponent) {
            this.reactComponent = reactAppComponent;
        }

        @Override
        public TabTracker get() {
            TabTracker tabTracker = reactComponent.getTabTracker();
            g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
            return tabTracker;
        }
    }
}
