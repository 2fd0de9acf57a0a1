/*
 * Wires dependencies for one activity's helpers and views, Dagger-style. The constructor builds
 * every provider once. Objects made from the ActivityModule are wrapped in DoubleCheck.provider,
 * so each gives one cached instance for the life of this component. App-user objects come from
 * AppUserComponent through small Provider adapters that call it on every get(). The inject methods
 * then fill the fields of the object passed in, mixing those cached instances with interactors and
 * presenters created on each call. Every provider field is assigned in the constructor, before any
 * method can use it.
 */
package com.dalveren.app.cws.dagger2;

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
import com.dalveren.app.domain.interactor.ImageSaveInteractor;
import com.dalveren.app.domain.interactor.SaveVideoInteractor;
import com.dalveren.app.helper.VideoRecordHelper;
import com.dalveren.app.helper.VideoRecordPresenter;
import com.dalveren.app.react.dagger2.ReactStoreProvider;
import com.dalveren.app.react.modules.base.BaseModule;
import com.dalveren.app.react.modules.base.ReactModuleInjector;
import com.dalveren.app.react.modules.ui.email.EmailModuleHelper;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.react.modules.ui.progress.ProgressHelper;
import com.dalveren.app.react.modules.ui.video.VideoHelper;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarSwipeMenuView;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.ShadowView;
import com.dalveren.app.ui.filepreview.FilePreviewPresenter;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.util.ServiceProvider;
import com.dalveren.core.filestorage.FileStorage;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CsBActivityComponent implements ActivityComponent, ReactModuleInjector, BaseModule {
  /**
   * Source of user-level objects; inject methods also call it again on every inject for values
   * such as the event bus objects and SettingConfigStore.
   */
  public final AppUserComponent appUserComponent;
  /**
   * Cached ShadowView, given to MaterialTabView in inject2.
   */
  public Provider<ShadowView> colorPickerProvider;
  /**
   * Cached app Navigator, shared by injectVideoHelper, getUtilHelper and both navigator fields of
   * NavigateHelper.
   */
  public Provider<Navigator> commonUtilsProvider;
  /**
   * The same DataStoreProvider instance passed to PermissionsProvider and to ServiceProvider; its
   * get() returns the UserSession.
   */
  public DataStoreProvider navigatorProviderHolder;
  /**
   * Not cached; each NavigateHelper gets its own Lazy over it through DoubleCheck.lazy.
   */
  public ReactStoreProvider navigatorHolder;
  public Provider<PermissionHandler> permissionsProvider;
  /**
   * Not cached itself; inject(NavigateHelper) wraps it in a Lazy for each helper.
   */
  public ServiceProvider toastHelper;
  public Provider<AlertBar> dialogProvider;
  /**
   * Cached Attachable, the same instance given to FilePreviewView.scope and
   * VideoRecordHelper.attachable.
   */
  public Provider<Attachable> filePickerProvider;
  public Provider<ActionBar> actionBarProvider;
  public Provider<Activity> activityProvider;
  /**
   * Cached LoadingController, shared by ProgressHelper and FilePreviewView.
   */
  public Provider<LoadingController> loadingProvider;
  public Provider<PageTracker> trackingProvider;

  /**
   * Adapts AppUserComponent.getTrackingService to Provider. Like the other adapters below, it
   * calls the component on every get() with no caching.
   */
  public static final class AppUserTrackingProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public AppUserTrackingProvider(AppUserComponent appUserComponent2) {
      this.appUserComponent = appUserComponent2;
    }

    @Override
    public Object get() {
      TabTracker trackingService = this.appUserComponent.getTrackingService();
      g0.c(trackingService, "Cannot return null from a non-@Nullable component method");
      return trackingService;
    }
  }

  /**
   * get() returns AppUserComponent's UserSession.
   */
  public static final class DataStoreProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public DataStoreProvider(AppUserComponent appUserComponent2) {
      this.appUserComponent = appUserComponent2;
    }

    @Override
    public Object get() {
      UserSession userSession = this.appUserComponent.userSession();
      g0.c(userSession, "Cannot return null from a non-@Nullable component method");
      return userSession;
    }
  }

  /**
   * A single instance made in the constructor is shared by ReactStoreProvider and ServiceProvider.
   */
  public static final class NavigatorProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public NavigatorProvider(AppUserComponent appUserComponent2) {
      this.appUserComponent = appUserComponent2;
    }

    @Override
    public Object get() {
      // This is com.dalveren.navigator.Navigator, a different type from the app Navigator held by
      // commonUtilsProvider.
      com.dalveren.navigator.Navigator navigator = this.appUserComponent.navigator();
      g0.c(navigator, "Cannot return null from a non-@Nullable component method");
      return navigator;
    }
  }

  /**
   * Returns AppUserComponent's PermissionResult and is only used as an input to
   * PermissionsProvider.
   */
  public static final class PermissionsImplProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public PermissionsImplProvider(AppUserComponent appUserComponent2) {
      this.appUserComponent = appUserComponent2;
    }

    @Override
    public Object get() {
      PermissionResult permissionResult = this.appUserComponent.permissionResult();
      g0.c(permissionResult, "Cannot return null from a non-@Nullable component method");
      return permissionResult;
    }
  }

  /**
   * Returns SettingConfigStore and feeds NetworkProvider for trackingProvider.
   */
  public static final class SettingConfigStoreProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public SettingConfigStoreProvider(AppUserComponent appUserComponent2) {
      this.appUserComponent = appUserComponent2;
    }

    @Override
    public Object get() {
      SettingConfigStore settingConfigStore = this.appUserComponent.settingConfigStore();
      g0.c(settingConfigStore, "Cannot return null from a non-@Nullable component method");
      return settingConfigStore;
    }
  }

  /**
   * Returns the EventBusHelper and feeds EsimProvider for dialogProvider.
   */
  public static final class UserPrefsProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public UserPrefsProvider(AppUserComponent appUserComponent2) {
      this.appUserComponent = appUserComponent2;
    }

    @Override
    public Object get() {
      EventBusHelper eventBusHelper = this.appUserComponent.eventBusHelper();
      g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
      return eventBusHelper;
    }
  }

  /**
   * Returns the CoreDataStore and feeds PermissionsProvider.
   */
  public static final class UserStoreProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public UserStoreProvider(AppUserComponent appUserComponent2) {
      this.appUserComponent = appUserComponent2;
    }

    @Override
    public Object get() {
      CoreDataStore coreDataStore = this.appUserComponent.coreDataStore();
      g0.c(coreDataStore, "Cannot return null from a non-@Nullable component method");
      return coreDataStore;
    }
  }

  /**
   * Order matters where one provider feeds another. commonUtilsProvider must exist before
   * ReactStoreProvider and ServiceProvider are built, and dataStoreProvider before
   * PermissionsProvider and ServiceProvider, since they receive the provider objects at
   * construction.
   */
  public CsBActivityComponent(ActivityModule activityModule, AppUserComponent appUserComponent2) {
    this.appUserComponent = appUserComponent2;
    // DoubleCheck.provider memoizes: the first get() creates the object under a lock, and every
    // later get() returns that same instance.
    this.colorPickerProvider = DoubleCheck.provider(ScopedProvider2.create(activityModule));
    this.commonUtilsProvider = DoubleCheck.provider(UtilProvider.create(activityModule));
    DataStoreProvider dataStoreProvider = new DataStoreProvider(appUserComponent2);
    this.navigatorProviderHolder = dataStoreProvider;
    // The PermissionHandler is cached, but the three adapters it receives are not cached
    // themselves.
    this.permissionsProvider = DoubleCheck.provider(new PermissionsProvider(activityModule, dataStoreProvider, new UserStoreProvider(appUserComponent2), new PermissionsImplProvider(appUserComponent2)));
    this.filePickerProvider = DoubleCheck.provider(ScreenProvider.create(activityModule));
    this.actionBarProvider = DoubleCheck.provider(ChatProviderFactory.create(activityModule));
    this.activityProvider = DoubleCheck.provider(ModuleProvider.create(activityModule));
    this.loadingProvider = DoubleCheck.provider(AppProviderFactory.create2(activityModule));
    this.dialogProvider = DoubleCheck.provider(EsimProvider.create(activityModule, new UserPrefsProvider(appUserComponent2)));
    this.trackingProvider = DoubleCheck.provider(NetworkProvider.create(activityModule, new SettingConfigStoreProvider(appUserComponent2)));
    NavigatorProvider navigatorProvider = new NavigatorProvider(appUserComponent2);
    this.navigatorHolder = new ReactStoreProvider(this.commonUtilsProvider, navigatorProvider);
    this.toastHelper = new ServiceProvider(this.commonUtilsProvider, navigatorProvider, new AppUserTrackingProvider(appUserComponent2), this.navigatorProviderHolder, 0);
  }

  /**
   * Sets the cached Navigator and the SettingConfigStore read from AppUserComponent at call time.
   */
  @Override
  public void injectVideoHelper(VideoHelper videoHelper) {
    videoHelper.navigator = this.commonUtilsProvider.get();
    SettingConfigStore settingConfigStore = this.appUserComponent.settingConfigStore();
    g0.c(settingConfigStore, "Cannot return null from a non-@Nullable component method");
    videoHelper.settingConfigStore = settingConfigStore;
  }

  /**
   * Each action bar gets whatever EventBusUtil AppUserComponent returns at this call;
   * injectActionBarSwipeMenuView does the same for its view.
   */
  @Override
  public void injectActionBar(com.dalveren.app.ui.actionbar.ActionBarHost view) {
    EventBusUtil eventBusUtil = this.appUserComponent.eventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    view.eventBus = eventBusUtil;
  }

  @Override
  public void injectActionBarSwipeMenuView(ActionBarSwipeMenuView actionBarSwipeMenuView) {
    EventBusUtil eventBusUtil = this.appUserComponent.eventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    actionBarSwipeMenuView.eventBusUtil = eventBusUtil;
  }

  /**
   * Each call builds a new ImageSaveInteractor, so two email helpers never share one.
   */
  @Override
  public void injectEmailModule(EmailModuleHelper emailModule2) {
    EventBusHelper eventBusHelper = this.appUserComponent.eventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    emailModule2.imageSaveInteractor = new ImageSaveInteractor(eventBusHelper);
  }

  /**
   * The page's module helpers ask for their fields through BaseModule; same as injectEmailModule.
   */
  @Override
  public void inject(EmailModuleHelper emailModule2) {
    injectEmailModule(emailModule2);
  }

  /**
   * DoubleCheck.lazy defers each lookup to the helper's first get() and keeps the result for that
   * helper. navigator and secondaryNavigator both resolve to the one cached Navigator.
   */
  @Override
  public void inject(NavigateHelper navigateHelper) {
    navigateHelper.reactStore = DoubleCheck.lazy(this.navigatorHolder);
    navigateHelper.serviceProvider = DoubleCheck.lazy(this.toastHelper);
    navigateHelper.navigator = DoubleCheck.lazy(this.commonUtilsProvider);
    navigateHelper.secondaryNavigator = DoubleCheck.lazy(this.commonUtilsProvider);
  }

  @Override
  public void injectProgressHelper(ProgressHelper progressHelper) {
    progressHelper.loadingHelper = this.loadingProvider.get();
  }

  /**
   * Returns the same cached PermissionHandler on every call.
   */
  @Override
  public PermissionHandler getPermissionManager() {
    return this.permissionsProvider.get();
  }

  @Override
  public Navigator getUtilHelper() {
    return this.commonUtilsProvider.get();
  }

  @Override
  public void inject2(MaterialTabView materialTabView) {
    materialTabView.shadow = this.colorPickerProvider.get();
  }

  /**
   * Mixes shared and new objects. scope, actionBar, activity and progressIndicator come from
   * cached providers. The FileDownloadInteractor, built on the event bus helper and the user's
   * OkHttpClient, and its presenter are new for each view.
   */
  @Override
  public void injectFilePreviewView(FilePreviewView filePreviewView) {
    filePreviewView.scope = this.filePickerProvider.get();
    EventBusHelper eventBusHelper = this.appUserComponent.eventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    OkHttpClient client = this.appUserComponent.okHttpClient();
    g0.c(client, "Cannot return null from a non-@Nullable component method");
    FileDownloadInteractor fileDownloadInteractor = new FileDownloadInteractor(eventBusHelper, client);
    filePreviewView.presenter = new FilePreviewPresenter(fileDownloadInteractor);
    filePreviewView.actionBar = this.actionBarProvider.get();
    filePreviewView.activity = this.activityProvider.get();
    filePreviewView.progressIndicator = this.loadingProvider.get();
  }

  /**
   * The presenter and its SaveVideoInteractor are new per call. attachable is the same cached
   * Attachable that FilePreviewView gets. settingConfigStore and fileStorage are read from
   * AppUserComponent at call time.
   */
  @Override
  public void injectVideoRecordHelper(VideoRecordHelper videoRecordHelper) {
    EventBusUtil eventBusUtil = this.appUserComponent.eventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    EventBusHelper eventBusHelper = this.appUserComponent.eventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    SaveVideoInteractor saveVideoInteractor = new SaveVideoInteractor(eventBusHelper);
    videoRecordHelper.presenter = new VideoRecordPresenter(eventBusUtil, saveVideoInteractor);
    videoRecordHelper.attachable = this.filePickerProvider.get();
    SettingConfigStore settingConfigStore = this.appUserComponent.settingConfigStore();
    g0.c(settingConfigStore, "Cannot return null from a non-@Nullable component method");
    videoRecordHelper.settingConfigStore = settingConfigStore;
    g0.c(this.appUserComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
    FileStorage fileStorage = this.appUserComponent.fileStorage();
    g0.c(fileStorage, "Cannot return null from a non-@Nullable component method");
    videoRecordHelper.fileStorage = fileStorage;
  }
}
