/*
 * Wires the image-crop screen's objects from an activity module and a per-user component. The
 * constructor builds activity-scoped providers once. Each is wrapped by Dagger's DoubleCheck, so
 * its object is made on the first get() and then reused. The inject methods copy those shared
 * objects, plus values fetched fresh from the user component, into the fields of views and the
 * activity. The nested Provider classes turn single user-component getters into Provider form so
 * the module factories can take them as dependencies.
 */
package com.dalveren.app.ui.image.crop;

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
import com.dalveren.app.application.ScopedProvider2;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.ShadowView;
import com.dalveren.app.ui.filepreview.FilePreviewPresenter;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.Navigator;
import com.dalveren.core.filestorage.FileStorage;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * One instance serves one activity module, so every view injected by the same instance shares the
 * cached shadow, navigator, loading controller, action bar, alert bar and other scoped objects,
 * while a second instance builds its own.
 */
public final class CropComponentImpl implements ImageCropContract {
   /**
    * Read on each inject call rather than cached here, so each call sees whatever the user
    * component returns at that moment.
    */
   public final AppUserComponent appUserComponent;
   /**
    * Each provider field below is assigned in the constructor, and as a DoubleCheck wrapper it
    * hands out one shared instance for the life of this component.
    */
   public Provider<ShadowView> commonProvider;
   public Provider<Navigator> utilProvider;
   public Provider<PermissionHandler> permissionManagerProvider;
   public Provider<Attachable> attachableProvider;
   public Provider<com.dalveren.app.ui.actionbar.ActionBar> actionBarProvider;
   public Provider<Activity> activityProvider;
   public Provider<LoadingController> loadingProvider;
   public Provider<com.dalveren.app.ui.common.AlertBar> alertBarProvider;
   public Provider<PageTracker> pageTrackerProvider;

   public CropComponentImpl(ActivityModule module, AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
      this.commonProvider = DoubleCheck.provider(ScopedProvider2.ofActivity(module));
      this.utilProvider = DoubleCheck.provider(com.dalveren.app.activity.UtilProvider.create(module));
      // The three adapters are built first because the permission factory takes them as
      // dependencies; they are not wrapped in DoubleCheck, so each get() on them calls through to
      // the user component again.
      CropComponentImpl.DataStoreProvider dataStoreProvider = new CropComponentImpl.DataStoreProvider(appUserComponent);
      CropComponentImpl.UserStoreProvider userStoreProvider = new CropComponentImpl.UserStoreProvider(appUserComponent);
      CropComponentImpl.PermissionsProvider permissionsProvider = new CropComponentImpl.PermissionsProvider(appUserComponent);
      // The permission handler is created once, at the first get(), for example from
      // getPermissionManager.
      this.permissionManagerProvider = DoubleCheck.provider(new com.dalveren.app.activity.PermissionsProvider(module, dataStoreProvider, userStoreProvider, permissionsProvider));
      this.attachableProvider = DoubleCheck.provider(ScreenProvider.create(module));
      this.actionBarProvider = DoubleCheck.provider(ChatProviderFactory.create(module));
      this.activityProvider = DoubleCheck.provider(ModuleProvider.create(module));
      this.loadingProvider = DoubleCheck.provider(AppProviderFactory.create2(module));
      // The alert bar factory receives the UtilProvider adapter as its second dependency.
      this.alertBarProvider = DoubleCheck.provider(EsimProvider.create(module, new CropComponentImpl.UtilProvider(appUserComponent)));
      // The page tracker's factory reads the setting config store lazily through its adapter.
      this.pageTrackerProvider = DoubleCheck.provider(NetworkProvider.create(module, new CropComponentImpl.SettingConfigStoreProvider(appUserComponent)));
   }

   @Override
   public final void inject2(MaterialTabView view) {
      // Every tab view injected by this component gets the same ShadowView instance.
      view.shadow = this.commonProvider.get();
   }

   @Override
   public final void injectActionBar(com.dalveren.app.ui.actionbar.ActionBarHost host) {
      // The event bus comes straight from the user component, not from a scoped provider.
      EventBusUtil eventBus = this.appUserComponent.getEventBusUtil();
      g0.c(eventBus, "Cannot return null from a non-@Nullable component method");
      host.eventBus = eventBus;
   }

   /**
    * Fills the crop activity's fields in a fixed order. The loading controller, alert bar,
    * navigator and page tracker are the same instances given to the crop and preview views. The
    * toolbarHelper and splitInstallManager are new objects built around the session returned by
    * getRepositoryR.
    */
   public final void injectImageCropActivity(ImageCropActivity activity) {
      UserSession userSession = this.appUserComponent.getUserSession();
      g0.c(userSession, "Cannot return null from a non-@Nullable component method");
      activity.userSession = userSession;
      EventBusUtil eventBusUtil = this.appUserComponent.getEventBusUtil();
      g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
      activity.eventBusUtil = eventBusUtil;
      activity.loadingController = this.loadingProvider.get();
      g0.c(this.appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
      activity.alertBar = this.alertBarProvider.get();
      activity.navigator = this.utilProvider.get();
      g0.c(this.appUserComponent.getInteractor(), "Cannot return null from a non-@Nullable component method");
      TabTracker tabTracker = this.appUserComponent.getTrackingService();
      g0.c(tabTracker, "Cannot return null from a non-@Nullable component method");
      activity.tabTracker = tabTracker;
      activity.pageTracker = this.pageTrackerProvider.get();
      UserSession session = this.appUserComponent.getRepositoryR();
      g0.c(session, "Cannot return null from a non-@Nullable component method");
      activity.userSession = session;
      com.dalveren.app.ui.common.AlertBar alertBar = this.alertBarProvider.get();
      UserSession toolbarSession = this.appUserComponent.getRepositoryR();
      g0.c(toolbarSession, "Cannot return null from a non-@Nullable component method");
      // A new DataStoreHolder is created on each injection, so injecting the activity again
      // replaces its toolbar helper instead of reusing the old one.
      activity.toolbarHelper = new DataStoreHolder(toolbarSession);
      UserSession splitInstallSession = this.appUserComponent.getRepositoryR();
      g0.c(splitInstallSession, "Cannot return null from a non-@Nullable component method");
      activity.splitInstallManager = new com.google.android.play.core.splitinstall.SplitInstallHelper(splitInstallSession);
   }

   @Override
   public final void injectFilePreviewView(FilePreviewView view) {
      // The preview view shares its scope, action bar, activity and loading controller with any
      // crop view injected by the same component.
      view.scope = this.attachableProvider.get();
      EventBusHelper eventBusHelper = this.appUserComponent.getEventBusHelper();
      g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
      OkHttpClient client = this.appUserComponent.getOkHttpClient();
      g0.c(client, "Cannot return null from a non-@Nullable component method");
      // The download interactor and presenter are not scoped, so each injected preview view gets
      // its own presenter, built from the user component's event bus helper and HTTP client.
      FileDownloadInteractor interactor = new FileDownloadInteractor(eventBusHelper, client);
      view.presenter = new FilePreviewPresenter(interactor);
      view.actionBar = this.actionBarProvider.get();
      view.activity = this.activityProvider.get();
      view.progressIndicator = this.loadingProvider.get();
   }

   /**
    * Each crop view gets a fresh ImageCropBasePresenter, while its scope, action bar, activity and
    * progress indicator come from the shared providers.
    */
   @Override
   public final void setCropResult(ImageCropView view) {
      view.scope = this.attachableProvider.get();
      g0.c(this.appUserComponent.getUserSession(), "Cannot return null from a non-@Nullable component method");
      view.presenter = new ImageCropBasePresenter();
      Navigator navigator = this.utilProvider.get();
      view.actionBar = this.actionBarProvider.get();
      view.activity = this.activityProvider.get();
      view.progressIndicator = this.loadingProvider.get();
      // Unlike the preview view, the crop view also receives the file storage, read from the user
      // component on each call.
      FileStorage fileStorage = this.appUserComponent.getFileStorage();
      g0.c(fileStorage, "Cannot return null from a non-@Nullable component method");
      view.fileStorage = fileStorage;
   }

   @Override
   public final PermissionHandler getPermissionManager() {
      // The first call triggers construction, which pulls the session, the core data store and the
      // permission result through the three adapters; later calls return the cached handler.
      return this.permissionManagerProvider.get();
   }

   @Override
   public final Navigator getUtilHelper() {
      // Returns the same Navigator instance that injectImageCropActivity assigns to
      // activity.navigator.
      return this.utilProvider.get();
   }

   /**
    * Adapts one user-component getter to a raw Provider whose get() returns Object, so the
    * consuming factory relies on the value's real type. It does no caching, and the other nested
    * adapters follow the same pattern.
    */
   public static final class SettingConfigStoreProvider implements Provider {
      public final AppUserComponent appUserComponent;

      public SettingConfigStoreProvider(AppUserComponent appUserComponent) {
         this.appUserComponent = appUserComponent;
      }

      @Override
      public final Object get() {
         SettingConfigStore store = this.appUserComponent.getSettingConfigStore();
         g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   public static final class UtilProvider implements Provider {
      public final AppUserComponent appUserComponent;

      public UtilProvider(AppUserComponent appUserComponent) {
         this.appUserComponent = appUserComponent;
      }

      @Override
      public final Object get() {
         // The alert bar's status source: the event bus helper (AlertBar takes an EventBusHelper).
         EventBusHelper eventBusHelper = this.appUserComponent.getEventBusHelper();
         g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
         return eventBusHelper;
      }
   }

   /**
    * Supplies the permission result, one of the permission handler's three inputs.
    */
   public static final class PermissionsProvider implements Provider {
      public final AppUserComponent appUserComponent;

      public PermissionsProvider(AppUserComponent appUserComponent) {
         this.appUserComponent = appUserComponent;
      }

      @Override
      public final Object get() {
         PermissionResult permissions = this.appUserComponent.getPermissions();
         g0.c(permissions, "Cannot return null from a non-@Nullable component method");
         return permissions;
      }
   }

   /**
    * Returns the user component's CoreDataStore for the permission handler's factory.
    */
   public static final class UserStoreProvider implements Provider {
      public final AppUserComponent appUserComponent;

      public UserStoreProvider(AppUserComponent appUserComponent) {
         this.appUserComponent = appUserComponent;
      }

      @Override
      public final Object get() {
         CoreDataStore store = this.appUserComponent.getCoreDataStore();
         g0.c(store, "Cannot return null from a non-@Nullable component method");
         return store;
      }
   }

   /**
    * Returns the session from getRepositoryR, the same getter the activity's toolbar and
    * split-install helpers use.
    */
   public static final class DataStoreProvider implements Provider {
      public final AppUserComponent appUserComponent;

      public DataStoreProvider(AppUserComponent appUserComponent) {
         this.appUserComponent = appUserComponent;
      }

      @Override
      public final Object get() {
         UserSession session = this.appUserComponent.getRepositoryR();
         g0.c(session, "Cannot return null from a non-@Nullable component method");
         return session;
      }
   }
}
