/*
 * Builds and hands out the objects of the image editor screen in two steps: the constructor
 * creates one provider per screen-level dependency, and the inject methods then copy provider
 * results and user-level objects into the fields of a layout, tab view, action bar host, editor
 * activity or file preview view. A few providers are fed by small nested lookup providers that
 * read user-level objects on demand. The two getters expose the permission handler and navigator
 * through the ActivityComponent interface.
 */
package com.dalveren.app.ui.image.editor;

import android.app.Activity;

import androidx.biometric.g0;

import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.app.activity.ChatProviderFactory;
import com.dalveren.app.activity.ActivityComponent;
import com.dalveren.app.activity.ModuleProvider;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.activity.EsimProvider;
import com.dalveren.app.activity.AppProviderFactory;
import com.dalveren.app.activity.UtilProvider;
import com.dalveren.app.activity.NetworkProvider;
import com.dalveren.app.activity.PermissionsProvider;
import com.dalveren.app.activity.ScreenProvider;
import com.dalveren.app.application.ScopedProvider2;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarHost;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.ShadowView;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.app.ui.filepreview.FilePreviewPresenter;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.util.Attachable;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The editor screen's injection component (ImageEditorLayout casts its context's component to
 * this type). Wires editor screens from two sources: activityModule for screen-level objects and userComponent
 * for user-level stores and helpers.
 */
public final class ImageEditorComponent implements ActivityComponent {
    /**
     * Read directly by the inject methods for every object not held in a provider field, such as
     * the event bus, user session and tracking service.
     */
    public final AppUserComponent appUserComponent;
    /**
     * Each provider field is assigned once in the constructor and read through get() by the inject
     * methods and getters, so the constructor must finish before any injection.
     */
    public Provider<ShadowView> shadowHelperProvider;
    public Provider<Navigator> navigatorProvider;
    public Provider<PermissionHandler> permissionsProvider;
    public Provider<Attachable> viewScopeProvider;
    public Provider<ActionBar> actionBarProvider;
    public Provider<Activity> activityProvider;
    public Provider<LoadingController> loadingProvider;
    public Provider<AlertBar> alertBarProvider;
    public Provider<PageTracker> trackingProvider;

    /**
     * Looks up the UserSession from appUserComponent on every get(), with no caching here; the
     * first user-level input the constructor passes to PermissionsProvider.
     */
    public static final class DataStoreProvider implements Provider {
        public final AppUserComponent appUserComponent;

        public DataStoreProvider(AppUserComponent userComponent) {
            this.appUserComponent = userComponent;
        }

        @Override
        public final Object get() {
            UserSession userSession = this.appUserComponent.getUserSession();
            g0.c(userSession, "Cannot return null from a non-@Nullable component method");
            return userSession;
        }
    }

    /**
     * Looks up the CoreDataStore from appUserComponent on every get(); the second user-level input
     * of PermissionsProvider.
     */
    public static final class UserStoreProvider implements Provider {
        public final AppUserComponent appUserComponent;

        public UserStoreProvider(AppUserComponent userComponent) {
            this.appUserComponent = userComponent;
        }

        @Override
        public final Object get() {
            CoreDataStore coreDataStore = this.appUserComponent.getCoreDataStore();
            g0.c(coreDataStore, "Cannot return null from a non-@Nullable component method");
            return coreDataStore;
        }
    }

    /**
     * Looks up the PermissionResult from appUserComponent on every get(); the third user-level
     * input of PermissionsProvider.
     */
    public static final class PermissionsImplProvider implements Provider {
        public final AppUserComponent appUserComponent;

        public PermissionsImplProvider(AppUserComponent userComponent) {
            this.appUserComponent = userComponent;
        }

        @Override
        public final Object get() {
            PermissionResult permissions = this.appUserComponent.getPermissions();
            g0.c(permissions, "Cannot return null from a non-@Nullable component method");
            return permissions;
        }
    }

    /**
     * Supplies the event bus helper that the alert bar provider (EsimProvider) needs.
     */
    public static final class CommonUtilProvider implements Provider {
        public final AppUserComponent appUserComponent;

        public CommonUtilProvider(AppUserComponent userComponent) {
            this.appUserComponent = userComponent;
        }

        @Override
        public final Object get() {
            // Read from appUserComponent at each call, so EsimProvider gets whatever helper the
            // user component returns at that time.
            EventBusHelper eventBusHelper = this.appUserComponent.getEventBusHelper();
            g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
            return eventBusHelper;
        }
    }

    /**
     * Supplies the setting config store that the page tracker provider (NetworkProvider) needs.
     */
    public static final class SettingConfigStoreProvider implements Provider {
        public final AppUserComponent appUserComponent;

        public SettingConfigStoreProvider(AppUserComponent userComponent) {
            this.appUserComponent = userComponent;
        }

        @Override
        public final Object get() {
            SettingConfigStore settingConfigStore = this.appUserComponent.getSettingConfigStore();
            g0.c(settingConfigStore, "Cannot return null from a non-@Nullable component method");
            return settingConfigStore;
        }
    }

    /**
     * Activity-scoped providers come from activityModule alone, while PermissionsProvider,
     * EsimProvider and NetworkProvider also receive the nested lookup providers so their
     * user-level inputs are read from userComponent.
     */
    public ImageEditorComponent(ActivityModule activityModule, AppUserComponent userComponent) {
        this.appUserComponent = userComponent;
        this.shadowHelperProvider = dagger.internal.a_2.b(ScopedProvider2.ofActivity(activityModule));
        this.navigatorProvider = dagger.internal.a_2.b(UtilProvider.create(activityModule));
        // These three lookup providers exist only as inputs to PermissionsProvider and are not
        // kept in fields.
        DataStoreProvider dataStoreProvider = new DataStoreProvider(userComponent);
        UserStoreProvider userStoreProvider = new UserStoreProvider(userComponent);
        PermissionsImplProvider permissionsImplProvider = new PermissionsImplProvider(userComponent);
        this.permissionsProvider = dagger.internal.a_2.b(
                new PermissionsProvider(activityModule, dataStoreProvider, userStoreProvider, permissionsImplProvider));
        this.viewScopeProvider = dagger.internal.a_2.b(ScreenProvider.create(activityModule));
        this.actionBarProvider = dagger.internal.a_2.b(ChatProviderFactory.create(activityModule));
        this.activityProvider = dagger.internal.a_2.b(ModuleProvider.create(activityModule));
        this.loadingProvider = dagger.internal.a_2.b(AppProviderFactory.create2(activityModule));
        this.alertBarProvider = dagger.internal.a_2.b(EsimProvider.create(activityModule, new CommonUtilProvider(userComponent)));
        this.trackingProvider = dagger.internal.a_2.b(NetworkProvider.create(activityModule, new SettingConfigStoreProvider(userComponent)));
    }

    /**
     * Gives an ImageEditorLayout the Activity and LoadingController from this component's
     * providers.
     */
    public final void inject(ImageEditorLayout imageEditorLayout) {
        imageEditorLayout.activity = this.activityProvider.get();
        imageEditorLayout.loadingDialog = this.loadingProvider.get();
    }

    /**
     * Gives a MaterialTabView its shadow from shadowHelperProvider, which the constructor built
     * from ScopedProvider2.ofActivity.
     */
    @Override
    public final void inject2(MaterialTabView materialTabView) {
        materialTabView.shadow = this.shadowHelperProvider.get();
    }

    @Override
    public final void injectActionBar(ActionBarHost actionBarHost) {
        // The event bus comes straight from appUserComponent rather than from a provider field.
        EventBusUtil eventBusUtil = this.appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        actionBarHost.eventBus = eventBusUtil;
    }

    /**
     * Called from EditorActivityBase.injectComponent right after this component is built; copies
     * user-level objects from appUserComponent and screen-level objects from the provider fields
     * into the activity's fields.
     */
    public final void injectEditor(EditorActivityBase editorActivityBase) {
        EventBusHelper eventBusHelper = this.appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        editorActivityBase.eventBusHelper = eventBusHelper;
        EventBusUtil eventBusUtil = this.appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
        editorActivityBase.eventBusUtil = eventBusUtil;
        // loadingProvider is also what inject and injectFilePreviewView read for the layout's
        // loadingDialog and the preview's progressIndicator.
        editorActivityBase.loadingController = this.loadingProvider.get();
        g0.c(this.appUserComponent.getApplication(), "Cannot return null from a non-@Nullable component method");
        editorActivityBase.alertBar = this.alertBarProvider.get();
        editorActivityBase.navigator = this.navigatorProvider.get();
        g0.c(this.appUserComponent.getDeviceStore(), "Cannot return null from a non-@Nullable component method");
        TabTracker trackingService = this.appUserComponent.getTrackingService();
        g0.c(trackingService, "Cannot return null from a non-@Nullable component method");
        editorActivityBase.tabTracker = trackingService;
        editorActivityBase.pageTracker = this.trackingProvider.get();
        UserSession userSession = this.appUserComponent.getUserSession();
        g0.c(userSession, "Cannot return null from a non-@Nullable component method");
        editorActivityBase.userSession = userSession;
        AlertBar alertBar = this.alertBarProvider.get();
        UserSession userSession2 = this.appUserComponent.getUserSession();
        g0.c(userSession2, "Cannot return null from a non-@Nullable component method");
        // toolbarHelper and splitInstallManager are new objects on every call, each wrapping the
        // user session fetched again from appUserComponent.
        editorActivityBase.toolbarHelper = new DataStoreHolder(userSession2);
        UserSession userSession3 = this.appUserComponent.getUserSession();
        g0.c(userSession3, "Cannot return null from a non-@Nullable component method");
        editorActivityBase.splitInstallManager = new com.google.android.play.core.splitinstall.SplitInstallHelper(userSession3);
    }

    @Override
    public final void injectFilePreviewView(FilePreviewView filePreviewView) {
        // Besides the provider-backed fields, builds a fresh FilePreviewPresenter on every call,
        // backed by a new FileDownloadInteractor made from the user-level event bus helper and
        // OkHttpClient.
        filePreviewView.scope = this.viewScopeProvider.get();
        EventBusHelper eventBusHelper = this.appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
        OkHttpClient okHttpClient = this.appUserComponent.getOkHttpClient();
        g0.c(okHttpClient, "Cannot return null from a non-@Nullable component method");
        FileDownloadInteractor fileDownloadInteractor = new FileDownloadInteractor(eventBusHelper, okHttpClient);
        filePreviewView.presenter = new FilePreviewPresenter(fileDownloadInteractor);
        filePreviewView.actionBar = this.actionBarProvider.get();
        filePreviewView.activity = this.activityProvider.get();
        filePreviewView.progressIndicator = this.loadingProvider.get();
    }

    /**
     * Exposes the permission handler built in the constructor from activityModule and the three
     * lookup providers.
     */
    @Override
    public final PermissionHandler getPermissionManager() {
        return this.permissionsProvider.get();
    }

    /**
     * Exposes the Navigator from navigatorProvider, which injectEditor also reads for the
     * activity's navigator field.
     */
    @Override
    public final Navigator getUtilHelper() {
        return this.navigatorProvider.get();
    }
}
