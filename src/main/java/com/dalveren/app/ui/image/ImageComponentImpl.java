/*
 * Builds the image screens' dependencies and injects them into views and the activity. The
 * constructor turns ActivityModule factories into DoubleCheck providers, so each such dependency
 * is created on the first get and then reused for this component's lifetime. The small nested
 * providers instead fetch user-scoped objects from AppUserComponent on every get. The inject and
 * attach methods set fields on a given instance. They mix these cached providers with objects such
 * as presenters and interactors that are built anew on each call.
 */
package com.dalveren.app.ui.image;

import android.app.Activity;

import androidx.biometric.g0;

import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.activity.AppProviderFactory;
import com.dalveren.app.activity.ChatProviderFactory;
import com.dalveren.app.activity.EsimProvider;
import com.dalveren.app.activity.MiscProvider;
import com.dalveren.app.activity.ModuleProvider;
import com.dalveren.app.activity.NetworkProvider;
import com.dalveren.app.activity.PermissionsProvider;
import com.dalveren.app.activity.ScreenProvider;
import com.dalveren.app.activity.lifecycle.ActivityLifecycleHolder;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.application.ScopedProvider2;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.domain.interactor.SaveImageInteractor;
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
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.util.EventBusHelper;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ImageComponentImpl implements ImageBrowserContract {
   /**
    * Each provider field holds a DoubleCheck-wrapped provider assigned in the constructor, so
    * repeated get calls return the one instance created first.
    */
   public Provider<Activity> activityProvider;
   public Provider<Attachable> helperProvider;
   public Provider<PageTracker> trackingProvider;
   public Provider<ShadowView> commonProvider;
   public Provider<ActionBar> actionBarProvider;
   public Provider<LoadingController> loadingProvider;
   public Provider<AlertBar> commonDialogProvider;
   public Provider<ActivityLifecycleHolder> lifecycleProvider;
   public Provider<Navigator> uiUtilsProvider;
   public Provider<PermissionHandler> permissionManagerProvider;
   /**
    * Source of user-scoped objects: the session, stores, event bus and HTTP client are read from
    * it on demand and are not cached here.
    */
   public final AppUserComponent appUserComponent;

   public ImageComponentImpl(ActivityModule appComponent, AppUserComponent userComponent) {
      this.appUserComponent = userComponent;
      this.commonProvider = DoubleCheck.provider(ScopedProvider2.ofActivity(appComponent));
      this.uiUtilsProvider = DoubleCheck.provider(com.dalveren.app.activity.UtilProvider.create(appComponent));
      // These three nested providers are built before PermissionsProvider because it takes them as
      // arguments. The DoubleCheck wrapper then means the permission manager is built only once.
      final ImageComponentImpl.UserStoreProvider permissionsProvider = new ImageComponentImpl.UserStoreProvider(userComponent);
      final ImageComponentImpl.DataStoreProvider dataStoreProvider = new ImageComponentImpl.DataStoreProvider(userComponent);
      final ImageComponentImpl.PermissionsImplProvider permissionsImplProvider = new ImageComponentImpl.PermissionsImplProvider(userComponent);
      this.permissionManagerProvider = DoubleCheck.provider(new PermissionsProvider(appComponent, permissionsProvider, dataStoreProvider, permissionsImplProvider));
      this.helperProvider = DoubleCheck.provider(ScreenProvider.create(appComponent));
      this.actionBarProvider = DoubleCheck.provider(ChatProviderFactory.create(appComponent));
      this.activityProvider = DoubleCheck.provider(ModuleProvider.create(appComponent));
      this.loadingProvider = DoubleCheck.provider(AppProviderFactory.create2(appComponent));
      // The alert bar's factory receives a new UtilProvider, so its EventBusHelper comes from the
      // user component whenever the factory asks for it.
      this.commonDialogProvider = DoubleCheck.provider(EsimProvider.create(appComponent, new ImageComponentImpl.UtilProvider(userComponent)));
      final ImageComponentImpl.SettingConfigStoreProvider settingConfigStoreProvider = new ImageComponentImpl.SettingConfigStoreProvider(userComponent);
      // Page tracking needs access to setting config, which it gets through a provider that reads
      // the store from the user component.
      this.trackingProvider = DoubleCheck.provider(NetworkProvider.create(appComponent, settingConfigStoreProvider));
      this.lifecycleProvider = DoubleCheck.provider(new MiscProvider(appComponent, 0));
   }

   @Override
   public final void inject2(MaterialTabView instance) {
      // commonProvider is cached, so every MaterialTabView injected by this component gets the
      // same ShadowView.
      instance.shadow = this.commonProvider.get();
   }

   @Override
   public final void attachBrowserView(ImageBrowserView instance) {
      // The activity, attacher and lifecycle holder come from cached providers, so all browser
      // views injected by this component share them.
      instance.activity = this.activityProvider.get();
      // The session is requested twice: one result feeds the presenter and the other feeds the
      // save interactor.
      UserSession userSession = this.appUserComponent.getUserSession();
      g0.c(userSession, "Cannot return null from a non-@Nullable component " + "method");
      UserSession helperSession = this.appUserComponent.getUserSession();
      g0.c(helperSession, "Cannot return null from a non-@Nullable component " + "method");
      // Each injected view gets its own SaveImageInteractor and presenter. Only the user session is
      // shared.
      SaveImageInteractor saveImageInteractor = new SaveImageInteractor(helperSession);
      instance.presenter = new ImageBrowserPresenter(userSession, saveImageInteractor);
      instance.attacher = this.helperProvider.get();
      instance.lifecycleHolder = this.lifecycleProvider.get();
   }

   @Override
   public final void injectActionBar(ActionBarHost instance) {
      // The event bus is read from the user component on each injection and stored on the host.
      EventBusUtil eventBusUtil = this.appUserComponent.getEventBusUtil();
      g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component " + "method");
      instance.eventBus = eventBusUtil;
   }

   /**
    * Fills the activity's fields in one pass. Several values come fresh from the user component on
    * each call. The loading controller, alert bar, navigator and page tracker come from cached
    * providers and are shared.
    */
   public final void injectImageBrowserActivity(ImageBrowserActivity2 instance) {
      UserSession coreStore = this.appUserComponent.getUserSession();
      g0.c(coreStore, "Cannot return null from a non-@Nullable component " + "method");
      instance.userSession = coreStore;
      EventBusUtil eventBusUtil = this.appUserComponent.getEventBusUtil();
      g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component " + "method");
      instance.eventBusUtil = eventBusUtil;
      instance.loadingController = this.loadingProvider.get();
      g0.c(this.appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component " + "method");
      instance.alertBar = this.commonDialogProvider.get();
      instance.navigator = this.uiUtilsProvider.get();
      g0.c(this.appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component " + "method");
      TabTracker tabTracker = this.appUserComponent.getTrackingService();
      g0.c(tabTracker, "Cannot return null from a non-@Nullable component " + "method");
      instance.tabTracker = tabTracker;
      instance.pageTracker = this.trackingProvider.get();
      // This assignment comes after the one from getUserSession, so userSession ends up holding
      // the getUserStore result.
      UserSession coreStore1 = this.appUserComponent.getUserStore();
      g0.c(coreStore1, "Cannot return null from a non-@Nullable component " + "method");
      instance.userSession = coreStore1;
      AlertBar alert = this.commonDialogProvider.get();
      UserSession coreStore2 = this.appUserComponent.getUserStore();
      g0.c(coreStore2, "Cannot return null from a non-@Nullable component " + "method");
      // toolbarHelper and splitInstallManager each wrap their own getUserStore result in a new
      // object on every injection.
      instance.toolbarHelper = new DataStoreHolder(coreStore2);
      UserSession coreStore3 = this.appUserComponent.getUserStore();
      g0.c(coreStore3, "Cannot return null from a non-@Nullable component " + "method");
      instance.splitInstallManager = new com.google.android.play.core.splitinstall.SplitInstallHelper(coreStore3);
      PageTracker tracker = this.trackingProvider.get();
   }

   @Override
   public final void injectFilePreviewView(FilePreviewView instance) {
      // The scope, action bar, activity and progress indicator are shared with every other
      // instance this component injects.
      instance.scope = this.helperProvider.get();
      EventBusHelper eventBusHelper = this.appUserComponent.getEventBusHelper();
      g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component " + "method");
      OkHttpClient client = this.appUserComponent.getOkHttpClient();
      g0.c(client, "Cannot return null from a non-@Nullable component " + "method");
      // Each preview view gets a fresh interactor and presenter built on the user component's
      // event bus helper and OkHttpClient.
      FileDownloadInteractor interactor = new FileDownloadInteractor(eventBusHelper, client);
      instance.presenter = new FilePreviewPresenter(interactor);
      instance.actionBar = this.actionBarProvider.get();
      instance.activity = this.activityProvider.get();
      instance.progressIndicator = this.loadingProvider.get();
   }

   @Override
   public final PermissionHandler getPermissionManager() {
      return this.permissionManagerProvider.get();
   }

   @Override
   public final Navigator getUtilHelper() {
      return this.uiUtilsProvider.get();
   }

   /**
    * Adapts getPermissionsImpl to the Provider interface that PermissionsProvider needs. Nothing
    * is cached here: each get asks the user component again.
    */
   public static final class PermissionsImplProvider implements Provider<PermissionResult> {
      public final AppUserComponent appUserComponent;

      public PermissionsImplProvider(AppUserComponent appUserComponent) {
         this.appUserComponent = appUserComponent;
      }

      @Override
      public final PermissionResult get() {
         PermissionResult permissionsImpl = this.appUserComponent.getPermissionsImpl();
         g0.c(permissionsImpl, "Cannot return null from a non-@Nullable component " + "method");
         return permissionsImpl;
      }
   }

   /**
    * Provider of the setting-config store for the page-tracking factory. Like the other nested
    * providers, it fetches the store again on every get.
    */
   public static final class SettingConfigStoreProvider implements Provider<SettingConfigStore> {
      public final AppUserComponent appUserComponent;

      public SettingConfigStoreProvider(AppUserComponent appUserComponent) {
         this.appUserComponent = appUserComponent;
      }

      @Override
      public final SettingConfigStore get() {
         SettingConfigStore store = this.appUserComponent.getSettingConfigStore();
         g0.c(store, "Cannot return null from a non-@Nullable component " + "method");
         return store;
      }
   }

   /**
    * Supplies the core data store to PermissionsProvider, fetching it from the user component on
    * each get.
    */
   public static final class DataStoreProvider implements Provider<CoreDataStore> {
      public final AppUserComponent appUserComponent;

      public DataStoreProvider(AppUserComponent appUserComponent) {
         this.appUserComponent = appUserComponent;
      }

      @Override
      public final CoreDataStore get() {
         CoreDataStore store = this.appUserComponent.getCoreDataStore();
         g0.c(store, "Cannot return null from a non-@Nullable component " + "method");
         return store;
      }
   }

   /**
    * Passed only to the alert bar factory in the constructor; each get returns the user
    * component's current EventBusHelper.
    */
   public static final class UtilProvider implements Provider<EventBusHelper> {
      public final AppUserComponent appUserComponent;

      public UtilProvider(AppUserComponent appUserComponent) {
         this.appUserComponent = appUserComponent;
      }

      /** The alert bar's status source: the event bus helper (AlertBar takes an EventBusHelper). */
      @Override
      public final EventBusHelper get() {
         EventBusHelper eventBusHelper = this.appUserComponent.getEventBusHelper();
         g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component " + "method");
         return eventBusHelper;
      }
   }

   /**
    * The session comes from getUserStore, not getUserSession. This provider is the first argument
    * given to PermissionsProvider.
    */
   public static final class UserStoreProvider implements Provider<UserSession> {
      public final AppUserComponent appUserComponent;

      public UserStoreProvider(AppUserComponent appUserComponent) {
         this.appUserComponent = appUserComponent;
      }

      @Override
      public final UserSession get() {
         UserSession store = this.appUserComponent.getUserStore();
         g0.c(store, "Cannot return null from a non-@Nullable component " + "method");
         return store;
      }
   }
}
