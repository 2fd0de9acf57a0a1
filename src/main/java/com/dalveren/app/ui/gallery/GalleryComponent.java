/*
 * Builds and holds the objects the gallery screens need, then fills them into views, presenters
 * and activities. The constructor turns an ActivityModule and an AppUserComponent into a set of
 * javax.inject Provider fields. The inject methods fill fields from those providers, from direct
 * AppUserComponent getters, and from presenters and interactors built fresh on each call. Nested
 * Provider classes wrap single AppUserComponent getters so they can be passed where a Provider is
 * expected. Every value read from appUserComponent is passed to g0.c with the same message before
 * it is used or returned.
 */
package com.dalveren.app.ui.gallery;

import android.app.Activity;

import androidx.biometric.g0;

import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.activity.ChatProviderFactory;
import com.dalveren.app.activity.AppProviderFactory;
import com.dalveren.app.activity.EsimProvider;
import com.dalveren.app.activity.ModuleProvider;
import com.dalveren.app.activity.NetworkProvider;
import com.dalveren.app.activity.ScreenProvider;
import com.dalveren.app.activity.UtilProvider;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.ScopedProvider2;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.domain.interactor.GetGalleryInteractor;
import com.dalveren.app.domain.interactor.VideoFileConstants;
import com.dalveren.app.manager.image.gallery.GalleryImageManager;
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
import com.dalveren.app.ui.gallery.video.VideoGalleryPresenter;
import com.dalveren.app.ui.gallery.video.VideoGalleryView;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GalleryComponent implements GalleryComponent2 {
    /**
     * Each of these is assigned once, in the constructor, from the ActivityModule passed in, and
     * is read by the inject and getter methods below.
     */
    public Provider<Navigator> navigatorProvider;
    public Provider<ShadowView> shadowProvider;
    public Provider<ActionBar> actionBarProvider;
    public Provider<Activity> activityProvider;
    public Provider<PermissionHandler> permissionHandlerProvider;
    public Provider<Attachable> attachableProvider;
    public Provider<LoadingController> loadingControllerProvider;
    public Provider<AlertBar> alertBarProvider;
    public Provider<PageTracker> pageTrackerProvider;

    /**
     * Provider over appUserComponent.getPermissions(); it asks appUserComponent again on every
     * get() and keeps nothing itself.
     */
    public static final class PermissionResultProvider implements Provider<PermissionResult> {
        public final AppUserComponent appUserComponent;

        public PermissionResultProvider(final AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final PermissionResult get() {
            PermissionResult permissionResult = appUserComponent.getPermissions();
            // The value goes to g0.c with the message and the same reference is then returned.
            g0.c(
                permissionResult,
                "Cannot return null from a "
                    + "non-@Nullable component method"
            );
            return permissionResult;
        }
    }

    /**
     * Supplies the CoreDataStore, read from appUserComponent on each get(); passed to
     * PermissionsProvider in the constructor.
     */
    public static final class UserStoreProvider implements Provider<CoreDataStore> {
        public final AppUserComponent appUserComponent;

        public UserStoreProvider(final AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final CoreDataStore get() {
            CoreDataStore coreDataStore = appUserComponent.getCoreDataStore();
            g0.c(
                coreDataStore,
                "Cannot return null from a "
                    + "non-@Nullable component method"
            );
            return coreDataStore;
        }
    }

    /**
     * Supplies the UserSession, read from appUserComponent on each get(); also passed to
     * PermissionsProvider.
     */
    public static final class DataStoreProvider implements Provider<UserSession> {
        public final AppUserComponent appUserComponent;

        public DataStoreProvider(final AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final UserSession get() {
            UserSession userSession = appUserComponent.getUserSession();
            g0.c(
                userSession,
                "Cannot return null from a "
                    + "non-@Nullable component method"
            );
            return userSession;
        }
    }

    /**
     * Supplies the EventBusHelper, read on each get(); used only to build the AlertBar provider.
     */
    public static final class AppContextProvider implements Provider<EventBusHelper> {
        public final AppUserComponent appUserComponent;

        public AppContextProvider(final AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final EventBusHelper get() {
            EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
            g0.c(
                eventBusHelper,
                "Cannot return null from a "
                    + "non-@Nullable component method"
            );
            return eventBusHelper;
        }
    }

    /**
     * Supplies the SettingConfigStore, read on each get(); used only to build the PageTracker
     * provider.
     */
    public static final class SettingConfigStoreProvider implements Provider<SettingConfigStore> {
        public final AppUserComponent appUserComponent;

        public SettingConfigStoreProvider(final AppUserComponent appUserComponent) {
            this.appUserComponent = appUserComponent;
        }

        @Override
        public final SettingConfigStore get() {
            SettingConfigStore store = appUserComponent.getSettingConfigStore();
            g0.c(
                store,
                "Cannot return null from a "
                    + "non-@Nullable component method"
            );
            return store;
        }
    }

    /**
     * Source for everything not built from the ActivityModule; most inject methods call its
     * getters directly rather than going through a Provider.
     */
    public final AppUserComponent appUserComponent;

    public GalleryComponent(final ActivityModule activityModuleParam, AppUserComponent appUserComponent) {
        this.appUserComponent = appUserComponent;
        // This constructor's own code calls no AppUserComponent getter; those values reach the
        // providers only through the nested adapter classes.
        this.shadowProvider = dagger.internal.a_2.b(
            ScopedProvider2.ofActivity(
                activityModuleParam));
        this.navigatorProvider = dagger.internal.a_2.b(
            UtilProvider.create(
                activityModuleParam));
        // Takes three adapters, for UserSession, CoreDataStore and PermissionResult, in that
        // order.
        this.permissionHandlerProvider = dagger.internal.a_2.b(
            new com.dalveren.app.activity.PermissionsProvider(
                activityModuleParam, new DataStoreProvider(appUserComponent),
                new UserStoreProvider(appUserComponent),
                new PermissionResultProvider(appUserComponent)));
        this.attachableProvider = dagger.internal.a_2.b(
            ScreenProvider.create(
                activityModuleParam));
        this.actionBarProvider = dagger.internal.a_2.b(
            ChatProviderFactory.create(
                activityModuleParam));
        this.activityProvider = dagger.internal.a_2.b(
            ModuleProvider.create(
                activityModuleParam));
        this.loadingControllerProvider = dagger.internal.a_2.b(
            AppProviderFactory.create2(
                activityModuleParam));
        // The AlertBar and PageTracker providers each take one adapter, for EventBusHelper and
        // SettingConfigStore respectively.
        this.alertBarProvider = dagger.internal.a_2.b(EsimProvider
            .create(activityModuleParam, new AppContextProvider(appUserComponent)));
        this.pageTrackerProvider = dagger.internal.a_2.b(NetworkProvider
            .create(activityModuleParam,
                new SettingConfigStoreProvider(appUserComponent)
            ));
    }

    /**
     * Each call builds a fresh GalleryAlbumPresenter with its own interactor, so presenters are never
     * shared between views.
     */
    @Override
    public final void injectGalleryViewBase(GalleryViewBase galleryViewBase) {
        // presenter comes from attachableProvider, which also feeds browser.attacher,
        // preview.scope and the video view's fragmentAttacher.
        galleryViewBase.presenter = attachableProvider.get();
        g0.c(appUserComponent.getEventBusHelper(),
            "Cannot return null from a "
                + "non-@Nullable component method");
        GetGalleryInteractor interactor = createGalleryInteractor();
        galleryViewBase.galleryPresenter = new GalleryAlbumPresenter(interactor);
        Navigator navigator = navigatorProvider.get();
        ActionBar actionBar = actionBarProvider.get();
        galleryViewBase.activity = activityProvider.get();
        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil,
            "Cannot return null from a "
                + "non-@Nullable component method");
        // The view's tracker is the EventBusUtil from appUserComponent, the same getter
        // injectVideo and injectActionBar use.
        galleryViewBase.tracker = eventBusUtil;
        g0.c(appUserComponent.getUserInfo(),
            "Cannot return null from a "
                + "non-@Nullable component method");
    }

    /**
     * The tab view receives only a ShadowView, from the same shadowProvider that fills
     * GalleryTabView's shadow.
     */
    @Override
    public final void inject2(MaterialTabView materialTabView) {
        materialTabView.shadow = shadowProvider.get();
    }

    /**
     * AlbumPresenter gets its own GetGalleryInteractor, separate from any GalleryAlbumPresenter's.
     */
    @Override
    public final void injectBrowser(GalleryBrowser galleryBrowser) {
        // Fills the browser's activity, a fresh AlbumPresenter, the attacher and the loading
        // controller; the AlbumPresenter constructor also creates its own AlbumEventSubscriber.
        galleryBrowser.activity = activityProvider.get();
        galleryBrowser.presenter = new AlbumPresenter(createGalleryInteractor());
        galleryBrowser.attacher = attachableProvider.get();
        galleryBrowser.loadingDialog = loadingControllerProvider.get();
        g0.c(appUserComponent.getUserInfo(),
            "Cannot return null from a "
                + "non-@Nullable component method");
    }

    @Override
    public final void injectGalleryView(GalleryTabView galleryTabView) {
        // Shadow, action bar and activity all come from the constructor's providers, and nothing
        // here reads appUserComponent.
        galleryTabView.shadow = shadowProvider.get();
        galleryTabView.actionBar = actionBarProvider.get();
        galleryTabView.activity = activityProvider.get();
    }

    @Override
    public final void injectFilePreviewView(FilePreviewView preview) {
        preview.scope = attachableProvider.get();
        EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper,
            "Cannot return null from a "
                + "non-@Nullable component method");
        OkHttpClient client = appUserComponent.getOkHttpClient();
        g0.c(client,
            "Cannot return null from a "
                + "non-@Nullable component method");
        // Each call builds a new FileDownloadInteractor and FilePreviewPresenter from the
        // EventBusHelper and OkHttpClient read just above, so each preview gets its own presenter.
        FileDownloadInteractor interactor = new FileDownloadInteractor(eventBusHelper, client);
        preview.presenter = new FilePreviewPresenter(interactor);
        preview.actionBar = actionBarProvider.get();
        preview.activity = activityProvider.get();
        // Uses the same loadingControllerProvider that fills the browser's loadingDialog and the
        // activities' loadingController.
        preview.progressIndicator = loadingControllerProvider.get();
    }

    @Override
    public final void injectVideo(VideoGalleryView view) {
        view.fragmentAttacher = attachableProvider.get();
        g0.c(appUserComponent.getEventBusHelper(),
            "Cannot return null from a "
                + "non-@Nullable component method");
        Object companion = VideoFileConstants.Companion;
        EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper,
            "Cannot return null from a "
                + "non-@Nullable component method");
        // A new VideoFileConstants over the EventBusHelper serves as the interactor for a new
        // VideoGalleryPresenter, one per injected view.
        VideoFileConstants videoInteractor = new VideoFileConstants(eventBusHelper);
        view.presenter = new VideoGalleryPresenter(videoInteractor);
        Navigator navigator = navigatorProvider.get();
        ActionBar actionBar = actionBarProvider.get();
        Activity activity = activityProvider.get();
        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil,
            "Cannot return null from a "
                + "non-@Nullable component method");
        // tracker is set from EventBusUtil, as in injectGalleryViewBase.
        view.tracker = eventBusUtil;
        g0.c(appUserComponent.getUserInfo(),
            "Cannot return null from a "
                + "non-@Nullable component method");
    }

    /**
     * Values from appUserComponent are read fresh on each call, while the loading controller,
     * alert bar, navigator and page tracker come from the constructor's providers.
     */
    public final void inject(GalleryActivity activity) {
        EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper,
            "Cannot return null from a "
                + "non-@Nullable component method");
        activity.eventBusHelper = eventBusHelper;
        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil,
            "Cannot return null from a "
                + "non-@Nullable component method");
        activity.eventBusUtil = eventBusUtil;
        activity.loadingController = loadingControllerProvider.get();
        g0.c(appUserComponent.getUserInfo(),
            "Cannot return null from a "
                + "non-@Nullable component method");
        activity.alertBar = alertBarProvider.get();
        activity.navigator = navigatorProvider.get();
        g0.c(appUserComponent.getTrackingService(),
            "Cannot return null from a "
                + "non-@Nullable component method");
        TabTracker tabTracker = appUserComponent.getTabTracker();
        g0.c(tabTracker,
            "Cannot return null from a "
                + "non-@Nullable component method");
        activity.tabTracker = tabTracker;
        activity.pageTracker = pageTrackerProvider.get();
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(userSession,
            "Cannot return null from a "
                + "non-@Nullable component method");
        activity.userSession = userSession;
        AlertBar alertBar = alertBarProvider.get();
        // toolbarHelper and splitInstallManager are created anew on each call, each over the
        // current UserSession.
        activity.toolbarHelper = createFileHelper();
        activity.splitInstallManager = createSplitInstallManager();
    }

    /**
     * Sets the same fields in the same order as inject(GalleryActivity);
     * GalleryActivity2.injectComponent calls this right after building the component.
     */
    public final void inject(GalleryActivity2 activity) {
        EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper,
            "Cannot return null from a "
                + "non-@Nullable component method");
        activity.eventBusHelper = eventBusHelper;
        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil,
            "Cannot return null from a "
                + "non-@Nullable component method");
        activity.eventBusUtil = eventBusUtil;
        activity.loadingController = loadingControllerProvider.get();
        g0.c(appUserComponent.getUserInfo(),
            "Cannot return null from a "
                + "non-@Nullable component method");
        activity.alertBar = alertBarProvider.get();
        activity.navigator = navigatorProvider.get();
        g0.c(appUserComponent.getTrackingService(),
            "Cannot return null from a "
                + "non-@Nullable component method");
        TabTracker tabTracker = appUserComponent.getTabTracker();
        g0.c(tabTracker,
            "Cannot return null from a "
                + "non-@Nullable component method");
        activity.tabTracker = tabTracker;
        activity.pageTracker = pageTrackerProvider.get();
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(userSession,
            "Cannot return null from a "
                + "non-@Nullable component method");
        activity.userSession = userSession;
        AlertBar alertBar = alertBarProvider.get();
        activity.toolbarHelper = createFileHelper();
        activity.splitInstallManager = createSplitInstallManager();
    }

    @Override
    public final void injectActionBar(ActionBarHost actionBarHost) {
        // The host's eventBus field receives the EventBusUtil, not the EventBusHelper that other
        // targets get.
        EventBusUtil eventBusUtil = appUserComponent.getEventBusUtil();
        g0.c(eventBusUtil,
            "Cannot return null from a "
                + "non-@Nullable component method");
        actionBarHost.eventBus = eventBusUtil;
    }

    @Override
    public final PermissionHandler getPermissionManager() {
        // The only read of permissionHandlerProvider, and so the only way to reach the provider
        // built with the three adapters.
        return permissionHandlerProvider.get();
    }

    @Override
    public final Navigator getUtilHelper() {
        // Same navigatorProvider that fills the activities' navigator field.
        return navigatorProvider.get();
    }

    /**
     * Called by injectGalleryViewBase and by injectBrowser. Nothing is cached here, so each call
     * creates a new GalleryImageManager over the application and a new GetGalleryInteractor.
     */
    public final GetGalleryInteractor createGalleryInteractor() {
        EventBusHelper eventBusHelper = appUserComponent.getEventBusHelper();
        g0.c(eventBusHelper,
            "Cannot return null from a "
                + "non-@Nullable component method");
        Object companion = GalleryImageManager.Companion;
        ShopeeApplication application = appUserComponent.getApplication();
        g0.c(application,
            "Cannot return null from a "
                + "non-@Nullable component method");
        GalleryImageManager imageManager = new GalleryImageManager(application);
        return new GetGalleryInteractor(eventBusHelper, imageManager);
    }

    /**
     * Returns a new DataStoreHolder over the UserSession on each call; it fills the activities'
     * toolbarHelper.
     */
    public final DataStoreHolder createFileHelper() {
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(
            userSession,
            "Cannot return null from a "
                + "non-@Nullable component method"
        );
        return new DataStoreHolder(userSession);
    }

    /**
     * Returns a new SplitInstallHelper built from the UserSession on each call; it fills the
     * activities' splitInstallManager.
     */
    public final com.google.android.play.core.splitinstall.SplitInstallHelper createSplitInstallManager() {
        UserSession userSession = appUserComponent.getUserSession();
        g0.c(
            userSession,
            "Cannot return null from a "
                + "non-@Nullable component method"
        );
        return new com.google.android.play.core.splitinstall.SplitInstallHelper(userSession);
    }
}
