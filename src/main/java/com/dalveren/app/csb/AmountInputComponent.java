/*
 * Dagger-style activity component that wires screen objects from an ActivityModule and an
 * AppUserComponent. The constructor builds every provider once, wrapping most in DoubleCheck so
 * each value is created on first get() and reused for the component's lifetime. The nested
 * provider classes adapt single AppUserComponent accessors to the Provider interface, so module
 * factories such as PermissionsProvider can ask for user-scoped values lazily. The get and inject
 * methods then either hand out these cached instances or assign them to fields of the passed view.
 */
package com.dalveren.app.csb;

import android.app.Activity;

import androidx.biometric.g0;

import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.app.activity.ActivityComponent;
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
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarHost;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.ShadowView;
import com.dalveren.app.ui.filepreview.FilePreviewPresenter;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AmountInputComponent implements ActivityComponent {


    /**
     * Each of these is assigned once in the constructor; because each is DoubleCheck-wrapped,
     * every get() on it returns the same instance.
     */
    public Provider<ShadowView> tabViewProvider;
    public Provider<Navigator> utilsProvider;
    public Provider<PermissionHandler> permissionsProvider;
    public Provider<ActionBar> actionBarProvider;
    public Provider<Activity> activityProvider;
    public Provider<LoadingController> loadingProvider;
    public Provider<AlertBar> commonViewProvider;
    public Provider<PageTracker> trackingProvider;
    public Provider<Attachable> filePreviewStoreProvider;
    /**
     * Source of user-scoped values; the inject methods query it on every call instead of caching
     * its results.
     */
    public final AppUserComponent userComponent;

    /**
     * Unwrapped adapter: every get() calls userComponent.userSession() again, and any caching is
     * left to the consumer that wraps it.
     */
    public static final class DataStoreProvider implements Provider<UserSession> {
        public final AppUserComponent userComponent;
        public DataStoreProvider(AppUserComponent userComponent) {
            this.userComponent = userComponent;
        }

        @Override
        public final UserSession get() {
            UserSession userSession = userComponent.userSession();
            g0.c(userSession, "Cannot return null from a non-@Nullable component method");
            return userSession;
        }
    }

    /**
     * Same adapter pattern for the core data store, used only as an input to PermissionsProvider.
     */
    public static final class UStoreProvider implements Provider<CoreDataStore> {
        public final AppUserComponent userComponent;
        public UStoreProvider(AppUserComponent userComponent) {
            this.userComponent = userComponent;
        }

        @Override
        public final CoreDataStore get() {
            CoreDataStore coreDataStore = userComponent.coreDataStore();
            g0.c(coreDataStore, "Cannot return null from a non-@Nullable component method");
            return coreDataStore;
        }
    }

    /**
     * Adapter for the user component's permission result, also consumed only by
     * PermissionsProvider.
     */
    public static final class PermissionManagerProvider implements Provider<PermissionResult> {
        public final AppUserComponent userComponent;
        public PermissionManagerProvider(AppUserComponent userComponent) {
            this.userComponent = userComponent;
        }

        @Override
        public final PermissionResult get() {
            PermissionResult permissionManager = userComponent.getPermissions();
            g0.c(permissionManager, "Cannot return null from a non-@Nullable component method");
            return permissionManager;
        }
    }

    /**
     * Adapter for the event bus helper, passed to EsimProvider for the common alert bar.
     */
    public static final class UtilRProvider implements Provider<EventBusHelper> {
        public final AppUserComponent userComponent;
        public UtilRProvider(AppUserComponent userComponent) {
            this.userComponent = userComponent;
        }

        @Override
        public final EventBusHelper get() {
            EventBusHelper eventBusHelper = userComponent.eventBusHelper();
            g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
            return eventBusHelper;
        }
    }

    /**
     * Adapter for the setting config store, passed to NetworkProvider for the page tracker.
     */
    public static final class SettingConfigStoreProvider implements Provider<SettingConfigStore> {
        public final AppUserComponent userComponent;
        public SettingConfigStoreProvider(AppUserComponent userComponent) {
            this.userComponent = userComponent;
        }

        @Override
        public final SettingConfigStore get() {
            SettingConfigStore store = userComponent.settingConfigStore();
            g0.c(store, "Cannot return null from a non-@Nullable component method");
            return store;
        }
    }

    /**
     * Returns the same Navigator on every call, because utilsProvider is DoubleCheck-scoped.
     */
    @Override
    public final Navigator getUtilHelper() {
        return utilsProvider.get();
    }

    @Override
    public final void inject2(MaterialTabView obj) {
        // Every MaterialTabView injected by this component receives the same ShadowView instance.
        obj.shadow = tabViewProvider.get();
    }

    @Override
    public final PermissionHandler getPermissionManager() {
        return permissionsProvider.get();
    }

    @Override
    public final void injectActionBar(ActionBarHost obj) {
        // The event bus is fetched from the user component on each injection, not through a stored
        // provider.
        EventBusUtil c = userComponent.eventBusUtil();
        g0.c(c, "Cannot return null from a non-@Nullable component method");
        obj.eventBus = c;
    }

    @Override
    public final void injectFilePreviewView(FilePreviewView obj) {
        obj.scope = filePreviewStoreProvider.get();
        EventBusHelper eventBusHelper = userComponent.eventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        OkHttpClient client = userComponent.okHttpClient();
        g0.c(client, "Cannot return null from a non-@Nullable component method");
        // A new presenter and download interactor are built for each injected view, so views do
        // not share download state. The action bar, activity and loading controller come from
        // scoped providers and are shared.
        obj.presenter = new FilePreviewPresenter(new FileDownloadInteractor(eventBusHelper, client));
        obj.actionBar = actionBarProvider.get();
        obj.activity = activityProvider.get();
        obj.progressIndicator = loadingProvider.get();
    }

    public AmountInputComponent(ActivityModule activityModule, AppUserComponent userComponent) {
        this.userComponent = userComponent;

        // Order matters only where one provider is an argument to another: the three
        // user-component adapters must exist before permissionsProvider is built from them.
        tabViewProvider = DoubleCheck.provider(ScopedProvider2.ofActivity(activityModule));
        DataStoreProvider dataStoreProvider = new DataStoreProvider(userComponent);
        UStoreProvider uStoreProvider = new UStoreProvider(userComponent);
        PermissionManagerProvider permissionManagerProvider = new PermissionManagerProvider(userComponent);
        utilsProvider = DoubleCheck.provider(UtilProvider.create(activityModule));
        // Nothing is created here; PermissionsProvider runs on the first get(), and DoubleCheck
        // keeps that single result.
        permissionsProvider = DoubleCheck.provider(new PermissionsProvider(activityModule, dataStoreProvider, uStoreProvider, permissionManagerProvider));
        filePreviewStoreProvider = DoubleCheck.provider(ScreenProvider.create(activityModule));
        actionBarProvider = DoubleCheck.provider(ChatProviderFactory.create(activityModule));
        activityProvider = DoubleCheck.provider(ModuleProvider.create(activityModule));
        loadingProvider = DoubleCheck.provider(AppProviderFactory.create2(activityModule));
        // The two adapters passed here are created inline, because no other provider needs them.
        commonViewProvider = DoubleCheck.provider(EsimProvider.create(activityModule, new UtilRProvider(userComponent)));
        trackingProvider = DoubleCheck.provider(NetworkProvider.create(activityModule, new SettingConfigStoreProvider(userComponent)));
    }
}
