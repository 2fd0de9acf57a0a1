/*
 * A hand-built component that injects the React tab views, helpers and modules of one activity.
 * The constructor turns the activity module's factories into providers, nine of them wrapped in
 * DoubleCheck so that each resolves once per component. It also builds plain inner providers that
 * read from the parent ReactAppComponent on every call. Each inject method then fills a target's
 * fields, taking shared objects from the cached providers and creating interactors, presenters and
 * holders anew. The constructor sets every provider field that the inject and getter methods read,
 * so a component is ready to use once it is built.
 */
package com.dalveren.app.react.dagger2;

import android.app.Activity;

import androidx.biometric.g0;

import com.facebook.react.ReactInstanceManager;
import com.ixtefen.reactpush.listener.ReactPushManager;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.app.activity.ActivityComponent;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.activity.AppProviderFactory;
import com.dalveren.app.activity.ChatProviderFactory;
import com.dalveren.app.activity.EsimProvider;
import com.dalveren.app.activity.ModuleProvider;
import com.dalveren.app.activity.NetworkProvider;
import com.dalveren.app.activity.ScreenProvider;
import com.dalveren.app.activity.UtilProvider;
import com.dalveren.app.application.ScopedProvider2;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.domain.interactor.ImageSaveInteractor;
import com.dalveren.app.domain.interactor.SaveVideoInteractor;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.react.modules.base.ModuleInjector;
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
import com.dalveren.app.helper.VideoRecordHelper;
import com.dalveren.app.helper.VideoRecordPresenter;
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

/**
 * Injects the fields of the React tab views, helpers and modules of an activity.
 */
public final class ReactTabComponent implements ActivityComponent, ModuleInjector, ReactTabView.Injector,
        com.dalveren.app.react.modules.base.BaseModule
{
    /**
     * The parent component. Every uncached lookup and every per-injection getter goes through it.
     */
    public final ReactAppComponent component;
    /**
     * Not wrapped in DoubleCheck. NavigateHelper receives it through DoubleCheck.lazy, so each
     * helper builds its own service provider on first use.
     */
    public ServiceProvider sessionHelper;
    /**
     * Also unwrapped; NavigateHelper's redirector lazily resolves through it.
     */
    public ReactStoreProvider helperProvider;
    /**
     * This field and the eight provider fields after it are set once in the constructor, each
     * wrapped by DoubleCheck.provider. After the first get, every call returns the same instance
     * for the life of this component.
     */
    public Provider<Activity> activityProvider;
    public Provider<ShadowView> commonViewProvider;
    public Provider<Navigator> appStoreProvider;
    public Provider<ActionBar> actionBarProvider;
    public Provider<LoadingController> loadingProvider;
    public Provider<AlertBar> dialogProvider;
    public Provider<PermissionHandler> permissionsProvider;
    public Provider<Attachable> filePreviewHelperProvider;
    public Provider<PageTracker> trackingProvider;
    /**
     * Not cached: each get asks the parent for the user session again.
     */
    public DataStoreProvider dataStoreProvider;

    // region constructor
    public ReactTabComponent(ActivityModule module, ReactAppComponent component) {
        this.component = component;
        this.commonViewProvider = DoubleCheck.provider((Provider) ScopedProvider2.ofActivity(module));
        this.appStoreProvider = DoubleCheck.provider(UtilProvider.create(module));
        // Built before permissionsProvider, because the permissions provider takes it as a
        // constructor argument.
        this.dataStoreProvider = new DataStoreProvider(component);
        // Two PermissionsProvider classes meet here. The activity package's class, fully
        // qualified, builds the handler, and this component's nested class hands the parent's
        // permission result to it.
        this.permissionsProvider = DoubleCheck.provider(new com.dalveren.app.activity.PermissionsProvider(module, dataStoreProvider, new UserDataProvider(component), new PermissionsProvider(component)));
        this.filePreviewHelperProvider = DoubleCheck.provider(ScreenProvider.create(module));
        this.actionBarProvider = DoubleCheck.provider((Provider) ChatProviderFactory.create(module));
        this.activityProvider = DoubleCheck.provider(ModuleProvider.create(module));
        this.loadingProvider = DoubleCheck.provider((Provider) AppProviderFactory.create(module));
        // UserStoreProvider and SettingStoreProvider are read by the module factories; DoubleCheck
        // caches what those factories produce.
        this.dialogProvider = DoubleCheck.provider(EsimProvider.create(module, new UserStoreProvider(component)));
        this.trackingProvider = DoubleCheck.provider(NetworkProvider.create(module, new SettingStoreProvider(component)));
        // One NavigatorProvider is shared by helperProvider and sessionHelper. It is not cached,
        // so each of its get calls reads the parent's navigator again.
        NavigatorProvider navigatorProvider = new NavigatorProvider(component);
        // Must come after appStoreProvider is assigned, since both helpers below take that field.
        this.helperProvider = new ReactStoreProvider(this.appStoreProvider, navigatorProvider);
        this.sessionHelper = new ServiceProvider(this.appStoreProvider, navigatorProvider, new TrackingProvider(component), this.dataStoreProvider, 0);
    }
    // endregion

    // region dependency Injection
    /** inject ReactTabView */
    @Override
    public void injectReactTabView(ReactTabView injectable) {
        ReactManager reactManager = component.getReactSession();
        g0.c(reactManager, "Cannot return null from a non-@Nullable component method");
        injectable.reactManager = reactManager;
        // The handler is the component-wide instance, so every tab view of this activity shares
        // one permission handler.
        injectable.permissionHandler = permissionsProvider.get();
        ReactInstanceManager instanceManager = component.getReactInstanceManager();
        g0.c(instanceManager, "Cannot return null from a non-@Nullable component method");
        injectable.reactInstanceManager = instanceManager;
        ReactConfig reactConfig = component.getReactConfig();
        g0.c(reactConfig, "Cannot return null from a non-@Nullable component method");
        injectable.reactConfig = reactConfig;
        // The loading controller is resolved but not assigned.
        loadingProvider.get();
        ReactPushManager pushService = component.getReactPushManager();
        g0.c(pushService, "Cannot return null from a non-@Nullable component method");
        injectable.pushService = pushService;
        RnMainBundleLoadListener bundleLoadListener = component.getFirebaseTracker2();
        g0.c(bundleLoadListener, "Cannot return null from a non-@Nullable component method");
        injectable.bundleLoadListener = bundleLoadListener;
        // createUiCommonHelper builds a new DataStoreHolder on each injection, so each tab view
        // has its own holder over the parent's user session.
        injectable.dataStoreHolder = createUiCommonHelper();
    }
    @Override
    public void injectFilePreviewView(FilePreviewView view) {
        // scope, actionBar and activity come from cached providers and are shared by all preview
        // views. The presenter and its download interactor are new for each view.
        view.scope = filePreviewHelperProvider.get();
        EventBusHelper eventBusHelper = component.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        OkHttpClient client = component.getOkHttpClient();
        g0.c(client, "Cannot return null from a non-@Nullable component method");
        view.presenter = new FilePreviewPresenter(new FileDownloadInteractor(eventBusHelper, client));
        view.actionBar = actionBarProvider.get();
        view.activity = activityProvider.get();
        // The same loading controller that ProgressHelper receives, since loadingProvider is
        // cached.
        view.progressIndicator = loadingProvider.get();
    }
    /** inject NavigateHelper */
    @Override
    public void inject(NavigateHelper injectable) {
        // Each field receives a lazy over its provider. Nothing is resolved with get here.
        injectable.reactStore = DoubleCheck.lazy(helperProvider);
        // Each NavigateHelper gets its own lazy. sessionHelper itself is uncached, so different
        // helpers end up with different service providers.
        injectable.serviceProvider = DoubleCheck.lazy(sessionHelper);
        // Both navigator fields come from appStoreProvider, the redirector from helperProvider.
        injectable.navigator = DoubleCheck.lazy(appStoreProvider);
        // The two lazies are separate objects, but both resolve to the one cached Navigator,
        // because appStoreProvider is double-checked.
        injectable.secondaryNavigator = DoubleCheck.lazy(appStoreProvider);
    }
    @Override
    public void injectHelper(VideoRecordHelper injectable) {
        EventBusUtil eventBusUtil = component.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        EventBusHelper eventBusHelper = component.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        // Builds a new presenter and save interactor on each injection.
        injectable.presenter = new VideoRecordPresenter(eventBusUtil, new SaveVideoInteractor(eventBusHelper));
        // The same component-wide instance that FilePreviewView receives as its scope.
        injectable.attachable = filePreviewHelperProvider.get();
        SettingConfigStore settingConfigStore = component.getSettingConfigStore();
        g0.c(settingConfigStore, "Cannot return null from a non-@Nullable component method");
        injectable.settingConfigStore = settingConfigStore;
        g0.c(component.getUserInfo(), "Cannot return null from a non-@Nullable component method");
        FileStorage fileStorage = component.getFileStorage();
        g0.c(fileStorage, "Cannot return null from a non-@Nullable component method");
        // The settings store and file storage are read from the parent on each injection and are
        // not cached here.
        injectable.fileStorage = fileStorage;
    }
    /** inject ActionBarHost */
    @Override
    public void injectActionBar(ActionBarHost injectable) {
        EventBusUtil eventBusUtil = component.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        // The parent's EventBusUtil is read again on every call; this component does not cache it.
        injectable.eventBus = eventBusUtil;
    }
    @Override
    public void injectEmailModule(EmailModuleHelper injectable) {
        EventBusHelper eventBusHelper = component.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        // A new ImageSaveInteractor on each injection, over the parent's EventBusHelper.
        injectable.imageSaveInteractor = new ImageSaveInteractor(eventBusHelper);
    }
    @Override
    public void injectProgressModule(ProgressHelper injectable) {
        // Shares the cached loading controller with file preview views.
        injectable.loadingHelper = loadingProvider.get();
    }
    @Override
    public void injectVideoModule(VideoHelper injectable) {
        // The same cached Navigator that getUtilHelper and NavigateHelper's lazies return.
        injectable.navigator = appStoreProvider.get();
        SettingConfigStore settingConfigStore = component.getSettingConfigStore();
        g0.c(settingConfigStore, "Cannot return null from a non-@Nullable component method");
        injectable.settingConfigStore = settingConfigStore;
    }
    /** The page's module helpers ask for their fields through BaseModule. */
    @Override
    public void inject(EmailModuleHelper emailModule) {
        // These BaseModule entry points forward to the matching inject methods, so each helper's
        // fields are set in one place only.
        injectEmailModule(emailModule);
    }
    @Override
    public void injectVideoHelper(VideoHelper videoHelper) {
        injectVideoModule(videoHelper);
    }
    @Override
    public void injectProgressHelper(ProgressHelper progressHelper) {
        injectProgressModule(progressHelper);
    }
    @Override
    public void injectMaterialTabView(MaterialTabView injectable) {
        // shadow comes from the cached common view provider, so every MaterialTabView in the
        // activity gets the same ShadowView.
        injectable.shadow = commonViewProvider.get();
    }
    /** ActivityComponent's form (MaterialTabView asks its context's component through inject2). */
    @Override
    public void inject2(MaterialTabView view) {
        // Forwards to injectMaterialTabView so both entry points fill the view in the same way.
        injectMaterialTabView(view);
    }
    // endregion

    // region provider methods
    public com.google.android.play.core.splitinstall.SplitInstallHelper createSplitInstallManager() {
        // Builds a new SplitInstallHelper over the parent's user session on each call. Nothing
        // caches it.
        UserSession userSession = component.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        return new com.google.android.play.core.splitinstall.SplitInstallHelper(userSession);
    }
    @Override
    public Navigator getUtilHelper() {
        // Returns the cached Navigator shared with VideoHelper and NavigateHelper.
        return appStoreProvider.get();
    }
    @Override
    public PermissionHandler getPermissionManager() {
        // Returns the cached handler that tab views also receive.
        return permissionsProvider.get();
    }
    public DataStoreHolder createUiCommonHelper() {
        // Not cached: each call gives a new holder over the session read at that moment.
        UserSession userSession = component.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        return new DataStoreHolder(userSession);
    }
    // endregion

    // region inner provider classes
    public static final class DataStoreProvider implements Provider<UserSession> {
        public final ReactAppComponent component;
        public DataStoreProvider(ReactAppComponent component) {
            this.component = component;
        }
        @Override
        public UserSession get() {
            // No caching here. Each get reads the parent again, and any single shared instance
            // comes from a DoubleCheck wrapper that a caller adds.
            UserSession userSession = component.getUserSession();
            g0.c(userSession, "Cannot return null from a non-@Nullable component method");
            return userSession;
        }
    }

    /**
     * Supplies the parent's permission result. In this component it is used only as an input to
     * the activity-level permissions provider.
     */
    public static final class PermissionsProvider implements Provider<com.dalveren.addon.permissions.impl.PermissionResult> {
        public final ReactAppComponent component;
        public PermissionsProvider(ReactAppComponent component) {
            this.component = component;
        }
        @Override
        public com.dalveren.addon.permissions.impl.PermissionResult get() {
            com.dalveren.addon.permissions.impl.PermissionResult permissions = component.getPermissions();
            g0.c(permissions, "Cannot return null from a non-@Nullable component method");
            return permissions;
        }
    }

    /**
     * Feeds NetworkProvider, whose result trackingProvider caches.
     */
    public static final class SettingStoreProvider implements Provider<SettingConfigStore> {
        public final ReactAppComponent component;
        public SettingStoreProvider(ReactAppComponent component) {
            this.component = component;
        }
        @Override
        public SettingConfigStore get() {
            SettingConfigStore settingConfigStore = component.getSettingConfigStore();
            g0.c(settingConfigStore, "Cannot return null from a non-@Nullable component method");
            return settingConfigStore;
        }
    }

    /**
     * Hands the parent's core data store to the activity-level permissions provider.
     */
    public static final class UserDataProvider implements Provider<CoreDataStore> {
        public final ReactAppComponent component;
        public UserDataProvider(ReactAppComponent component) {
            this.component = component;
        }
        @Override
        public CoreDataStore get() {
            CoreDataStore coreDataStore = component.getCoreDataStore();
            g0.c(coreDataStore, "Cannot return null from a non-@Nullable component method");
            return coreDataStore;
        }
    }

    /**
     * Shared by helperProvider and sessionHelper. It reads the parent's navigator on every get.
     */
    public static final class NavigatorProvider implements Provider<com.dalveren.navigator.Navigator> {
        public final ReactAppComponent component;
        public NavigatorProvider(ReactAppComponent component) {
            this.component = component;
        }
        @Override
        public com.dalveren.navigator.Navigator get() {
            com.dalveren.navigator.Navigator navigator = component.getNavigator();
            g0.c(navigator, "Cannot return null from a non-@Nullable component method");
            return navigator;
        }
    }

    /**
     * Supplies the parent's EventBusHelper to EsimProvider, whose result dialogProvider caches.
     */
    public static final class UserStoreProvider implements Provider<EventBusHelper> {
        public final ReactAppComponent component;
        public UserStoreProvider(ReactAppComponent component) {
            this.component = component;
        }
        @Override
        public EventBusHelper get() {
            EventBusHelper eventBusHelper = component.getEventBusHelper();
            g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
            return eventBusHelper;
        }
    }
    /**
     * Supplies the parent's tracking service to sessionHelper, reading it again on every get.
     */
    public static final class TrackingProvider implements Provider<TabTracker> {
        public final ReactAppComponent component;
        public TrackingProvider(ReactAppComponent component) {
            this.component = component;
        }
        @Override
        public TabTracker get() {
            TabTracker tracker = component.getTrackingService();
            g0.c(tracker, "Cannot return null from a non-@Nullable component method");
            return tracker;
        }
    }
    // endregion
}
