/*
 * Supplies activity-level dependencies and fills fields of views that ask to be injected. The
 * constructor builds every provider field once from an ActivityModule and the shared
 * AppUserComponent, each wrapped by dagger.internal.a_2.b; the getters and inject methods then
 * read those providers or ask the AppUserComponent directly. The nested Provider classes adapt
 * single AppUserComponent getters so they can be passed into module factories, and they ask the
 * component on each get() rather than at construction. Every value taken from AppUserComponent is
 * passed to g0.c with the same message before it is used or returned.
 */
package com.dalveren.app.ui.base;

import android.app.Activity;

import androidx.biometric.g0;

import com.dalveren.app.activity.ChatProviderFactory;
import com.dalveren.app.activity.ModuleProvider;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.activity.EsimProvider;
import com.dalveren.app.activity.ScreenProvider;
import com.dalveren.app.activity.AppProviderFactory;
import com.dalveren.app.activity.NetworkProvider;
import com.dalveren.app.activity.PermissionsProvider;
import com.dalveren.app.application.ScopedProvider2;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.FileDownloadInteractor;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarHost;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.common.ShadowView;
import com.dalveren.app.ui.filepreview.FilePreviewPresenter;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.impl.PermissionResult;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The nested providers implement the raw Provider type, so get() returns Object and the element
 * type is not checked when they are passed to factories; a mismatch would show up only where the
 * value is cast.
 */
@SuppressWarnings("unchecked")
public final class ActivityComponentImpl implements ActivityComponent {
  public Provider<ShadowView> shadowContainerProvider;

  /**
   * Yields the Navigator returned by getUtilHelper.
   */
  public Provider<Navigator> userUtilsProvider;

  public Provider<PermissionHandler> permissionsProvider;

  /**
   * Yields the Attachable assigned to FilePreviewView.scope.
   */
  public Provider<Attachable> fileManagerProvider;

  public Provider<ActionBar> actionBarProvider;

  public Provider<Activity> activityProvider;

  public Provider<LoadingController> loadingProvider;

  /**
   * Yields the AlertBar built by EsimProvider.
   */
  public Provider<AlertBar> commonViewProvider;

  public Provider<PageTracker> trackingProvider;

  /**
   * Source of user-level objects such as the session, stores, event bus objects and the HTTP
   * client; kept for the calls made after construction.
   */
  public final AppUserComponent appUserComponent;

  public ActivityComponentImpl(
      ActivityModule activityModuleParam, AppUserComponent appUserComponentParam) {
    this.appUserComponent = appUserComponentParam;
    this.shadowContainerProvider =
        dagger.internal.a_2.b(ScopedProvider2.ofActivity(activityModuleParam));
    this.userUtilsProvider = dagger.internal.a_2.b(com.dalveren.app.activity.UtilProvider.create(activityModuleParam));
    // These three adapters must exist before PermissionsProvider is created, because it takes them
    // as arguments.
    SettingsStoreProvider settingsStoreProvider =
        new SettingsStoreProvider(appUserComponentParam);
    UserStoreProvider userStoreProvider = new UserStoreProvider(appUserComponentParam);
    PermissionManagerProvider permissionManagerProvider =
        new PermissionManagerProvider(appUserComponentParam);
    this.permissionsProvider =
        dagger.internal.a_2.b(
            new PermissionsProvider(
                activityModuleParam,
                settingsStoreProvider,
                userStoreProvider,
                permissionManagerProvider));
    this.fileManagerProvider = dagger.internal.a_2.b(ScreenProvider.create(activityModuleParam));
    this.actionBarProvider = dagger.internal.a_2.b(ChatProviderFactory.create(activityModuleParam));
    this.activityProvider = dagger.internal.a_2.b(ModuleProvider.create(activityModuleParam));
    this.loadingProvider =
        dagger.internal.a_2.b(AppProviderFactory.create2(activityModuleParam));
    // Besides the module, EsimProvider gets the event bus helper adapter and NetworkProvider gets
    // the setting config store adapter.
    this.commonViewProvider =
        dagger.internal.a_2.b(EsimProvider.create(activityModuleParam,
            new UtilProvider(appUserComponentParam)));
    this.trackingProvider =
        dagger.internal.a_2.b(NetworkProvider.create(activityModuleParam,
            new SettingConfigStoreProvider(appUserComponentParam)));
  }

  @Override
  public final void injectActionBar(ActionBarHost actionBarParam) {
    // The event bus is fetched from the component on every call, not held in a field.
    EventBusUtil eventBusUtil = this.appUserComponent.eventBusUtil();
    g0.c(eventBusUtil, "Cannot return null from a non-@Nullable component method");
    actionBarParam.eventBus = eventBusUtil;
  }

  @Override
  public final PermissionHandler getPermissionManager() {
    return this.permissionsProvider.get();
  }

  @Override
  public final Navigator getUtilHelper() {
    return this.userUtilsProvider.get();
  }

  @Override
  public final void injectFilePreviewView(FilePreviewView filePreviewView) {
    // The interactor and presenter are created anew for each injected view, while the scope,
    // action bar, activity and progress indicator come from the constructor's providers.
    filePreviewView.scope = fileManagerProvider.get();
    EventBusHelper eventBusHelper = this.appUserComponent.eventBusHelper();
    g0.c(eventBusHelper, "Cannot return null from a non-@Nullable component method");
    OkHttpClient client = this.appUserComponent.okHttpClient();
    g0.c(client, "Cannot return null from a non-@Nullable component method");
    FileDownloadInteractor interactor = new FileDownloadInteractor(eventBusHelper, client);
    filePreviewView.presenter = new FilePreviewPresenter(interactor);
    filePreviewView.actionBar = actionBarProvider.get();
    filePreviewView.activity = activityProvider.get();
    filePreviewView.progressIndicator = loadingProvider.get();
  }

  @Override
  public final void inject2(MaterialTabView materialTabView) {
    materialTabView.shadow = shadowContainerProvider.get();
  }

  /**
   * Each call builds a new DataStoreHolder around the current user session;
   * provideSplitInstallHelper does the same for SplitInstallHelper.
   */
  public final DataStoreHolder provideCommonHelper() {
    UserSession userSession = appUserComponent.userSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    return new DataStoreHolder(userSession);
  }

  public final com.google.android.play.core.splitinstall.SplitInstallHelper provideSplitInstallHelper() {
    UserSession userSession = appUserComponent.userSession();
    g0.c(userSession, "Cannot return null from a non-@Nullable component method");
    return new com.google.android.play.core.splitinstall.SplitInstallHelper(userSession);
  }

  /**
   * Adapter returning the CoreDataStore; it is the second argument to PermissionsProvider, and the
   * component is asked on every get().
   */
  public static final class UserStoreProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public UserStoreProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public final Object get() {
      CoreDataStore store = appUserComponent.coreDataStore();
      g0.c(store, "Cannot return null from a non-@Nullable component method");
      return store;
    }
  }

  /**
   * Adapter returning the SettingConfigStore; passed to NetworkProvider for trackingProvider.
   */
  public static final class SettingConfigStoreProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public SettingConfigStoreProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public final Object get() {
      SettingConfigStore store = appUserComponent.settingConfigStore();
      g0.c(store, "Cannot return null from a non-@Nullable component method");
      return store;
    }
  }

  /**
   * Adapter returning the PermissionResult; the third argument to PermissionsProvider.
   */
  public static final class PermissionManagerProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public PermissionManagerProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public final Object get() {
      PermissionResult result = appUserComponent.permissionResult();
      g0.c(result, "Cannot return null from a non-@Nullable component method");
      return result;
    }
  }

  /**
   * Adapter returning the EventBusHelper; passed to EsimProvider for commonViewProvider.
   */
  public static final class UtilProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public UtilProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public final Object get() {
      EventBusHelper helper = appUserComponent.eventBusHelper();
      g0.c(helper, "Cannot return null from a non-@Nullable component method");
      return helper;
    }
  }

  /**
   * Adapter returning the UserSession; it is the first adapter passed to PermissionsProvider.
   */
  public static final class SettingsStoreProvider implements Provider {
    public final AppUserComponent appUserComponent;

    public SettingsStoreProvider(AppUserComponent appUserComponent) {
      this.appUserComponent = appUserComponent;
    }

    @Override
    public final Object get() {
      UserSession userSession = appUserComponent.userSession();
      g0.c(userSession, "Cannot return null from a non-@Nullable component method");
      return userSession;
    }
  }
}
