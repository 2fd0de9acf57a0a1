/*
 * Wires the scanner activity's dependencies from an ActivityModule and the parent
 * AppUserComponent. The constructor builds the activity-level providers once, passes each through
 * dagger.internal.a_2.b and keeps it in a field. Several of these depend on small nested adapters
 * that fetch a value from appUserComponent each time their get() runs. The inject methods then
 * fill public fields of their targets, either from those providers or from appUserComponent
 * directly, and each parent value is passed to g0.c together with its message before it is stored.
 * ScannerActivity builds one component per activity instance.
 */
package com.dalveren.app.ui.scanner;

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
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ScannerComponent implements ScannerInjector {

    /**
     * Parent component; every app-wide value here comes from it, and each nested adapter holds
     * this same reference.
     */
    public final AppUserComponent appUserComponent;

    /**
     * Each provider field is assigned once in the constructor, and the inject and getter methods
     * read these fields only through get().
     */
    public Provider<ShadowView> activityContextProvider;
    public Provider<Navigator> utilProvider;
    public Provider<PermissionHandler> permissionManagerProvider;
    public Provider<Attachable> fileUtilProvider;
    public Provider<ActionBar> actionBarProvider;
    public Provider<Activity> activityProvider;
    public Provider<LoadingController> loadingProvider;
    public Provider<AlertBar> commonProvider;
    public Provider<PageTracker> trackingProvider;

    public ScannerComponent(ActivityModule activityModule, AppUserComponent appUserComponent) {
        this.appUserComponent = appUserComponent;
        // Supplies the ShadowView that inject2 gives to MaterialTabView.
        this.activityContextProvider = dagger.internal.a_2
                .b(ScopedProvider2.ofActivity(activityModule));
        this.utilProvider = dagger.internal.a_2.b(UtilProvider.create(activityModule));
        // These three adapters call appUserComponent on every get(). PermissionsProvider
        // receives them in this order: session, core data store, permission result.
        Provider<UserSession> dataStoreProvider = new DataStoreProvider(appUserComponent);
        Provider<CoreDataStore> userDataStoreProvider = new UserDataStoreProvider(appUserComponent);
        Provider<PermissionResult> permissionsProvider = new PermissionsProvider(appUserComponent);
        // The adapters reach appUserComponent only when their own get() is called, not while this
        // provider is being built.
        this.permissionManagerProvider = dagger.internal.a_2
                .b(new com.dalveren.app.activity.PermissionsProvider(activityModule, dataStoreProvider, userDataStoreProvider,
                        permissionsProvider));
        this.fileUtilProvider = dagger.internal.a_2.b(ScreenProvider.create(activityModule));
        this.actionBarProvider = dagger.internal.a_2
                .b(ChatProviderFactory.create(activityModule));
        this.activityProvider = dagger.internal.a_2.b(ModuleProvider.create(activityModule));
        this.loadingProvider = dagger.internal.a_2.b(AppProviderFactory.create2(activityModule));
        Provider<EventBusHelper> sessionProvider = new SessionProvider(appUserComponent);
        // Provides the AlertBar; EsimProvider gets the event-bus adapter rather than an
        // EventBusHelper fetched here.
        this.commonProvider = dagger.internal.a_2.b(EsimProvider.create(activityModule, sessionProvider));
        Provider<SettingConfigStore> settingConfigStoreProvider = new SettingConfigStoreProvider(
                appUserComponent);
        // Provides the PageTracker stored by injectActivity; its settings store arrives through
        // SettingConfigStoreProvider.
        this.trackingProvider = dagger.internal.a_2
                .b(NetworkProvider.create(activityModule, settingConfigStoreProvider));
    }

    /**
     * Called from ScannerActivity.injectComponent once the activity's component field is set.
     * Values from appUserComponent go through g0.c with the message before they are stored, while
     * values from this component's providers are stored as their get() returns them.
     */
    public final void injectActivity(ScannerActivity scannerActivity) {
        EventBusHelper eventBusHelper = appUserComponent.eventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        scannerActivity.eventBusHelper = eventBusHelper;
        EventBusUtil eventBusUtil = appUserComponent.eventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        scannerActivity.eventBusUtil = eventBusUtil;
        LoadingController loadingController = loadingProvider.get();
        // Drawn from the same loadingProvider that gives FilePreviewView its progressIndicator.
        scannerActivity.loadingController = loadingController;
        g0.c(appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
        scannerActivity.alertBar = commonProvider.get();
        Navigator navigator = utilProvider.get();
        scannerActivity.navigator = navigator;
        g0.c(appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
        TabTracker tabTracker = appUserComponent.getTrackingService();
        g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
        scannerActivity.tabTracker = tabTracker;
        PageTracker pageTracker = trackingProvider.get();
        scannerActivity.pageTracker = pageTracker;
        // userSession() is called separately for this field, for the DataStoreHolder and for the
        // SplitInstallHelper, so each gets the value from its own call.
        UserSession userSession = appUserComponent.userSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        scannerActivity.userSession = userSession;
        AlertBar alertBar = commonProvider.get();
        UserSession holderSession = appUserComponent.userSession();
        g0.c(holderSession, "Cannot return null from a non-@Nullable component method");
        scannerActivity.toolbarHelper = new DataStoreHolder(holderSession);
        UserSession splitInstallSession = appUserComponent.userSession();
        g0.c(splitInstallSession, "Cannot return null from a non-@Nullable component method");
        scannerActivity.splitInstallManager = new com.google.android.play.core.splitinstall.SplitInstallHelper(splitInstallSession);
    }

    /**
     * Sets only the host's eventBus and does not touch its other fields.
     */
    @Override
    public final void injectActionBar(ActionBarHost actionBarHost) {
        EventBusUtil eventBusUtil = appUserComponent.eventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        actionBarHost.eventBus = eventBusUtil;
    }

    @Override
    public final PermissionHandler getPermissionManager() {
        return this.permissionManagerProvider.get();
    }

    @Override
    public final Navigator getUtilHelper() {
        return this.utilProvider.get();
    }

    @Override
    public final void inject2(MaterialTabView materialTabView) {
        materialTabView.shadow = this.activityContextProvider.get();
    }

    /**
     * Called from ScannerView2's constructor. It sets only activity, so zBarScannerView stays null
     * until ScannerViewImpl binds it in onViewChanged.
     */
    @Override
    public final void injectView(ScannerView2 scannerView2) {
        scannerView2.activity = this.activityProvider.get();
    }

    /**
     * Each call builds a new FileDownloadInteractor from the parent's event bus helper and
     * OkHttpClient and wraps it in a new FilePreviewPresenter. The other four fields come from
     * this component's providers.
     */
    @Override
    public final void injectFilePreviewView(FilePreviewView filePreviewView) {
        filePreviewView.scope = this.fileUtilProvider.get();
        EventBusHelper eventBusHelper = appUserComponent.eventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        OkHttpClient client = appUserComponent.okHttpClient();
        g0.c(client, "Cannot return null from a non-@Nullable component method");
        FileDownloadInteractor interactor = new FileDownloadInteractor(eventBusHelper, client);
        FilePreviewPresenter presenter = new FilePreviewPresenter(interactor);
        filePreviewView.presenter = presenter;
        filePreviewView.actionBar = this.actionBarProvider.get();
        filePreviewView.activity = this.activityProvider.get();
        filePreviewView.progressIndicator = this.loadingProvider.get();
    }

    /**
     * Supplies the CoreDataStore argument of the activity PermissionsProvider, asking
     * appUserComponent again on each get().
     */
    public static final class UserDataStoreProvider implements Provider<CoreDataStore> {

        public final AppUserComponent appUserComponent;

        public UserDataStoreProvider(AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final CoreDataStore get() {
            CoreDataStore coreDataStore = appUserComponent.coreDataStore();
            g0.c(coreDataStore, "Cannot return null from a non-@Nullable component method");
            return coreDataStore;
        }
    }

    /**
     * Supplies the UserSession argument of the activity PermissionsProvider, calling userSession()
     * on each get().
     */
    public static final class DataStoreProvider implements Provider<UserSession> {

        public final AppUserComponent appUserComponent;

        public DataStoreProvider(AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final UserSession get() {
            UserSession userSession = appUserComponent.userSession();
            g0.c(userSession, "Cannot return null from a non-@Nullable component method");
            return userSession;
        }
    }

    /**
     * Nested adapter for the PermissionResult argument. The constructor refers to the
     * activity-package class of the same simple name by its full package.
     */
    public static final class PermissionsProvider implements Provider<PermissionResult> {

        public final AppUserComponent appUserComponent;

        public PermissionsProvider(AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final PermissionResult get() {
            PermissionResult permissionResult = appUserComponent.permissionResult();
            g0.c(permissionResult, "Cannot return null from a non-@Nullable component method");
            return permissionResult;
        }
    }

    /**
     * Supplies the EventBusHelper that EsimProvider takes, calling eventBusHelper() on each get().
     */
    public static final class SessionProvider implements Provider<EventBusHelper> {

        public final AppUserComponent appUserComponent;

        public SessionProvider(AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final EventBusHelper get() {
            EventBusHelper eventBusHelper = appUserComponent.eventBusHelper();
            g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
            return eventBusHelper;
        }
    }

    /**
     * Supplies the SettingConfigStore that NetworkProvider takes, fetched again on each get().
     */
    public static final class SettingConfigStoreProvider implements Provider<SettingConfigStore> {

        public final AppUserComponent appUserComponent;

        public SettingConfigStoreProvider(AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final SettingConfigStore get() {
            SettingConfigStore store = appUserComponent.settingConfigStore();
            g0.c(store, "Cannot return null from a non-@Nullable component method");
            return store;
        }
    }
}
